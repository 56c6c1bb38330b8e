/*
 * Parses the branches answer (BranchesOutput). The Branches child becomes BranchDetail elements
 * through AppUtils.parseElements, while VersionDate and any other child are left to
 * BaseServiceOutput. getBranches hands the result out as an array.
 */
package obfuscated;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * The bank's branches and ATMs changed since a date (branches).
 */
public class BranchesResponse extends BaseServiceOutput {
    public BranchesResponse() {
        super(null);
        this.rootElement = "BranchesOutput";
        this.fields.put("Branches", null);
        this.fields.put("VersionDate", null);
    }

    @Override
    public void parseElement(String key, InputStream inputStream, XmlPullParser parser)
            throws IOException, XmlPullParserException {
        // Element names are compared ignoring case.
        if (parser.getName().equalsIgnoreCase("Branches")) {
            AppUtils.parseElements(key, parser.getName(), BranchDetail.class, this.fields,
                    inputStream, parser);
        } else {
            super.parseElement(key, inputStream, parser);
        }
    }

    public BranchDetail[] getBranches() {
        // This stays null while Branches keeps the null placeholder put by the constructor.
        return (BranchDetail[]) this.fields.get("Branches");
    }
}
