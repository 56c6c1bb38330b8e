/*
 * Account record parsed from XML. The constructor fixes the element name and an ordered map of
 * expected fields, and parseElement fills that map as tags arrive. The getters read values back,
 * and some of them convert text to numbers on first access and write the converted value into the
 * map.
 */
package obfuscated;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class VisibleAccount extends XmlRecord
{
	public VisibleAccount (){
		this.rootElement="VisibleAccount";
		// LinkedHashMap keeps insertion order, so iterating the map sees the fields in the order
		// they are listed here.
		this.fields = new LinkedHashMap<>();
		this.fields.put("UniqueId", null);
		this.fields.put("Sequence", null);
		this.fields.put("Company", null);
		this.fields.put("Product", null);
		this.fields.put("SubProduct", null);
		this.fields.put("Number", null);
		this.fields.put("Type", null);
		this.fields.put("Name", null);
		this.fields.put("Alias", null);
		this.fields.put("Currency", null);
		this.fields.put("Visible", null);
		this.fields.put("LedgerBalance", null);
		this.fields.put("UsableBalance", null);
		this.fields.put("AvailableBalance", null);
		this.fields.put("OwnerCompanyName", null);
		// SubProduct, Name, Alias and OwnerCompanyName are the only fields not listed as required.
		this.requiredFields = new ArrayList<>(Arrays.asList(new String[]{"UniqueId", "Sequence", "Company", "Product", "Number", "Type", "Currency", "Visible", "LedgerBalance", "UsableBalance", "AvailableBalance"}));
	}

	@Override
	public void parseElement(String tag, InputStream inputStream, XmlPullParser xpp) throws IOException, XmlPullParserException {
		AppUtils.readTextIntoMap(tag, xpp.getName(), this.fields, xpp);
	}

	public Short getCompany()
	{		
		// The stored value starts as parsed text and becomes a Short after the first call. A null
		// entry is returned as null, and non-numeric text makes Short.valueOf throw
		// NumberFormatException.
		Object num = this.fields.get("Company");
		if (num instanceof String) {
			num = Short.valueOf((String) num);
			this.fields.put("Company", (Short) num);
		}
		return ((Short) num);
	}
	
	public String getUniqueId() {
		return ((String) this.fields.get("UniqueId"));
	}

	public boolean isVisible()
	{
		Boolean ret = AppUtils.getBooleanValue(this.fields, "Visible");
		// A missing or null Visible value counts as not visible.
		return (ret != null && ret.booleanValue());
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		// toString also converts the Sequence text to an Integer and stores it back in the map,
		// and through getCompany it does the same for Company, so printing the record changes the
		// types of those field values.
		Object num = this.fields.get("Sequence");
		if (num instanceof String) {
			num = Integer.valueOf((String) num);
			this.fields.put("Sequence", (Integer) num);
		}
		sb.append("seq=" + ((Integer) num));
		sb.append(" company=" + getCompany());
		sb.append(" product=" + ((String) this.fields.get("Product"))); sb.append(" subProduct=" + ((String) this.fields.get("SubProduct")));
		sb.append(" nr=" + ((String) this.fields.get("Number")));
		sb.append(" type=" + ((String) this.fields.get("Type")));
		sb.append(" name=" + ((String) this.fields.get("Name")));
		sb.append(" alias=" + ((String) this.fields.get("Alias")));
		sb.append(" currency=" + ((String) this.fields.get("Currency")));
		sb.append(" visible=" + isVisible());
		sb.append(" ledger bal=" + ((String) this.fields.get("LedgerBalance")));
		sb.append(" usable bal=" + ((String) this.fields.get("UsableBalance")));
		sb.append(" available bal=" + ((String) this.fields.get("AvailableBalance")));
		sb.append(" ownerCompanyName=" + ((String) this.fields.get("OwnerCompanyName")));

		return sb.toString();
	}
}
