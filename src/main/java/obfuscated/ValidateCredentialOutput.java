/*
 * Describes the reply to a credential validation: it registers three fields, fills them while
 * pull-parsing, and reports whether the returned status is a refusal.
 */
package obfuscated;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ValidateCredentialOutput extends BaseServiceOutput {
    public ValidateCredentialOutput() {
        super(null);
        rootElement = "ValidateCredentialOutput";
        // A LinkedHashMap keeps the three keys in insertion order; it replaces the current fields
        // map.
        fields = new LinkedHashMap<>();
        fields.put("CommonServiceOutput", null);
        fields.put("OperationId", null);
        fields.put("Message", null);
        // Only CommonServiceOutput is required; OperationId and Message may stay null.
        requiredFields = new ArrayList<>(Arrays.asList("CommonServiceOutput"));
    }

    @Override
    public void parseElement(String id, InputStream ms, XmlPullParser xp) throws IOException, XmlPullParserException {
        String fieldName = xp.getName();

        if (fieldName.equalsIgnoreCase("CommonServiceOutput")) {
            GeneralUtils.parseAndStoreSecond(ms, xp, fields, id);
        } else {
            AppUtils.readTextIntoMap(id, fieldName, fields, xp);
        }
    }

    @Override
    public CommonServiceOutput getCommonServiceOutput() {
        return (CommonServiceOutput) (fields.get("CommonServiceOutput"));
    }

    /**
     * Whether the server answered and refused (a status without success), as opposed to no usable
     * answer at all.
     */
    public boolean isFatalError() {
        CommonServiceOutput commonServiceOutput = getCommonServiceOutput();
        ResponseStatus status = commonServiceOutput == null ? null : commonServiceOutput.getResultStatus();
        // A missing output or a missing status gives false, so a reply counts as fatal only when a
        // status exists and is not a success.
        return status != null && !status.isSuccess();
    }
}
