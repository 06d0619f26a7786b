/*
 * Fetches an XML reply from a URL and flattens it into one name-to-value map, then exposes chosen
 * entries as fields (queryDataInfo) or as a new ForceTVChannelInfo (queryChannelInfo). Both go
 * through request, whose SAX handler stores every attribute and every non-blank element text under
 * its qualified name. Because the map is flat, a later item with the same name overwrites an
 * earlier one. The getters hold the last queryDataInfo result and are null before that call or for
 * names the reply lacked.
 */
package com.drarilin.android;

import com.solvetia.ai.iplay.model.ForceTVChannelInfo;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.SAXParserFactory;

/**
 * Reads the XML replies of the local ForceTV service (cmd.xml). Every attribute and every
 * element text of the reply is taken as a name/value pair; the channel fields are picked
 * from those pairs by name.
 */
public class ChannelInfoClient {

    private String status;
    private String vod;
    private String chanId;

    public String getStatus() {
        return status;
    }

    public String getVod() {
        return vod;
    }

    public String getChanId() {
        return chanId;
    }

    /**
     * Queries query_chan_data_info and keeps status, vod and the channel id of the reply.
     */
    public void queryDataInfo(String uri) {
        // No exception reaches the caller: after a failed request the map is empty or partial, and
        // each missing name simply sets its field to null.
        Map<String, String> values = request(uri);
        status = values.get("status");
        vod = values.get("vod");
        chanId = values.get("id");
    }

    /**
     * Queries query_chan_info and returns the reply as a ForceTVChannelInfo.
     */
    public ForceTVChannelInfo queryChannelInfo(String uri) {
        Map<String, String> values = request(uri);
        ForceTVChannelInfo info = new ForceTVChannelInfo();
        info.setId(values.get("id"));
        info.setVod(values.get("vod"));
        info.setFilesize(values.get("filesize"));
        info.setDownload_flowkbps(values.get("download_flowkbps"));
        info.setByterate(values.get("byterate"));
        info.setOp_clock_used(values.get("op_clock_used"));
        info.setReason(values.get("reason"));
        info.setRet(values.get("ret"));
        return info;
    }

    private Map<String, String> request(String uri) {
        final Map<String, String> values = new HashMap<String, String>();
        InputStream in = null;
        try {
            in = new URL(uri).openStream();
            DefaultHandler handler = new DefaultHandler() {
                // Text can arrive in several characters callbacks, so it is appended here and read
                // only when the element ends.
                private StringBuilder text = new StringBuilder();

                @Override
                public void startElement(String u, String localName, String qName, Attributes attributes) {
                    // Clearing at each start tag drops text that comes before a child element; in
                    // mixed content only the text after the last child is stored for the parent.
                    text.setLength(0);
                    for (int i = 0; i < attributes.getLength(); i++) {
                        values.put(attributes.getQName(i), attributes.getValue(i));
                    }
                }

                @Override
                public void characters(char[] ch, int start, int length) {
                    text.append(ch, start, length);
                }

                @Override
                public void endElement(String u, String localName, String qName) {
                    String value = text.toString().trim();
                    // Blank text is skipped, so an element that holds only children or whitespace
                    // never overwrites an earlier value of the same name with an empty one.
                    if (value.length() > 0) {
                        values.put(qName, value);
                    }
                    text.setLength(0);
                }
            };
            // A Reader-backed InputSource makes the parser use the Reader's characters, so the
            // reply is always decoded as UTF-8 whatever its XML declaration says.
            SAXParserFactory.newInstance().newSAXParser()
                    .parse(new InputSource(new InputStreamReader(in, "UTF-8")), handler);
        } catch (Exception e) {
            // The error is only printed; the values gathered before it are still returned.
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                }
            }
        }
        return values;
    }
}
