/*
 * Holds a language and a list of description strings read from XML, kept in the inherited fields
 * map under "Language" and "Description", both required. parseElement is called for each child
 * element with the parser on its start tag. A Description element collects the text of each nested
 * element whose name contains "string" into a String[]. Any other tag stores its last text in the
 * map if the key exists. The getters cast the map values back to those types.
 */
package obfuscated;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class LocalizedDescription extends XmlRecord {
	
	public LocalizedDescription() {
		rootElement = "AvailabilitySchedule";
		fields = new LinkedHashMap<String, Object>();
		fields.put("Language", null);
		fields.put("Description", null);		
		requiredFields = new ArrayList<String>(Arrays.asList(new String[] { "Language", "Description"} ) );
	}
	
	@Override
	public void parseElement(String fieldName, InputStream inputStream, XmlPullParser parser) throws IOException, XmlPullParserException{
		
		String tagName = parser.getName();
		//In case it is the Description tag, add the values into a list
		if (tagName.equalsIgnoreCase("Description")) {
			ArrayList<String> descriptions = new ArrayList<String>();
			
			// An xsi:nil="true" Description returns at once, leaving the field as it was, which is
			// null after the no-argument constructor.
			String nil = parser.getAttributeValue("http://www.w3.org/2001/XMLSchema-instance", "nil");
			if (nil!=null && Boolean.valueOf(nil))
				return;
			
			parser.next();
			// Walks until the matching end tag. For
			// <Description><x:string>a</x:string><x:string>b</x:string></Description> this yields
			// {"a", "b"}. A string element with no text adds nothing.
			while (parser.getEventType()!=XmlPullParser.END_TAG || !tagName.equals(parser.getName())) {
				if(parser.getEventType()==XmlPullParser.START_TAG) {
					if(parser.getName().contains("string")){
					  int event = parser.next();
					  if(event==XmlPullParser.TEXT)
						  descriptions.add(parser.getText());
					}
					
				}
				parser.next();
			}
			
			fields.put(fieldName, descriptions.toArray(new String[descriptions.size()]));
			return;
		}
		else {
			int event;
			while(true){
				event = parser.getEventType();
				if(event==XmlPullParser.END_TAG && tagName.equals(parser.getName()))
					break;
				event = parser.next();
				if(event==XmlPullParser.TEXT) {
					if(fields.containsKey(fieldName))
						fields.put(fieldName, parser.getText());
				}
				
			}
		}
		
	}

	public String[] getDescription() {
		return ((String[])fields.get("Description"));
	}
	
	public String getLanguage() {
		return (String) fields.get("Language");
	}
	
	public LocalizedDescription(String language, String[] description){
		rootElement = "AvailabilitySchedule";
		fields = new LinkedHashMap<String, Object>();
		fields.put("Language", null);
		fields.put("Description", null);		
		requiredFields = new ArrayList<String>(Arrays.asList(new String[] { "Language", "Description"} ) );
		fields.put("Language", language);
		fields.put("Description", description);
	}
}
