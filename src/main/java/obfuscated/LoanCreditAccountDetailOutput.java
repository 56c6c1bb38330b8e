/*
 * Holds a loan or credit account reply read from XML into a map keyed by element name. The
 * constructor sets the root name, the accepted keys and the required subset. parseElement then
 * hands the nested common block to a helper and stores plain text for the other elements.
 */
package obfuscated;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class LoanCreditAccountDetailOutput extends XmlRecord {
	public LoanCreditAccountDetailOutput () {
		rootElement = "LoanCreditAccountDetailOutput";
		// A LinkedHashMap keeps keys in this insertion order. Each key starts as null, so
		// containsKey in parseElement accepts it before any value has arrived.
		fields = new LinkedHashMap<>();
		fields.put("CommonServiceOutput", null);
		fields.put("AccountName", null);
		fields.put("AccountBalance", null);
		fields.put("LoanStartDate", null);
		fields.put("LoanEndDate", null);
		fields.put("LoanLastPaymentDate", null);
		fields.put("LoanNextPaymentDate", null);
		fields.put("CurrentBalance", null);
		fields.put("CurrentRate", null);
		fields.put("PaymentTerm", null);
		fields.put("PaymentTermCode", null);
		fields.put("CreditStartBalance", null);
		fields.put("NextPaymentAmount", null);
		fields.put("SourceBranch", null);
		fields.put("NetAmount", null);
		fields.put("DailyInterest", null);
		fields.put("AmountDue", null);
		fields.put("DueDate", null);
		fields.put("LoanTypeDescription", null);
		fields.put("LoanStampDuty", null);
		fields.put("Indexer", null);
		fields.put("IndexerDescription", null);
		fields.put("Spread", null);
		fields.put("IndexerValue", null);
		fields.put("InterestPlan", null);
		fields.put("LoanType", null);
		fields.put("TotalPaymentTerm", null);
		// 21 of the 27 keys are required; AccountBalance, LoanNextPaymentDate, DailyInterest,
		// AmountDue, DueDate and LoanTypeDescription are left optional.
		requiredFields = new ArrayList<>(Arrays.asList("CommonServiceOutput", "AccountName", "LoanStartDate", "LoanEndDate", "LoanLastPaymentDate", "CurrentBalance", "CurrentRate", "PaymentTerm", "PaymentTermCode", "CreditStartBalance", "NextPaymentAmount", "SourceBranch", "NetAmount", "LoanStampDuty", "Indexer", "IndexerDescription", "Spread", "IndexerValue", "InterestPlan", "LoanType", "TotalPaymentTerm"));
	}
	
	@Override
	public void parseElement(String fieldMember, InputStream xmlIn, XmlPullParser xmlParser) throws IOException, XmlPullParserException {
		// The parser is expected to be on the element's start tag here.
		String element = xmlParser.getName();
		// This match ignores case, but the end-tag match in the loop below is case-sensitive.
		if (element.equalsIgnoreCase("CommonServiceOutput")) {
			GeneralUtils.parseAndStoreSecond(xmlIn, xmlParser, fields, fieldMember);
		} else {
			do
			{
				// The loop runs until the end tag whose name
				// equals the start tag's, so the parser is left on that end tag.
				if (xmlParser.getEventType() == XmlPullParser.END_TAG && element.equals(xmlParser.getName())) {
					break;
				}
				// Advancing before the check skips the start tag itself; event code 4 is
				// XmlPullParser.TEXT.
				int hereee = xmlParser.next();
				// Each text event overwrites the previous one, so
				// the last chunk wins; unknown keys are read past and dropped.
				if (hereee == 4 && fields.containsKey(fieldMember)) {
					fields.put(fieldMember, xmlParser.getText());
				} 
			}
			while (true);
		}
	}

}
