package obfuscated;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads an XML property list (the app's configuration plists) into plain Java values: dict gives
 * a HashMap, array an ArrayList, string and date a String, integer a Long, real a Double,
 * true/false a Boolean and data its Base64 text.
 */
public final class PlistReader {

    private PlistReader() {
    }

    /**
     * The root dict of the plist file. A file that is not a plist with a dict at its root throws
     * SerializationException.
     */
    public static Map<String, Object> parse(File file) throws IOException, SerializationException {
        InputStream in = new FileInputStream(file);
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, null);
            int event = parser.next();
            while (event != XmlPullParser.END_DOCUMENT
                    && !(event == XmlPullParser.START_TAG && !"plist".equals(parser.getName()))) {
                event = parser.next();
            }
            if (event == XmlPullParser.END_DOCUMENT) {
                throw new SerializationException("empty plist");
            }
            Object root = readValue(parser);
            if (!(root instanceof Map)) {
                throw new SerializationException("the plist root is not a dict");
            }
            return (Map<String, Object>) root;
        } catch (XmlPullParserException | NumberFormatException e) {
            throw new SerializationException(e);
        } finally {
            in.close();
        }
    }

    /** The value whose start tag the parser is on; the parser ends on its end tag. */
    private static Object readValue(XmlPullParser parser) throws IOException, XmlPullParserException {
        String tag = parser.getName();
        if ("dict".equals(tag)) {
            Map<String, Object> dict = new HashMap<>();
            String key = null;
            while (nextTag(parser) == XmlPullParser.START_TAG) {
                if ("key".equals(parser.getName())) {
                    key = parser.nextText();
                } else {
                    dict.put(key, readValue(parser));
                }
            }
            return dict;
        }
        if ("array".equals(tag)) {
            List<Object> array = new ArrayList<>();
            while (nextTag(parser) == XmlPullParser.START_TAG) {
                array.add(readValue(parser));
            }
            return array;
        }
        if ("true".equals(tag) || "false".equals(tag)) {
            nextTag(parser);
            return Boolean.valueOf(tag);
        }
        String text = parser.nextText().trim();
        if ("integer".equals(tag)) {
            return Long.valueOf(text);
        }
        if ("real".equals(tag)) {
            return Double.valueOf(text);
        }
        return text;
    }

    /** Skips text up to the next start or end tag, and returns which it is. */
    private static int nextTag(XmlPullParser parser) throws IOException, XmlPullParserException {
        int event = parser.next();
        while (event != XmlPullParser.START_TAG && event != XmlPullParser.END_TAG) {
            event = parser.next();
        }
        return event;
    }
}
