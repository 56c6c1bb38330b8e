package obfuscated;

import java.io.InputStream;
import java.io.Serializable;
import java.util.LinkedHashMap;

import org.xmlpull.v1.XmlPullParser;

/**
 * A record that the app sends to the back end, gets back from it or keeps in its cache: its values
 * by element name. XmlRecord writes it as XML and reads it back.
 */
public abstract class CacheRecord implements Serializable {
    /**
     * Values by element name. It is a LinkedHashMap, so the order in which the keys were first put
     * is the element order.
     */
    public LinkedHashMap<String, Object> fields;

    /**
     * The record as an XML element named after the record; with the namespaces when it is the
     * root of a request, with masked secrets when it is only for a log.
     */
    public abstract String toXml(boolean withNamespace, boolean maskSensitive);

    /**
     * Reads the record from the element the parser is on, or from the first element of the stream
     * when no parser is given.
     */
    public abstract void parse(InputStream inputStream, XmlPullParser parser);
}
