/*
 * Represents the OperationAuthorizationsListOutput service response on top of BaseServiceOutput.
 * The constructor adds five entries to the inherited field map and required-field list.
 * parseElement sends each child element to a helper chosen by its tag name. The getters cast the
 * stored values to OperationAuthorization and String arrays for Authorizations and Combinations,
 * and to String for Name and User.
 */
package obfuscated;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * The <code>OperationAuthorizationsListOutput</code> holds a list of operation
 * authorizations.
 */
public class OperationAuthorizationsListOutput extends BaseServiceOutput
{
    /**
     * Create an <code>OperationAuthorizationsListOutput</code> instance.
     */
    public OperationAuthorizationsListOutput()
    {
        // fields and requiredFields are used straight after super(null), so the base constructor
        // must have created both. The entries here are added to whatever they already hold.
        super(null);

        this.rootElement = "OperationAuthorizationsListOutput";
        this.fields.put("AuthorizationId", null);
        this.fields.put("User", null);
        this.fields.put("Name", null);
        this.fields.put("Combinations", null);
        this.fields.put("Authorizations", null);
        this.requiredFields.add("AuthorizationId");
        this.requiredFields.add("User");
        this.requiredFields.add("Name");
        this.requiredFields.add("Combinations");
        this.requiredFields.add("Authorizations");
    }

    /**
     * Returns a list of authorizations.
     * 
     * @return List of authorizations.
     */
    public OperationAuthorization[] getAuthorizations()
    {
        return (OperationAuthorization[])this.fields.get("Authorizations");
    }

    /**
     * Returns a list of possible combinations.
     * 
     * @return List of possible combinations.
     */
    public String[] getCombinations()
    {
        return (String[])this.fields.get("Combinations");
    }

    /**
     * Returns the name.
     *
     * @return The name.
     */
    public String getName()
    {
        return (String)this.fields.get("Name");
    }

    /**
     * Returns the user.
     * 
     * @return The user.
     */
    public String getUser()
    {
        return (String)this.fields.get("User");
    }

    @Override
    public void parseElement(String parentName, InputStream inputStream, XmlPullParser parser)
        throws IOException, XmlPullParserException
    {
        String tag = parser.getName();
        // Tags are matched without regard to case. CommonServiceOutput, Authorizations and
        // Combinations each get a dedicated parser, while every other child, including
        // AuthorizationId, User and Name, is read as text into the map.
        if ("CommonServiceOutput".equalsIgnoreCase(tag)) {
            GeneralUtils.parseAndStoreSecond(inputStream, parser, this.fields, parentName);
        } else if ("Authorizations".equalsIgnoreCase(tag)) {
            AppUtils.parseElements(parentName, tag, OperationAuthorization.class,
                this.fields, inputStream, parser);
        } else if ("Combinations".equalsIgnoreCase(tag)) {
            AppUtils.parseStringArray(parentName, tag, this.fields, parser);
        } else {
            AppUtils.readTextIntoMap(parentName, tag, this.fields, parser);
        }
    }
}
