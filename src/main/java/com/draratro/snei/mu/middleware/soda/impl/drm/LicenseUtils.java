package com.draratro.snei.mu.middleware.soda.impl.drm;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.FileInputStream;
import java.io.IOException;

/**
 * Reads a Marlin licence file (XML). The content ID is the id attribute of its first Content
 * element.
 */
public class LicenseUtils {

    private LicenseUtils() {
    }

    /**
     * @param licensePath path of the licence file
     * @return the content ID, or null when the licence names none
     */
    public static String getContentId(final String licensePath) throws IOException {
        final FileInputStream in = new FileInputStream(licensePath);
        try {
            final XmlPullParser parser = Xml.newPullParser();
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
            parser.setInput(in, null);
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "Content".equals(parser.getName())) {
                    final String id = parser.getAttributeValue(null, "id");
                    if (id != null) {
                        return id;
                    }
                }
            }
            return null;
        } catch (final XmlPullParserException e) {
            throw new IOException("invalid licence: " + e.getMessage());
        } finally {
            in.close();
        }
    }
}
