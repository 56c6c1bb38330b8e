package obfuscated;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Classe que implementa um cartão.
 */
public class Card extends XmlRecord {
	/**
	 * Each key is put as null first, so an absent element reads back as null. LinkedHashMap
	 * iterates values in this put order.
	 */
	public Card() {
		elementName = "Card";
		values = new LinkedHashMap<String, Object>();
		values.put("Number", null);
		values.put("Holder", null);
		values.put("Status", null);
		values.put("ExpirationDate", null);
		values.put("IsOwner", null);
		values.put("Name", null);
		values.put("TransactionPolicies", null);
		values.put("CardAccountNumber", null);
		values.put("CurrentAccountNumber", null);
		values.put("CardAccountProductName", null);
		values.put("LimiteCredito", null);
		values.put("CardType", null);
		values.put("CardNetwork", null);
		values.put("CardNetworkDescription", null);
		fieldNames = new ArrayList<String>(Arrays.asList(
			"Number" ,
			"Holder" ,
			"Status" ,
			"ExpirationDate" ,
			"IsOwner" ,
			"CardAccountNumber" ,
			"CurrentAccountNumber",
			"CurrentAccountNumber",
			"LimiteCredito",
			"CardType",
			"CardNetwork",
			"CardNetworkDescription"
		));
	}

	@Override
	public void parseElement(String elementName, InputStream in, XmlPullParser parser)
		throws IOException, XmlPullParserException {
		String myName = parser.getName();
		// Only TransactionPolicies is parsed as an array of TransactionPolicy, and every other
		// element is read as text.
		if (myName.equalsIgnoreCase("TransactionPolicies")) {
			AppUtils.parseArray(elementName, myName, TransactionPolicy.class, values, in, parser);
		} else {
			AppUtils.parseText(elementName, myName, values, parser);
		}
	}

	public String getExpirationDate() {
		return (String)values.get("ExpirationDate");
	}
	public String getHolder() {
		return (String)values.get("Holder");
	}
	public Boolean getIsOwner() {
		Object boolVal = values.get("IsOwner");
		// Parsed XML stores a String while the field constructor stores a Boolean, so both forms
		// are accepted here.
		if (boolVal instanceof String) {
			boolVal = GeneralUtils.parseBoolean((String)boolVal, values, "IsOwner", (String)boolVal);
		}
		return (Boolean)boolVal;
	}
	public String getName() {
		return (String)values.get("Name");
	}
	public String getNumber() {
		return (String)values.get("Number");
	}

	@Override
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("nr=" + getNumber());
		buffer.append(" holder=" + getHolder());
		// Status has no getter and is read directly as a String.
		buffer.append(" status=" + (String)values.get("Status"));
		buffer.append(" expirationDate=" + getExpirationDate());
		buffer.append(" isOwner=" + getIsOwner());
		buffer.append(" name=" + getName());
		// TransactionPolicies must hold an array here, as the field constructor stores it.
		buffer.append(" transactionPolicies=" + StringUtils.join((TransactionPolicy[])values.get("TransactionPolicies"), ","));

		return buffer.toString();
	}

	public Card(
		String number,
		String holder,
		String status,
		String expirationDate,
		Boolean isOwner,
		String name,
		TransactionPolicy[] transactionPolicies
	) {
		// this() must run first so every key exists before these values replace the nulls. Fields
		// without a parameter here stay null.
		this();
		values.put("Number", number);
		values.put("Holder", holder);
		values.put("Status", status);
		values.put("ExpirationDate", expirationDate);
		values.put("IsOwner", isOwner);
		values.put("Name", name);
		values.put("TransactionPolicies", transactionPolicies);
	}
}
