/*
 * Parses a page of term deposit movements (CDATransactionListOutput). The constructor lays out Id,
 * AccountName, MorePages, Transactions, AccountSequence and NextPageToken with null placeholders.
 * parseElement turns Transactions into CdaTransactionRecord elements through
 * AppUtils.parseElements, and every other child goes to BaseServiceOutput.
 */
package obfuscated;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * A page of a term deposit account's movements, as DdaTransactionListOutput for current accounts.
 */
public class CdaTransactionListResponse extends BaseServiceOutput {
    public CdaTransactionListResponse() {
        super(null);
        this.rootElement = "CDATransactionListOutput";
        this.fields.put("Id", null);
        this.fields.put("AccountName", null);
        this.fields.put("MorePages", null);
        this.fields.put("Transactions", null);
        this.fields.put("AccountSequence", null);
        this.fields.put("NextPageToken", null);
    }

    @Override
    public void parseElement(String key, InputStream inputStream, XmlPullParser parser)
            throws IOException, XmlPullParserException {
        // The name comparison ignores case.
        if (parser.getName().equalsIgnoreCase("Transactions")) {
            AppUtils.parseElements(key, parser.getName(), CdaTransactionRecord.class, this.fields,
                    inputStream, parser);
        } else {
            super.parseElement(key, inputStream, parser);
        }
    }
}
