/*
 * Holds one beneficiary as an insertion-ordered map of named fields inherited from XmlRecord, with
 * nested arrays of phone, e-mail and transaction records beside plain string values. The
 * constructors seed every key, so setters and getters only replace or cast values under a fixed
 * key set. parseElement is called with the parser on a child element's start tag; for Telephones,
 * EmailAddresses and Transactions it builds child records by letting each one parse from the same
 * parser, and for other elements it stores the element's text.
 */
package obfuscated;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/*
 * Represents a Beneficiary and groups its telephones, e-mail addresses and transactions.
 */
public class Beneficiary extends XmlRecord {
	
	public boolean dirty;  //flag to know if it has changed
	public boolean saved;
	
	/** Empty Constructor */
	public Beneficiary() {
		this.dirty = false;
		this.saved = false;
		this.rootElement = "Beneficiary";
		
		// A LinkedHashMap keeps keys in the order put here, so iterating the fields always follows
		// this sequence. BeneficiaryId starts as "" while the rest start as null.
		this.fields = new LinkedHashMap<String, Object>();
		this.fields.put("BeneficiaryId", "");
		this.fields.put("GroupId", null);
		this.fields.put("BeneficiaryName", null);
		this.fields.put("Telephones", null);
		this.fields.put("EmailAddresses", null);
        this.fields.put("CreationDate", null);
        this.fields.put("Transactions", null);
        this.fields.put("PhotoPath", null);

        // BeneficiaryId and PhotoPath are left out of the required list.
        this.requiredFields = new ArrayList<String>(Arrays.asList("GroupId", "BeneficiaryName",
        				"Telephones", "EmailAddresses", "CreationDate", "Transactions"));
	}
	
