/*
 * Models a branch record read from XML under the root BranchDetail, keeping each value in an
 * insertion-ordered map keyed by element name. parseElement picks a reader for each element:
 * BranchTypes and Address become string arrays, Availability becomes an array of
 * LocalizedDescription, and every other element is read as text. The getters either cast the
 * stored objects or pass them to AppUtils for Double and Boolean conversion. toString joins a
 * subset of the values for display. Both constructors build the same keys and required list, and
 * the second then overwrites the values.
 */
package obfuscated;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class BranchDetail extends XmlRecord {
    public BranchDetail() {
        this.rootElement = "BranchDetail";
        this.fields = new LinkedHashMap<String, Object>();
        this.fields.put("BranchId", null);
        this.fields.put("BranchTypes", null);
        this.fields.put("IsCashServiceDesk", null);
        this.fields.put("IsNightDrop", null);
        this.fields.put("Availability", null);
        this.fields.put("Address", null);
        this.fields.put("Latitude", null);
        this.fields.put("Longitude", null);
        this.fields.put("Name", null);
        // Distance is put into fields through GeneralUtils.putAndNewList, and the list it returns
        // becomes requiredFields. The eight keys added below then go into that list. Name is never
        // added to it.
        this.requiredFields = GeneralUtils.putAndNewList(this.fields, "Distance", null);
        this.requiredFields.add("BranchId");
        this.requiredFields.add("BranchTypes");
        this.requiredFields.add("IsCashServiceDesk");
        this.requiredFields.add("IsNightDrop");
        this.requiredFields.add("Availability");
        this.requiredFields.add("Address");
        this.requiredFields.add("Latitude");
        this.requiredFields.add("Longitude");
    }

    @Override
    public void parseElement(String key, InputStream inputStream, XmlPullParser xmlPullParser) throws IOException, XmlPullParserException {
        String elementName = xmlPullParser.getName();
        // Element names are matched ignoring case, while the map entry is chosen by the key
        // argument.
        if (elementName.equalsIgnoreCase("BranchTypes")) {
            AppUtils.parseStringArray(key, elementName, this.fields, xmlPullParser);
        } else if (elementName.equalsIgnoreCase("Address")) {
            AppUtils.parseStringArray(key, elementName, this.fields, xmlPullParser);
        } else if (elementName.equalsIgnoreCase("Availability")) {
            AppUtils.parseElements(key, elementName, LocalizedDescription.class, this.fields, inputStream, xmlPullParser);
        } else {
            AppUtils.readTextIntoMap(key, elementName, this.fields, xmlPullParser);
        }
    }

    /**
     * Returns null when no Address element was parsed and none was passed to the constructor.
     */
    public String[] getAddress() {
        return (String[])this.fields.get("Address");
    }

    public LocalizedDescription[] getAvailability() {
        return (LocalizedDescription[])this.fields.get("Availability");
    }

    public String getBranchId() {
        return (String)this.fields.get("BranchId");
    }

    public String[] getBranchTypes() {
        return (String[])this.fields.get("BranchTypes");
    }

    /**
     * No constructor takes a distance, so this value comes only from parsing.
     */
    public Double getDistance() {
        return AppUtils.getDoubleValue(this.fields, "Distance");
    }

    public Boolean getIsCashServiceDesk() {
        return AppUtils.getBooleanValue(this.fields, "IsCashServiceDesk");
    }

    public Boolean getIsNightDrop() {
        return AppUtils.getBooleanValue(this.fields, "IsNightDrop");
    }

    public Double getLatitude() {
        return AppUtils.getDoubleValue(this.fields, "Latitude");
    }

    public Double getLongitude() {
        return AppUtils.getDoubleValue(this.fields, "Longitude");
    }

    public String getName() {
        return (String)this.fields.get("Name");
    }

    /**
     * Leaves out Address, Availability and Distance. A null branch-type array is handed to
     * StringUtils.joinWithSpaces as is.
     */
    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("id=");
        stringBuilder.append(this.getBranchId());
        stringBuilder.append(" name=");
        stringBuilder.append(this.getName());
        stringBuilder.append(" branchTypes=");
        stringBuilder.append(StringUtils.joinWithSpaces(this.getBranchTypes()));
        stringBuilder.append(" isCashServiceDesk=");
        stringBuilder.append(this.getIsCashServiceDesk());
        stringBuilder.append(" isNightDrop=");
        stringBuilder.append(this.getIsNightDrop());
        stringBuilder.append(" lat=");
        stringBuilder.append(this.getLatitude());
        stringBuilder.append(" lon=");
        stringBuilder.append(this.getLongitude());
        return stringBuilder.toString();
    }

    /**
     * Every key is first put with null so the map has the same key order as in the parsing
     * constructor. The arguments then overwrite those entries without changing that order.
     */
    public BranchDetail(String branchId, String[] branchTypes, Boolean isCashServiceDesk, Boolean isNightDrop, LocalizedDescription[] availability, String[] address, Double latitude, Double longitude, String name) {
        this.rootElement = "BranchDetail";
        this.fields = new LinkedHashMap<String, Object>();
        this.fields.put("BranchId", null);
        this.fields.put("BranchTypes", null);
        this.fields.put("IsCashServiceDesk", null);
        this.fields.put("IsNightDrop", null);
        this.fields.put("Availability", null);
        this.fields.put("Address", null);
        this.fields.put("Latitude", null);
        this.fields.put("Longitude", null);
        this.fields.put("Name", null);
        this.requiredFields = GeneralUtils.putAndNewList(this.fields, "Distance", null);
        this.requiredFields.add("BranchId");
        this.requiredFields.add("BranchTypes");
        this.requiredFields.add("IsCashServiceDesk");
        this.requiredFields.add("IsNightDrop");
        this.requiredFields.add("Availability");
        this.requiredFields.add("Address");
        this.requiredFields.add("Latitude");
        this.requiredFields.add("Longitude");
        this.fields.put("BranchId", branchId);
        this.fields.put("BranchTypes", branchTypes);
        this.fields.put("IsCashServiceDesk", isCashServiceDesk);
        this.fields.put("IsNightDrop", isNightDrop);
        this.fields.put("Availability", availability);
        this.fields.put("Address", address);
        this.fields.put("Latitude", latitude);
        this.fields.put("Longitude", longitude);
        this.fields.put("Name", name);
    }
}
