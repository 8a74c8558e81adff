/*
 * Reads flat configuration XML into the inherited map, taking each element's name as the key and
 * its first attribute's value as the value. setConfigMode picks the input: the file
 * sols_music_config.xml in the app's files directory, or the XML resource whose id the platform
 * util supplies. Any failure empties the map, so callers see an empty result and can fall back to
 * another mode.
 */
package com.draratro.snei.mu.nutil.common.config;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.util.Xml;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import com.draratro.snei.mu.nutil.Logger;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SolsXmlConfigParser extends ConfigSource {

    public SolsXmlConfigParser(Context context) {
        super(context);
    }

    /**
     * Each call clears and refills the same map instance it returns, so a map from an earlier call
     * is overwritten by the next one.
     */
    @Override
    public HashMap getValues() {
        values.clear();
        InputStream is = null;
        XmlResourceParser xrp = null;

        try {
            // If no mode was set, configMode is null. Calling equals on it throws inside the try,
            // and the generic catch then returns an empty map.
            XmlPullParser parser;
            // Customized settings come from the app's files directory, defaults from resources
            if (configMode.equals(ConfigMode.CUSTOMIZE)) {
                is = openCustomConfig();
                parser = Xml.newPullParser();
                parser.setInput(is, null);
            } else {
                int resid = PlatformDiversity.getInstance().getPlatformUtil().getXmlResId();
                parser = xrp = context.getResources().getXml(resid);
            }
            int eventType = parser.getEventType();
            boolean finished = false;

            while (eventType != XmlPullParser.END_DOCUMENT && !finished) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        String current_tag = parser.getName();
                        if (0 != parser.getAttributeCount()) {
                            String value = parser.getAttributeValue(0);
                            if (current_tag != null && current_tag.length() > 0 && value != null
                                    && value.length() > 0) {
                                values.put(current_tag, value);
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        String name = parser.getName();
                        // Parsing stops at the closing root element; anything after it is never
                        // read.
                        if (name.equals("sols-music-config")) {
                            finished = true;
                        }
                        break;
                    default:
                        break;
                }
                eventType = parser.next();
            }
        } catch (Resources.NotFoundException e) {
            // SHOULD NOT Happen in product
            values.clear();

            Logger.error("thrown by mContext.getResources().getXml(R.xml.sols_music_config) !!!"
                    + e.getMessage(), this);
        } catch (XmlPullParserException e) {
            // SHOULD NOT Happen in product
            values.clear();
            Logger.error("Failed to parse !!!" + e.getMessage(), this);
        } catch (FileNotFoundException e) {
            values.clear();
            Logger.debug("FileNotFound" + e.getMessage(), this);
        } catch (IOException e) {
            values.clear();
            Logger.error("thrown by createParser() !!!" + e.getMessage(), this);
        }catch(Exception e){
            values.clear();
            Logger.error("Failed to parse !!!" + e.getMessage(), this);
        } finally {
            // Only one of the two is ever set, depending on the mode; each is released here
            // whether parsing succeeded or not.
            if (xrp != null) {
                xrp.close();
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    Logger.debug("Exception occurred while invoking is.close() inside SolsConfigXmlParser.");
                }
            }
        }
        return values;
    }

    /**
     * 
     * @param mode
     *            ConfigMode
     */
    public void setConfigMode(ConfigMode mode) {
        // Rejects null up front so that getValues always has a mode to branch on.
        if (mode == null) {
            throw new NullPointerException();
        }
        configMode = mode;
    }

    /**
     * open the customized configuration file.
     * 
     * @return InputStream
     * @throws FileNotFoundException 
     */
    public InputStream openCustomConfig() throws FileNotFoundException {
        File path = context.getFilesDir();
        File customFile = null;

        customFile = new File(path, "sols_music_config.xml");

        // The existence check turns an absent file into a FileNotFoundException, which getValues
        // treats as an empty result.
        if (customFile.exists()) {
            return context.openFileInput("sols_music_config.xml");
        }
        throw new FileNotFoundException();
    }


}
