/*
 * Models a beneficiary transaction as an ordered field map, filled either by XmlRecord parsing
 * through parseElement or by the three-argument constructor. A TransactionLabels element is read
 * as a sequence of nested BeneficiaryTransactionLabel records, each parsing its own subtree, and
 * the result is stored as an array. Any other element keeps its last text. TransactionId may
 * therefore hold a String or an Integer, and getTransactionId converts the String case when it is
 * read.
 */
package obfuscated;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class BeneficiaryTransaction
	extends XmlRecord {
	/**
	 * Every key starts as null so that the containsKey check in the text loop accepts it.
	 * TransactionDescription is left out of requiredFields.
	 */
	public BeneficiaryTransaction() {
		rootElement = "BeneficiaryTransaction";
		fields = new LinkedHashMap<String, Object>();
		fields.put("TransactionId", null);
		fields.put("TransactionLabels", null);
		fields.put("TransactionDescription", null);

		requiredFields = new ArrayList<String>(Arrays.asList(
			"TransactionId" ,
			"TransactionLabels"
		));
	}

	@Override
	public void parseElement(String elementName, InputStream in, XmlPullParser parser)
		throws IOException, XmlPullParserException {
		String myName = parser.getName();
		if (myName.equalsIgnoreCase("TransactionLabels")) {
			ArrayList<BeneficiaryTransactionLabel> childrens = new ArrayList<BeneficiaryTransactionLabel>();

			// When xsi:nil is true, the method returns before reading any children, so the labels
			// value stays as it was: null unless it was set earlier.
			String nill = parser.getAttributeValue("http://www.w3.org/2001/XMLSchema-instance", "nil");
			if (nill != null && Boolean.valueOf(nill)) {
				return;
			}

			parser.next();
			// Each event up to the matching end tag is taken as the start of one label. That label
			// parses its own subtree before next() moves on.
			while (true) {
				if (parser.getEventType() == XmlPullParser.END_TAG &&
					myName.equals(parser.getName())) {
					break;
				}
				XmlRecord beneficiaryTransactionLabel = new BeneficiaryTransactionLabel();
				beneficiaryTransactionLabel.parse(in, parser);
				childrens.add((BeneficiaryTransactionLabel)beneficiaryTransactionLabel);
				parser.next();
			}
			
			fields.put(elementName, childrens.toArray(new BeneficiaryTransactionLabel[childrens.size()]));
			return;
		}
		
		// Reads until the element's end tag. Each TEXT event overwrites the value, so only the
		// last text piece is kept; for example, <TransactionId>42</TransactionId> stores the
		// String "42".
		while (true) {
			if (parser.getEventType() != XmlPullParser.END_TAG || !myName.equals(parser.getName())) {
				if (parser.next() == XmlPullParser.TEXT && fields.containsKey(elementName)) {
					fields.put(elementName, parser.getText());
				}
			} else {
				return;
			}
		}
	}
	
	public String getDescription() {
		return (String)fields.get("TransactionDescription");
	}

	public Integer getTransactionId() {
		Object intVal = fields.get("TransactionId");
		if (intVal instanceof String) {
			intVal = GeneralUtils.putIntegerAndParse((String)intVal, fields, "TransactionId", (String)intVal);
		}
		return (Integer)intVal;
	}

	public BeneficiaryTransactionLabel[] getTransactionLabels() {
		return (BeneficiaryTransactionLabel[])fields.get("TransactionLabels");
	}

	public BeneficiaryTransaction(
		Integer transactionId,
		BeneficiaryTransactionLabel[] transactionLabels,
		String description
	) {
		this();
		fields.put("TransactionId", transactionId);
		fields.put("TransactionLabels", transactionLabels);
		fields.put("TransactionDescription", description);
	}
}
