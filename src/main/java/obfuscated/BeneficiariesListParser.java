package obfuscated;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class BeneficiariesListParser extends BaseServiceOutput {
	
	public BeneficiariesListParser() {
		super(null);
		rootElement = "BeneficiariesListOutput";
		fields.put("TotalPages", null);
		fields.put("PageRecords", null);
		fields.put("BeneficiariesGroups", null);
		
		// CommonServiceOutput is required in addition to the three fields declared in this
		// constructor.
		requiredFields = new ArrayList<String>(Arrays.asList("CommonServiceOutput", "TotalPages", "PageRecords", "BeneficiariesGroups"));
	}

	@Override
	public void parseElement(String tag, InputStream inputStream, XmlPullParser parser) throws IOException, XmlPullParserException {
		String nodeName = parser.getName();
		
		if (nodeName.equalsIgnoreCase("CommonServiceOutput")) {
			
			GeneralUtils.parseAndStoreSecond(inputStream, parser, fields, tag);
			
		} else if (nodeName.equalsIgnoreCase("BeneficiariesGroups")) {
			
			// do we have array elements?
            List<BeneficiariesGroupParser> itemRecords = new ArrayList<BeneficiariesGroupParser>();
            
            // Only the text "true", in any letter case, counts as nil. An absent attribute means
            // items follow.
            String nilStatus = parser.getAttributeValue("http://www.w3.org/2001/XMLSchema-instance", "nil");
            
            // if 'nil' is true, then no array items follow
            boolean isNil = (nilStatus != null) && (Boolean.valueOf(nilStatus)) ;
            
            // When the group is nil, the field keeps its earlier value, which is null unless
            // already set.
            if (!isNil) {
            	
            	// iterate over array elements
            	parser.next(); // advance to the first item or end tag
            	// Ends at the closing tag matching nodeName. Each item parser must leave the
            	// parser on its own end tag, or the next() skips past the next item.
            	while(parser.getEventType() != XmlPullParser.END_TAG || !nodeName.equals(parser.getName())) {
            		
            		BeneficiariesGroupParser itemParser = new BeneficiariesGroupParser();
            		itemParser.parse(inputStream, parser);
            		
            		itemRecords.add(itemParser);
            		parser.next(); // advance to the next item or end tag
            	}
            	
            	// after the while loop we should be at the BeneficiariesGroups end tag
            	fields.put(tag, itemRecords.toArray(new BeneficiariesGroupParser[itemRecords.size()]));
            }
		} else {
    		// read up to the end of the current element, storing its text
    		while(parser.getEventType() != XmlPullParser.END_TAG || !nodeName.equals(parser.getName())) {
    			
    			// Each text event overwrites the last, and only keys already in fields are stored.
    			// Unknown tags are still read through to their end tag.
    			int event = parser.next();
    			
    			if (event == XmlPullParser.TEXT && fields.containsKey(tag)) {
	      			 fields.put(tag, parser.getText());
	      	      	} 
	        	}
		}
	}
	
	@Override
	public CommonServiceOutput getCommonServiceOutput() {
		// Returns null if nothing was stored. Throws ClassCastException if the stored value is of
		// another type.
		return (CommonServiceOutput)fields.get("CommonServiceOutput");
	}
}
