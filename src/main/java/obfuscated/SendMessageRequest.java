package obfuscated;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Request record written under the tag SendMessageInput. Its four fields keep the order of the
 * puts below.
 */
public class SendMessageRequest extends XmlRecord{
    public SendMessageRequest( CommonServiceInput commonServiceInput, String subject, String message, String messageType ){
        tagName = "SendMessageInput";
        String field;
        
        values = new LinkedHashMap<String, Object>();
        
        field = "CommonServiceInput";
        values.put( field, null );
        
        field = "Subject";
        values.put( field, null );
        
        field = "Message";
        values.put( field, null );
        
        field = "MessageType";
        values.put( field, null );
        
        // fieldNames lists the same keys as values, in the same order.
        fieldNames = new ArrayList<String>( Arrays.asList( new String[] {
                "CommonServiceInput",
                "Subject",
                "Message",
                "MessageType"
        } ) );
        
        // These puts overwrite the null placeholders. A null argument leaves that field null.
        values.put( "CommonServiceInput", commonServiceInput );
        values.put( "Subject", subject );
        values.put( "Message", message );
        values.put( "MessageType", messageType );
    }

    @Override
    public void parseXmlElement( String field, InputStream is, XmlPullParser parser ) throws IOException, XmlPullParserException{
        String tag = parser.getName();

        // Only the CommonServiceInput element is delegated. Every other element is read as plain
        // text.
        if( tag.equalsIgnoreCase( "CommonServiceInput" ) ){
            GeneralUtils.parseAndStoreSecond( is, parser, values, field );
        }else{
            // This advances until the END_TAG whose name matches the start tag. Every TEXT event
            // overwrites the value, so the last text chunk wins. Text is stored under field, not
            // under the tag name, and only when field is already a key.
            while( XmlPullParser.END_TAG != parser.getEventType() || !tag.equals( parser.getName() ) ){
                if( XmlPullParser.TEXT == parser.next() ){
                    if( values.containsKey( field ) ){
                        values.put( field, parser.getText() );
                    }
                }
            }
        }
    }

}
