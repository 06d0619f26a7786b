/*
 * Parses its string argument as JSON into a ChannelInfoResp with Gson; any exception during
 * parsing gives null instead.
 */
package app.net.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import com.lanvelor.model.ChannelInfoResp;

public class JsonParser {

    public static ChannelInfoResp parse(String XML) {
        try {
           
            ChannelInfoResp dataBean = new ChannelInfoResp();
            Gson gson = new Gson();
            Type type = new TypeToken<ChannelInfoResp>(){}.getType();
            // Gson returns null for empty input rather than throwing.
            dataBean = gson.fromJson(XML, type);
            return dataBean;
            
           
        } catch (Exception e) {
            return null;
        }
    }
}
