package obfuscated;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Base of the responses: the first element is the CommonServiceOutput with the ResultStatus; a
 * subclass sets rootElement and puts its own fields after it.
 */
public class BaseServiceOutput extends XmlRecord {
    public BaseServiceOutput(CommonServiceOutput commonServiceOutput) {
        this.fields.put("CommonServiceOutput", commonServiceOutput);
        this.requiredFields.add("CommonServiceOutput");
    }

    /** Null until a CommonServiceOutput element has been parsed. */
    public CommonServiceOutput getCommonServiceOutput() {
        return (CommonServiceOutput) this.fields.get("CommonServiceOutput");
    }

    /** True when the result status is missing or does not report success. */
    public boolean isErrorResponse() {
        CommonServiceOutput commonServiceOutput = getCommonServiceOutput();
        ResponseStatus status = commonServiceOutput == null ? null : commonServiceOutput.getResultStatus();
        return status == null || !status.isSuccess();
    }

    @Override
    public void parseElement(String key, InputStream inputStream, XmlPullParser parser)
            throws IOException, XmlPullParserException {
        if (parser.getName().equalsIgnoreCase("CommonServiceOutput")) {
            GeneralUtils.parseAndStoreSecond(inputStream, parser, this.fields, key);
        } else {
            super.parseElement(key, inputStream, parser);
        }
    }
}
