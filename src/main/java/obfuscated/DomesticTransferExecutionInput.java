/*
 * Builds the request record for a domestic transfer as a map from field name to value, under the
 * root element DomesticTransferExecutionInput. The constructor first registers each key with null,
 * then marks seven keys as required, then stores every constructor argument under its key. When a
 * response or request is read back, parseElement is called per child element and chooses how to
 * read it by element name. The nested CommonServiceInput and SecurityCredentials elements are read
 * with their own parsers, and every other element is read as plain text.
 */
package obfuscated;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class DomesticTransferExecutionInput extends CommonServiceInputRecord {
    /**
     * Arguments are stored exactly as given, nulls included; nothing here checks them against
     * requiredFields.
     */
    public DomesticTransferExecutionInput(CommonServiceInput commnServiceInput, SecurityCredentials SecurityCredentials, Integer AccountSequence, Long TargetAccountNumber, String TargetAccountNIB, String SourceAccountDescription, String TargetAccountDescription, Double Amount, Boolean Urgent, String Currency, String BeneficiaryName, String Address, String PostalCode, String City, Boolean InternalTransfer, String AuthorizationAction, String BeneficiaryId, String TransferEndDate, String TransferStartDate, Boolean FlagUtilDate, String PeriodCode, Integer Repetition, String ProductType, Boolean NotEnd, String TransferType, Boolean IsStandingOrder) {
        super(commnServiceInput);

        rootElement = "DomesticTransferExecutionInput";

        // Each key is registered with null first; the second pass below puts a value under every
        // one of these keys again, so none keeps this null unless its argument is null.
        fields.put("SecurityCredentials", null);
        fields.put("AccountSequence", null);
        fields.put("TargetAccountNumber", null);
        fields.put("TargetAccountNIB", null);
        fields.put("SourceAccountDescription", null);
        fields.put("TargetAccountDescription", null);
        fields.put("Amount", null);
        fields.put("Urgent", null);
        fields.put("Currency", null);
        fields.put("BeneficiaryName", null);
        fields.put("Address", null);
        fields.put("PostalCode", null);
        fields.put("City", null);
        fields.put("InternalTransfer", null);
        fields.put("AuthorizationAction", null);
        fields.put("BeneficiaryId", null);
        fields.put("TransferEndDate", null);
        fields.put("TransferStartDate", null);
        fields.put("FlagUtilDate", null);
        fields.put("PeriodCode", null);
        fields.put("Repetition", null);
        fields.put("ProductType", null);
        fields.put("NotEnd", null);
        fields.put("IsStandingOrder", null);
        fields.put("TransferType", null);

        // Only these seven keys are required; TargetAccountDescription, Currency, the beneficiary
        // address fields and the scheduling fields may stay null.
        requiredFields.add("SecurityCredentials");
        requiredFields.add("AccountSequence");
        requiredFields.add("TargetAccountNumber");
        requiredFields.add("TargetAccountNIB");
        requiredFields.add("SourceAccountDescription");
        requiredFields.add("TransferType");
        requiredFields.add("Amount");

        fields.put("SecurityCredentials", SecurityCredentials);
        fields.put("AccountSequence", AccountSequence);
        fields.put("TargetAccountNumber", TargetAccountNumber);
        fields.put("TargetAccountNIB", TargetAccountNIB);
        fields.put("SourceAccountDescription", SourceAccountDescription);
        fields.put("TargetAccountDescription", TargetAccountDescription);
        fields.put("Amount", Amount);
        fields.put("Urgent", Urgent);
        fields.put("Currency", Currency);
        fields.put("BeneficiaryName", BeneficiaryName);
        fields.put("Address", Address);
        fields.put("PostalCode", PostalCode);
        fields.put("City", City);
        fields.put("InternalTransfer", InternalTransfer);
        fields.put("AuthorizationAction", AuthorizationAction);
        fields.put("BeneficiaryId", BeneficiaryId);
        fields.put("TransferEndDate", TransferEndDate);
        fields.put("TransferStartDate", TransferStartDate);
        fields.put("FlagUtilDate", FlagUtilDate);
        fields.put("PeriodCode", PeriodCode);
        fields.put("Repetition", Repetition);
        fields.put("ProductType", ProductType);
        fields.put("NotEnd", NotEnd);
        fields.put("IsStandingOrder", IsStandingOrder);
        fields.put("TransferType", TransferType);
    }

    @Override
    public void parseElement(String item, InputStream xmlInput, XmlPullParser xpp) throws IOException,
            XmlPullParserException {
        String elementName = xpp.getName();

        // Element names are matched ignoring case, so "commonserviceinput" takes this branch too.
        if ("CommonServiceInput".equalsIgnoreCase(elementName)) {
            // The shared input header is handed to GeneralUtils together with the map and the key,
            // rather than being read as text.
            GeneralUtils.parseAndStoreFirst(xmlInput, xpp, fields, item);
        } else if ("SecurityCredentials".equalsIgnoreCase(elementName)) {
            // The credentials element is parsed into its own record, and that record is stored
            // under item, not under the element name.
            XmlRecord record = new SecurityCredentials();
            record.parse(xmlInput, xpp);
            fields.put(item, record);
        } else {
            // Any other element, known or not, has its text read into the map by AppUtils.
            AppUtils.readTextIntoMap(item, elementName, fields, xpp);
        }
    }
}