	/** Constructor with all field values */
	public Beneficiary(String beneficiaryId, String groupId, String beneficiaryName,
			BeneficiaryPhone[] telephones, BeneficiaryEmailAddress[] emailAddresses, String creationDate,
			BeneficiaryTransaction[] transactions, String photoPath) {		
		// Running the empty constructor first seeds every key, so the puts below replace values
		// without changing the key order.
		this(); // call the empty constructor
		
		// A null id is stored as "", matching the empty constructor's default.
		if (beneficiaryId == null) fields.put("BeneficiaryId", "");
		else fields.put("BeneficiaryId", beneficiaryId);
		fields.put("GroupId", groupId);
		fields.put("BeneficiaryName", beneficiaryName);
		fields.put("Telephones", telephones);
		fields.put("EmailAddresses", emailAddresses);
        fields.put("CreationDate", creationDate);
        fields.put("Transactions", transactions);
        fields.put("PhotoPath", photoPath);
	} 
	
		
	/************************************************
	 * setters
	 ************************************************/
	public void setDirty(boolean isDirty) { this.dirty = isDirty; }
	public void setSaved(boolean isSaved) { this.saved = isSaved; }
	/**
	 * Unlike the full constructor, this setter stores null as given, so getBeneficiaryId can then
	 * return null.
	 */
	public void setBeneficiaryId(String beneficiaryId){
		fields.put("BeneficiaryId", beneficiaryId); }
	public void setBeneficiaryName(String beneficiaryName){
		fields.put("BeneficiaryName", beneficiaryName); }
	
	
	/************************************************
	 * getters
	 ************************************************/
	public String getBeneficiaryId(){ return (String)fields.get("BeneficiaryId")	;}
	public String getBeneficiaryName(){ return (String)fields.get("BeneficiaryName")	;}	
	public BeneficiaryEmailAddress[] getEmailAddresses(){ return (BeneficiaryEmailAddress[])fields.get("EmailAddresses")	;}
	public String getGroupId(){ return (String)fields.get("GroupId")	;}
	public String getPhotoPath(){ return (String)fields.get("PhotoPath")	;}
	/**
	 * Each getter casts the stored value; an unset field returns null, and a value of another type
	 * throws ClassCastException.
	 */
	public BeneficiaryPhone[] getTelephones() {	return (BeneficiaryPhone[])(fields.get("Telephones"));}
	public BeneficiaryTransaction[] getTransactions(){ return (BeneficiaryTransaction[])fields.get("Transactions")	;}	
	
		
	/** Short description with id, name and dirty flag */
	@Override
	public String toString() {
		// A new empty Beneficiary prints as "id= name=null dirty=false", because the id defaults
		// to "" and a null name is appended as the text null.
		return new StringBuilder()
   	   	.append("id=")
   	   		.append(getBeneficiaryId())
   	   	.append(" name=")
   	 		.append(getBeneficiaryName())
   	 	.append(" dirty=")
   	 		.append(dirty)
   	 	.toString();
    }
	
	
	@Override
	public void parseElement(String name, InputStream is, XmlPullParser parser) 
    		throws IOException, XmlPullParserException{
    	
		// The parser sits on this element's start tag, so its name marks the end tag that ends the
		// loops below.
		String parentNode = parser.getName(); // to know where to stop			
        if (parentNode.equalsIgnoreCase("Telephones")) {
        	List<XmlRecord> result = new ArrayList<XmlRecord>();
        	// xsi:nil="true" (any case) returns at once, leaving the field as it was, null by
        	// default; any other value is parsed as normal.
        	String nullAtt = parser.getAttributeValue("http://www.w3.org/2001/XMLSchema-instance", "nil");
            if (nullAtt != null) {
            	boolean nullV = Boolean.valueOf(nullAtt);
            	if (nullV) return;
            }    			
            // Each pass lets one child record consume its own element, then steps forward; an
            // element with no children yields an empty array, not null.
            parser.next(); // go down in the hierarchy
            // Dispatch matches the name ignoring case, but this end-tag check is case-sensitive.
            while (!(parser.getEventType() == XmlPullParser.END_TAG && 
            		parentNode.equals(parser.getName())) ) {
            	XmlRecord e = new BeneficiaryPhone();
            	e.parse(is, parser);
            	result.add(e);
            	parser.next(); // go to the end tag or next complex Type
            }
            // The array is stored under the key passed in as name, not under the tag read from the
            // parser.
            fields.put(name, result.toArray(new BeneficiaryPhone[result.size()]));
        }		
        else if (parentNode.equalsIgnoreCase("EmailAddresses")) {
        	List<XmlRecord> result = new ArrayList<XmlRecord>();
        	String nullAtt = parser.getAttributeValue("http://www.w3.org/2001/XMLSchema-instance", "nil");
            if (nullAtt != null) {
            	boolean nullV = Boolean.valueOf(nullAtt);
            	if (nullV) return;
            }    			
            parser.next(); // go down in the hierarchy
            while (!(parser.getEventType() == XmlPullParser.END_TAG && 
            		parentNode.equals(parser.getName())) ) {
            	XmlRecord e = new BeneficiaryEmailAddress();
            	e.parse(is, parser);
            	result.add(e);
            	parser.next(); // go to the end tag or next complex Type
            }
            fields.put(name, result.toArray(new BeneficiaryEmailAddress[result.size()]));
        }
        else if (parentNode.equalsIgnoreCase("Transactions")) {
        	List<XmlRecord> result = new ArrayList<XmlRecord>();
        	String nullAtt = parser.getAttributeValue("http://www.w3.org/2001/XMLSchema-instance", "nil");
            if (nullAtt != null) {
            	boolean nullV = Boolean.valueOf(nullAtt);
            	if (nullV) return;
            }
            parser.next(); // go down in the hierarchy
            while (!(parser.getEventType() == XmlPullParser.END_TAG && 
            		parentNode.equals(parser.getName())) ) {
            	XmlRecord e = new BeneficiaryTransaction();
            	e.parse(is, parser);
            	result.add(e);
            	parser.next(); // go to the end tag or next complex Type
            }
            fields.put(name, result.toArray(new BeneficiaryTransaction[result.size()]));
        }
        else {	        
	        // Advances until this element's end tag; each text event overwrites the value, so the
	        // last text segment wins, and an element with no text leaves the field unchanged.
	        while (!(parser.getEventType() == XmlPullParser.END_TAG && 
	        		parentNode.equals(parser.getName())) ) {
	        	int event = parser.next();
	        	if (event == XmlPullParser.TEXT){
	        		// Only keys seeded by the constructor are written, so unknown elements are
	        		// read past and dropped.
	        		if (fields.containsKey(name)){
	        			fields.put(name, parser.getText());
	        		}	        		
	        	}
	        }
        }
	}

}
