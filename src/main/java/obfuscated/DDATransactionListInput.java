/*
 * Request record for a transaction-list query. The constructor seeds every key, marks six as
 * required and then fills all of them from its arguments, so any optional filter passed as null
 * stays null. parseElement reads the same record back from XML. CommonServiceInput goes to
 * AppUtils.parseElements with its class, OperationTypes goes to AppUtils.parseStringArray, and
 * everything else is read as text.
 */
package obfuscated;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class DDATransactionListInput extends XmlRecord {
    static {
        String[] categories = {"All transactions", "All credits", "All debits", "Outgoing transfers", "Incoming transfers", "Domestic transfers", "Foreign transfers", "US payments", "ZUS payments", "ATM Bill payments", "Cash deposits", "Cash withdrawals", "Operations on term deposits", "Operations on loans", "Operations on cards", "ATM debit card withdrawals", "Debit card payments", "Credit cards repayments", "Standing orders", "Direct debits", "Others"};
    }

    public DDATransactionListInput(CommonServiceInput commonServiceInput, String valueDateStart, String valueDateEnd, String transactionDateStart, String transactionDateEnd, Long startCheque, Long endCheque, Double startAmount, Double endAmount, String description, String transactionType, Short pageNumber, Integer accountSequence, String currency, String[] operationTypes, String searchText, Short pageSize, String pageToken) {
        this.rootElement = "DDATransactionListInput";
        // Seeding every key with null first fixes the LinkedHashMap's iteration order. The later
        // puts replace values without moving keys, so the order always matches this list whatever
        // the arguments are.
        this.fields = new LinkedHashMap<>();
        this.fields.put("CommonServiceInput", null);
        this.fields.put("ValueDateStart", null);
        this.fields.put("ValueDateEnd", null);
        this.fields.put("TransactionDateStart", null);
        this.fields.put("TransactionDateEnd", null);
        this.fields.put("StartCheque", null);
        this.fields.put("EndCheque", null);
        this.fields.put("StartAmount", null);
        this.fields.put("EndAmount", null);
        this.fields.put("Description", null);
        this.fields.put("TransactionType", null);
        this.fields.put("PageNumber", null);
        this.fields.put("AccountSequence", null);
        this.fields.put("Currency", null);
        this.fields.put("OperationTypes", null);
        this.fields.put("SearchText", null);
        this.fields.put("PageSize", null);
        this.fields.put("PageToken", null);
        // The value dates, cheque and amount ranges, description, type, operation types, search
        // text, page size and page token are all optional.
        this.requiredFields = new ArrayList<>(Arrays.asList("CommonServiceInput", "TransactionDateStart", "TransactionDateEnd", "PageNumber", "AccountSequence", "Currency"));
        // Values are stored as given. Numbers keep their boxed types (Long, Double, Short,
        // Integer), and OperationTypes holds the caller's array reference.
        this.fields.put("CommonServiceInput", commonServiceInput);
        this.fields.put("ValueDateStart", valueDateStart);
        this.fields.put("ValueDateEnd", valueDateEnd);
        this.fields.put("TransactionDateStart", transactionDateStart);
        this.fields.put("TransactionDateEnd", transactionDateEnd);
        this.fields.put("StartCheque", startCheque);
        this.fields.put("EndCheque", endCheque);
        this.fields.put("StartAmount", startAmount);
        this.fields.put("EndAmount", endAmount);
        this.fields.put("Description", description);
        this.fields.put("TransactionType", transactionType);
        this.fields.put("PageNumber", pageNumber);
        this.fields.put("AccountSequence", accountSequence);
        this.fields.put("Currency", currency);
        this.fields.put("OperationTypes", operationTypes);
        this.fields.put("SearchText", searchText);
        this.fields.put("PageSize", pageSize);
        this.fields.put("PageToken", pageToken);
    }

    @Override
    public void parseElement(String elementName, InputStream stream, XmlPullParser parser) throws IOException, XmlPullParserException {
        String parserName = parser.getName();
        // Tag names are compared case-insensitively. elementName is used as the map key and
        // parserName as the matched tag.
        if ("CommonServiceInput".equalsIgnoreCase(parserName)) {
            AppUtils.parseElements(elementName, parserName, CommonServiceInput.class, this.fields, stream, parser);
        } else if ("OperationTypes".equalsIgnoreCase(parserName)) {
            AppUtils.parseStringArray(elementName, parserName, this.fields, parser);
        } else {
            // Every remaining tag, known or not, goes to the text reader.
            AppUtils.readTextIntoMap(elementName, parserName, this.fields, parser);
        }
    }
}
