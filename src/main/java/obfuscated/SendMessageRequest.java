/*
 * Builds an outgoing record rooted at SendMessageInput from four values given to the constructor,
 * keeping them in a map keyed by tag name. parseElement reads a CommonServiceInput child through a
 * GeneralUtils helper and any other child as text.
 */
package obfuscated;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SendMessageRequest extends XmlRecord{
    public SendMessageRequest( CommonServiceInput commonServiceInput, String subject, String message, String messageType ){
        rootElement = "SendMessageInput";
        String field;
        
        fields = new LinkedHashMap<String, Object>();
        
        field = "CommonServiceInput";
        fields.put( field, null );
        
        field = "Subject";
        fields.put( field, null );
        
        field = "Message";
        fields.put( field, null );
        
        field = "MessageType";
        fields.put( field, null );
        
        // Each of the four declared keys is required.
        requiredFields = new ArrayList<String>( Arrays.asList( new String[] {
                "CommonServiceInput",
                "Subject",
                "Message",
                "MessageType"
        } ) );
        
        // Putting existing keys again in a LinkedHashMap keeps their original order, so the
        // declaration order above still holds.
        fields.put( "CommonServiceInput", commonServiceInput );
        fields.put( "Subject", subject );
        fields.put( "Message", message );
        fields.put( "MessageType", messageType );
    }

    @Override
    public void parseElement( String field, InputStream is, XmlPullParser parser ) throws IOException, XmlPullParserException{
        String tag = parser.getName();

        if( tag.equalsIgnoreCase( "CommonServiceInput" ) ){
            GeneralUtils.parseAndStoreSecond( is, parser, fields, field );
        }else{
            // Advances until an end tag with the same, case-sensitive name; each text event
            // overwrites the stored value, and text is kept only for a key already in the map. For
            // example, <Subject>Hi</Subject> stores "Hi".
            while( XmlPullParser.END_TAG != parser.getEventType() || !tag.equals( parser.getName() ) ){
                if( XmlPullParser.TEXT == parser.next() ){
                    if( fields.containsKey( field ) ){
                        fields.put( field, parser.getText() );
                    }
                }
            }
        }
    }

}
