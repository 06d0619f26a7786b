package app.net.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import evpad.common.model.ChannelInfo;

public class JsonParser {

    /**
     * Despite the parameter name, input is JSON. Any parse error yields null, and empty input also
     * yields null from Gson.
     */
    public static ChannelInfo parse(String XML) {
        try {
           
            ChannelInfo dataBean = new ChannelInfo();
            Gson gson = new Gson();
            Type type = new TypeToken<ChannelInfo>(){}.getType();
            dataBean = gson.fromJson(XML, type);
            return dataBean;
            
           
        } catch (Exception e) {
            return null;
        }
    }
}
