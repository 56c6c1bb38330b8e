/*
 * Holds a service response listing asset and liability items plus three numeric totals, stored as
 * entries in the inherited fields map under element-name keys. Values reach the map either through
 * the value-taking constructor or through parseElement, which receives each element the pull
 * parser reaches and routes it by tag name. The getters read the map back. The three numeric
 * getters accept either a Double or the raw text that parsing leaves behind, and pass that text to
 * GeneralUtils.putDoubleAndParse.
 */
package obfuscated;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class AssetsAndLiabilitiesOutput extends BaseServiceOutput {

    /**
     * Element names also serve as keys into the inherited fields map, and parseElement compares
     * incoming tag names against them.
     */
    private static final String ELEM_ASSETS = "Assets";
    private static final String ELEM_LIABILITIES = "Liabilities";

    private static final String ELEM_ASSETS_AND_LIABILITIES_DIFFERENCE = "AssetsAndLiabilitiesDifference";
    private static final String ELEM_TOTAL_ASSETS_VALUE = "TotalAssetsValue";
    private static final String ELEM_TOTAL_LIABILITIES_VALUE = "TotalLiabilitiesValue";
    private static final String ELEM_ID = "Id";

    /**
     * Passes a null CommonServiceOutput to the main constructor, so every key is still registered.
     */
    public AssetsAndLiabilitiesOutput() {
        this(null);
    }

    public AssetsAndLiabilitiesOutput(CommonServiceOutput commonServiceOutput) {
        super(commonServiceOutput);

        rootElement = "AssetsAndLiabilitiesOutput";

        // Every key is registered with a null value and also marked required. The value-taking
        // constructor later overwrites these nulls.
        fields.put(ELEM_ID, null);
        fields.put(ELEM_ASSETS, null);
        fields.put(ELEM_LIABILITIES, null);
        fields.put(ELEM_TOTAL_ASSETS_VALUE, null);
        fields.put(ELEM_TOTAL_LIABILITIES_VALUE, null);
        fields.put(ELEM_ASSETS_AND_LIABILITIES_DIFFERENCE, null);

        requiredFields.add(ELEM_ID);
        requiredFields.add(ELEM_ASSETS);
        requiredFields.add(ELEM_LIABILITIES);
        requiredFields.add(ELEM_TOTAL_ASSETS_VALUE);
        requiredFields.add(ELEM_TOTAL_LIABILITIES_VALUE);
        requiredFields.add(ELEM_ASSETS_AND_LIABILITIES_DIFFERENCE);
    }

    @Override
    public void parseElement(String prefix, InputStream parentInputStream, XmlPullParser parser) throws IOException, XmlPullParserException {
        String elem = parser.getName();

        // Tag names are compared case-insensitively, so "assets" and "ASSETS", for example, take
        // the same branch.
        if ("CommonServiceOutput".equalsIgnoreCase(elem)) {
            // The nested common block is passed to GeneralUtils.parseAndStoreSecond together with
            // the map and prefix, rather than being read as text.
            GeneralUtils.parseAndStoreSecond(parentInputStream, parser, fields, prefix);
        } else if (ELEM_ASSETS.equalsIgnoreCase(elem) || ELEM_LIABILITIES.equalsIgnoreCase(elem)) {
            // Both list elements share one item type, AssetsAndLiabilitiesItem, and the actual tag
            // name elem is passed along with the map and parser.
            AppUtils.parseElements(prefix,
                    elem,
                    AssetsAndLiabilitiesItem.class,
                    fields,
                    parentInputStream,
                    parser);
        } else {
            // Any other tag, including Id and the three totals, goes through readTextIntoMap. The
            // numeric getters therefore check for String values.
            AppUtils.readTextIntoMap(prefix, elem, fields, parser);
        }
    }

    public AssetsAndLiabilitiesOutput(CommonServiceOutput commonServiceOutput,
                                      String id,
                                      AssetsAndLiabilitiesItem[] assets,
                                      AssetsAndLiabilitiesItem[] liabilities,
                                      Double totalAssetsValue,
                                      Double totalLiabilitiesValue,
                                      Double assetsAndLiabilitiesDifference) {
        // Delegating first registers all keys and required markers, and then the supplied values
        // replace the nulls. A null argument leaves its null in place.
        this(commonServiceOutput);

        fields.put(ELEM_ID, id);
        fields.put(ELEM_ASSETS, assets);
        fields.put(ELEM_LIABILITIES, liabilities);
        fields.put(ELEM_TOTAL_ASSETS_VALUE, totalAssetsValue);
        fields.put(ELEM_TOTAL_LIABILITIES_VALUE, totalLiabilitiesValue);
        fields.put(ELEM_ASSETS_AND_LIABILITIES_DIFFERENCE, assetsAndLiabilitiesDifference);
    }

    public AssetsAndLiabilitiesItem[] getAssets() {
        // Returns null when nothing was stored. The cast throws ClassCastException if the key
        // holds anything other than an item array.
        return (AssetsAndLiabilitiesItem[]) fields.get(ELEM_ASSETS);
    }

    public Double getAssetsAndLiabilitiesDifference() {
        // When text is stored under the key, the text, the map and the key go to
        // GeneralUtils.putDoubleAndParse. Otherwise the stored object, expected to be a Double or
        // null, is cast and returned.
        return (Double) (fields.get(ELEM_ASSETS_AND_LIABILITIES_DIFFERENCE) instanceof String ?
                GeneralUtils.putDoubleAndParse((String) fields.get(ELEM_ASSETS_AND_LIABILITIES_DIFFERENCE), this.fields, ELEM_ASSETS_AND_LIABILITIES_DIFFERENCE, (String) fields.get(ELEM_ASSETS_AND_LIABILITIES_DIFFERENCE)) :
                fields.get(ELEM_ASSETS_AND_LIABILITIES_DIFFERENCE));
    }

    public AssetsAndLiabilitiesItem[] getLiabilities() {
        return (AssetsAndLiabilitiesItem[]) fields.get(ELEM_LIABILITIES);
    }

    /**
     * Uses the same String-or-Double handling as getAssetsAndLiabilitiesDifference, applied to the
     * total assets key.
     */
    public Double getTotalAssetsValue() {
        return (Double) (fields.get(ELEM_TOTAL_ASSETS_VALUE) instanceof String ?
                GeneralUtils.putDoubleAndParse((String) fields.get(ELEM_TOTAL_ASSETS_VALUE),
                        this.fields,
                        ELEM_TOTAL_ASSETS_VALUE,
                        (String) fields.get(ELEM_TOTAL_ASSETS_VALUE)) :
                fields.get(ELEM_TOTAL_ASSETS_VALUE));
    }

    /**
     * Uses the same String-or-Double handling, applied to the total liabilities key.
     */
    public Double getTotalLiabilitiesValue() {
        return (Double) (fields.get(ELEM_TOTAL_LIABILITIES_VALUE) instanceof String ?
                GeneralUtils.putDoubleAndParse((String) fields.get(ELEM_TOTAL_LIABILITIES_VALUE),
                        this.fields,
                        ELEM_TOTAL_LIABILITIES_VALUE,
                        (String) fields.get(ELEM_TOTAL_LIABILITIES_VALUE)) :
                fields.get(ELEM_TOTAL_LIABILITIES_VALUE));
    }
}
