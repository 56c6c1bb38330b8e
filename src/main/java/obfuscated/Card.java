/*
 * Represents a card as an ordered field map, populated from XML or by the seven-argument
 * constructor. parseElement sends the TransactionPolicies element to AppUtils.parseArray with
 * TransactionPolicy as the element type, and every other element to AppUtils.parseText. Getters
 * cast the stored values. getIsOwner first passes a parsed String through
 * GeneralUtils.putBooleanAndParse and then casts the result to Boolean.
 */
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
	 * Fourteen keys are inserted in a fixed order, which the LinkedHashMap keeps. Name,
	 * TransactionPolicies and CardAccountProductName are the ones not listed as required.
	 */
	public Card() {
		rootElement = "Card";
		fields = new LinkedHashMap<String, Object>();
		fields.put("Number", null);
		fields.put("Holder", null);
		fields.put("Status", null);
		fields.put("ExpirationDate", null);
		fields.put("IsOwner", null);
		fields.put("Name", null);
		fields.put("TransactionPolicies", null);
		fields.put("CardAccountNumber", null);
		fields.put("CurrentAccountNumber", null);
		fields.put("CardAccountProductName", null);
		fields.put("LimiteCredito", null);
		fields.put("CardType", null);
		fields.put("CardNetwork", null);
		fields.put("CardNetworkDescription", null);
		requiredFields = new ArrayList<String>(Arrays.asList(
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
		if (myName.equalsIgnoreCase("TransactionPolicies")) {
			AppUtils.parseArray(elementName, myName, TransactionPolicy.class, fields, in, parser);
		} else {
			AppUtils.parseText(elementName, myName, fields, parser);
		}
	}

	public String getExpirationDate() {
		return (String)fields.get("ExpirationDate");
	}
	public String getHolder() {
		return (String)fields.get("Holder");
	}
	/**
	 * IsOwner holds a String after parsing or a Boolean from the constructor; only the String case
	 * is converted.
	 */
	public Boolean getIsOwner() {
		Object boolVal = fields.get("IsOwner");
		if (boolVal instanceof String) {
			boolVal = GeneralUtils.putBooleanAndParse((String)boolVal, fields, "IsOwner", (String)boolVal);
		}
		return (Boolean)boolVal;
	}
	public String getName() {
		return (String)fields.get("Name");
	}
	public String getNumber() {
		return (String)fields.get("Number");
	}

	@Override
	public String toString() {
		// Status is read straight from the map because there is no getter for it; the policies
		// array is joined with commas.
		StringBuffer buffer = new StringBuffer();
		buffer.append("nr=" + getNumber());
		buffer.append(" holder=" + getHolder());
		buffer.append(" status=" + (String)fields.get("Status"));
		buffer.append(" expirationDate=" + getExpirationDate());
		buffer.append(" isOwner=" + getIsOwner());
		buffer.append(" name=" + getName());
		buffer.append(" transactionPolicies=" + StringUtils.join((TransactionPolicy[])fields.get("TransactionPolicies"), ","));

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
		// this() builds the map first; the seven account and network keys not set here stay null.
		this();
		fields.put("Number", number);
		fields.put("Holder", holder);
		fields.put("Status", status);
		fields.put("ExpirationDate", expirationDate);
		fields.put("IsOwner", isOwner);
		fields.put("Name", name);
		fields.put("TransactionPolicies", transactionPolicies);
	}
}
