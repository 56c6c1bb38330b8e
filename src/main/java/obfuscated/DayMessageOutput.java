/*
 * Describes the day-message service response: the constructor lists its five expected keys with
 * null values, and parseElement routes each element either to the common-output parser or to a
 * plain text reader.
 */
package obfuscated;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class DayMessageOutput extends BaseServiceOutput {
    public DayMessageOutput() {
        super(null);
        this.rootElement = "GetDayMessageOutput";
        this.fields.put("DayMessage", null);
        this.fields.put("WelcomeMessage", null);
        this.fields.put("NewMessagesNotice", null);
        this.fields.put("MessagesNoticeNumber", null);
        this.fields.put("NumberOfPendentAuthorizations", null);
    }

    @Override
    public void parseElement(String key, InputStream inputStream, XmlPullParser xmlPullParser) throws IOException, XmlPullParserException {
        String name = xmlPullParser.getName();
        // The name match ignores case, so any casing of CommonServiceOutput takes this path.
        if (name.equalsIgnoreCase("CommonServiceOutput")) {
            GeneralUtils.parseAndStoreSecond(inputStream, xmlPullParser, this.fields, key);
        } else {
            AppUtils.readTextIntoMap(key, name, this.fields, xmlPullParser);
        }
    }
}
