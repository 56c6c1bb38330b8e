package obfuscated;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * The transaction configuration service's answer: the configuration of every transaction and
 * sub-transaction, the generic messages (type 0 descriptions) and the date of the last change,
 * which the app stores to know when to reload.
 */
public class TransactionConfigurationResponse extends BaseServiceOutput {

    public TransactionConfigurationResponse() {
        this(null, null, null, null);
    }

    public TransactionConfigurationResponse(CommonServiceOutput commonServiceOutput,
                                            TransactionConfiguration[] transactionConfigurations,
                                            DescriptionModel[] messages, String lastUpdateDate) {
        super(commonServiceOutput);
        this.rootElement = "GetTransactionConfigurationOutput";
        this.fields.put("TransactionConfigurations", transactionConfigurations);
        this.fields.put("Messages", messages);
        this.fields.put("LastUpdateDate", lastUpdateDate);
        this.requiredFields.add("TransactionConfigurations");
    }

    /**
     * TransactionConfigurations and Messages are lists of records; every other child is read by
     * BaseServiceOutput.
     */
    @Override
    public void parseElement(String key, InputStream inputStream, XmlPullParser parser) throws IOException, XmlPullParserException {
        String name = parser.getName();
        if (name.equalsIgnoreCase("TransactionConfigurations")) {
            AppUtils.parseElements(key, name, TransactionConfiguration.class, this.fields, inputStream, parser);
        } else if (name.equalsIgnoreCase("Messages")) {
            AppUtils.parseElements(key, name, DescriptionModel.class, this.fields, inputStream, parser);
        } else {
            super.parseElement(key, inputStream, parser);
        }
    }

    public String getLastUpdateDate() {
        return (String) this.fields.get("LastUpdateDate");
    }
}
