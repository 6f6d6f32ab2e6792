/*
 * Reads one value out of an XML file with a pull parser and stops at the first match.
 */
package com.daltedex.dialer.base;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

public class FileUtils {

    /**
     * The text of the first element named tag in the XML file, or null when there is none.
     */
    public static String getDataStringFromXml(File file, String tag) throws Exception {
        // try-with-resources closes the file both on return and on any exception.
        try (InputStream in = new FileInputStream(file)) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && tag.equals(parser.getName())) {
                    // nextText requires the element to hold only text, and an element with child
                    // elements makes it throw. tag must not be null, since equals is called on it.
                    return parser.nextText();
                }
            }
        }
        return null;
    }
}
