/*
 * Holds a loan securities account detail reply as an ordered map from XML element name to value.
 * The no-argument constructor sets every key to null for parsing to fill, while the long
 * constructor fills them from typed arguments. Parsing hands the CommonServiceOutput element to a
 * nested parser and stores other elements' text. Numeric getters convert a stored String into a
 * Double or Integer through GeneralUtils on read, passing it the map and key; values that are
 * already typed are returned directly. Text fields such as NextInterestPayment and NomeIndexante
 * are returned as stored.
 */
package obfuscated;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class LoanSecuritiesAccountDetailOutput extends XmlRecord {
    public LoanSecuritiesAccountDetailOutput() {
        super();
        this.rootElement = "LoanSecuritiesAccountDetailOutput";
        // Nineteen keys are put in a fixed order; LinkedHashMap keeps that order for later puts of
        // the same keys.
        this.fields = new LinkedHashMap<>();
        this.fields.put("CommonServiceOutput", null);
        this.fields.put("AuthorizedLimit", null);
        this.fields.put("LedgerBalance", null);
        this.fields.put("AuthorizedBalance", null);
        this.fields.put("AuthorizedCoverageRatio", null);
        this.fields.put("ActualCoverageRatio", null);
        this.fields.put("NominalInterestRate", null);
        this.fields.put("EffectiveInterestRate", null);
        this.fields.put("TotalInterestDue", null);
        this.fields.put("NextInterestPayment", null);
        this.fields.put("InterestRate", null);
        this.fields.put("AmountTitlesInWallet", null);
        this.fields.put("ValueTitlesInWallet", null);
        this.fields.put("ExposureDegree", null);
        this.fields.put("MaxExposureDegree", null);
        this.fields.put("OversightDaysNumber", null);
        this.fields.put("NomeIndexante", null);
        this.fields.put("ValorIndexante", null);
        this.fields.put("Spread", null);
        // Seventeen of the nineteen keys are required: AuthorizedBalance and EffectiveInterestRate
        // are put in the map but left out of this list.
        this.requiredFields = new ArrayList<>(Arrays.asList("CommonServiceOutput",
                "AuthorizedLimit", "LedgerBalance",
                "AuthorizedCoverageRatio", "ActualCoverageRatio",
                "NominalInterestRate", "TotalInterestDue",
                "NextInterestPayment", "InterestRate",
                "AmountTitlesInWallet", "ValueTitlesInWallet",
                "ExposureDegree", "MaxExposureDegree", "OversightDaysNumber",
                "NomeIndexante", "ValorIndexante", "Spread"));
    }

    @Override
    public void parseElement(String str, InputStream inputStream, XmlPullParser xmlPullParser) throws IOException, XmlPullParserException {
        String name = xmlPullParser.getName();
        // The name match ignores case; the nested element is handled entirely by GeneralUtils.
        if (name.equalsIgnoreCase("CommonServiceOutput")) {
            GeneralUtils.parseAndStoreSecond(inputStream, xmlPullParser, this.fields, str);
            // Returning here keeps the text loop below from running over the nested element.
            return;
        }
        // Read text content until the matching end tag is reached.
        while (xmlPullParser.getEventType() != XmlPullParser.END_TAG || !name.equals(xmlPullParser.getName())) {
            // Each pass reads one event. Text is stored under the key passed in as str, not under
            // the element name, and only when the map already holds that key, so an unknown
            // element is read through to its end tag without adding an entry. If the element
            // yields several text events, the last one overwrites the earlier ones.
            if (xmlPullParser.next() == XmlPullParser.TEXT && this.fields.containsKey(str)) {
                this.fields.put(str, xmlPullParser.getText());
            }
        }
    }

    /**
     * Returns the stored value as a Double; stored text is converted through GeneralUtils first,
     * and null is returned as null.
     */
    public Double getActualCoverageRatio() {
        Object value = this.fields.get("ActualCoverageRatio");
        if (value instanceof String) {
            String text = (String) value;
            value = GeneralUtils.putDoubleAndParse(text, this.fields, "ActualCoverageRatio", text);
        }
        return (Double) value;
    }

    /**
     * Same lazy conversion as the other Double getters, applied to the AmountTitlesInWallet key.
     */
    public Double getAmountTitlesInWallet() {
        Object value = this.fields.get("AmountTitlesInWallet");
        if (value instanceof String) {
            String text = (String) value;
            value = GeneralUtils.putDoubleAndParse(text, this.fields, "AmountTitlesInWallet", text);
        }
        return (Double) value;
    }

    /**
     * AuthorizedBalance is in the map but not in the required list, so this can return null after
     * parsing even when the other required fields were read.
     */
    public Double getAuthorizedBalance() {
        Object value = this.fields.get("AuthorizedBalance");
        if (value instanceof String) {
            String text = (String) value;
            value = GeneralUtils.putDoubleAndParse(text, this.fields, "AuthorizedBalance", text);
        }
        return (Double) value;
    }

    /**
     * A Double passed to the long constructor is returned without going through GeneralUtils,
     * since only a String triggers conversion.
     */
    public Double getAuthorizedCoverageRatio() {
        Object value = this.fields.get("AuthorizedCoverageRatio");
        if (value instanceof String) {
            String text = (String) value;
            value = GeneralUtils.putDoubleAndParse(text, this.fields, "AuthorizedCoverageRatio", text);
        }
        return (Double) value;
    }

    /**
     * Converts stored text for AuthorizedLimit through GeneralUtils; an already typed value is
     * cast directly.
     */
    public Double getAuthorizedLimit() {
        Object value = this.fields.get("AuthorizedLimit");
        if (value instanceof String) {
            String text = (String) value;
            value = GeneralUtils.putDoubleAndParse(text, this.fields, "AuthorizedLimit", text);
        }
        return (Double) value;
    }

    /**
     * The value here is whatever GeneralUtils stored while parsing, or the object passed to the
     * long constructor; it is cast without conversion.
     */
    public CommonServiceOutput getCommonServiceOutput() {
        return (CommonServiceOutput) this.fields.get("CommonServiceOutput");
    }

    /**
     * Same String-to-Double pattern, applied to the ExposureDegree key.
     */
    public Double getExposureDegree() {
        Object value = this.fields.get("ExposureDegree");
        if (value instanceof String) {
            String text = (String) value;
            value = GeneralUtils.putDoubleAndParse(text, this.fields, "ExposureDegree", text);
        }
        return (Double) value;
    }

    /**
     * Same String-to-Double pattern, applied to the LedgerBalance key.
     */
    public Double getLedgerBalance() {
        Object value = this.fields.get("LedgerBalance");
        if (value instanceof String) {
            String text = (String) value;
            value = GeneralUtils.putDoubleAndParse(text, this.fields, "LedgerBalance", text);
        }
        return (Double) value;
    }

    /**
     * Same String-to-Double pattern, applied to the MaxExposureDegree key.
     */
    public Double getMaxExposureDegree() {
        Object value = this.fields.get("MaxExposureDegree");
        if (value instanceof String) {
            String text = (String) value;
            value = GeneralUtils.putDoubleAndParse(text, this.fields, "MaxExposureDegree", text);
        }
        return (Double) value;
    }

    /**
     * Returned as the raw stored text; no parsing is applied.
     */
    public String getNextInterestPayment() {
        return (String) this.fields.get("NextInterestPayment");
    }

    /**
     * Returned as the raw stored text, like NextInterestPayment.
     */
    public String getNomeIndexante() {
        return (String) this.fields.get("NomeIndexante");
    }

    /**
     * Same String-to-Double pattern, applied to the NominalInterestRate key.
     */
    public Double getNominalInterestRate() {
        Object value = this.fields.get("NominalInterestRate");
        if (value instanceof String) {
            String text = (String) value;
            value = GeneralUtils.putDoubleAndParse(text, this.fields, "NominalInterestRate", text);
        }
        return (Double) value;
    }

    /**
     * The only Integer getter: stored text goes through GeneralUtils.putIntegerAndParse rather
     * than the Double variant.
     */
    public Integer getOversightDaysNumber() {
        Object value = this.fields.get("OversightDaysNumber");
        if (value instanceof String) {
            String text = (String) value;
            value = GeneralUtils.putIntegerAndParse(text, this.fields, "OversightDaysNumber", text);
        }
        return (Integer) value;
    }

    /**
     * Same String-to-Double pattern, applied to the Spread key.
     */
    public Double getSpread() {
        Object value = this.fields.get("Spread");
        if (value instanceof String) {
            String text = (String) value;
            value = GeneralUtils.putDoubleAndParse(text, this.fields, "Spread", text);
        }
        return (Double) value;
    }

    /**
     * Same String-to-Double pattern, applied to the TotalInterestDue key.
     */
    public Double getTotalInterestDue() {
        Object value = this.fields.get("TotalInterestDue");
        if (value instanceof String) {
            String text = (String) value;
            value = GeneralUtils.putDoubleAndParse(text, this.fields, "TotalInterestDue", text);
        }
        return (Double) value;
    }

    /**
     * Same String-to-Double pattern, applied to the ValorIndexante key.
     */
    public Double getValorIndexante() {
        Object value = this.fields.get("ValorIndexante");
        if (value instanceof String) {
            String text = (String) value;
            value = GeneralUtils.putDoubleAndParse(text, this.fields, "ValorIndexante", text);
        }
        return (Double) value;
    }

    /**
     * Returns a Double even though the long constructor takes this value as an Integer, because
     * that constructor widens it before storing.
     */
    public Double getValueTitlesInWallet() {
        Object value = this.fields.get("ValueTitlesInWallet");
        if (value instanceof String) {
            String text = (String) value;
            value = GeneralUtils.putDoubleAndParse(text, this.fields, "ValueTitlesInWallet", text);
        }
        return (Double) value;
    }

    /**
     * Builds the same nineteen-key map and required list as the no-argument constructor, then
     * fills each key from its argument. Typed values skip the getters' String conversion.
     */
    public LoanSecuritiesAccountDetailOutput(CommonServiceOutput commonServiceOutput, Double authorizedLimit, Double ledgerBalance, Double authorizedBalance, Double authorizedCoverageRatio, Double actualCoverageRatio, Double nominalInterestRate, Double effectiveInterestRate, Double totalInterestDue, String nextInterestPayment, Double interestRate, Double amountTitlesInWallet, Integer valueTitlesInWallet, Double exposureDegree, Double maxExposureDegree, Integer oversightDaysNumber, String nomeIndexante, Double valorIndexante, Double spread) {
        super();
        this.rootElement = "LoanSecuritiesAccountDetailOutput";
        this.fields = new LinkedHashMap<>();
        this.fields.put("CommonServiceOutput", null);
        this.fields.put("AuthorizedLimit", null);
        this.fields.put("LedgerBalance", null);
        this.fields.put("AuthorizedBalance", null);
        this.fields.put("AuthorizedCoverageRatio", null);
        this.fields.put("ActualCoverageRatio", null);
        this.fields.put("NominalInterestRate", null);
        this.fields.put("EffectiveInterestRate", null);
        this.fields.put("TotalInterestDue", null);
        this.fields.put("NextInterestPayment", null);
        this.fields.put("InterestRate", null);
        this.fields.put("AmountTitlesInWallet", null);
        this.fields.put("ValueTitlesInWallet", null);
        this.fields.put("ExposureDegree", null);
        this.fields.put("MaxExposureDegree", null);
        this.fields.put("OversightDaysNumber", null);
        this.fields.put("NomeIndexante", null);
        this.fields.put("ValorIndexante", null);
        this.fields.put("Spread", null);
        this.requiredFields = new ArrayList<>(Arrays.asList("CommonServiceOutput",
                "AuthorizedLimit", "LedgerBalance",
                "AuthorizedCoverageRatio", "ActualCoverageRatio",
                "NominalInterestRate", "TotalInterestDue",
                "NextInterestPayment", "InterestRate",
                "AmountTitlesInWallet", "ValueTitlesInWallet",
                "ExposureDegree", "MaxExposureDegree", "OversightDaysNumber",
                "NomeIndexante", "ValorIndexante", "Spread"));
        // These puts replace the null placeholders in place, so the field order set above is kept.
        this.fields.put("CommonServiceOutput", commonServiceOutput);
        this.fields.put("AuthorizedLimit", authorizedLimit);
        this.fields.put("LedgerBalance", ledgerBalance);
        this.fields.put("AuthorizedBalance", authorizedBalance);
        this.fields.put("AuthorizedCoverageRatio", authorizedCoverageRatio);
        this.fields.put("ActualCoverageRatio", actualCoverageRatio);
        this.fields.put("NominalInterestRate", nominalInterestRate);
        this.fields.put("EffectiveInterestRate", effectiveInterestRate);
        this.fields.put("TotalInterestDue", totalInterestDue);
        this.fields.put("NextInterestPayment", nextInterestPayment);
        this.fields.put("InterestRate", interestRate);
        this.fields.put("AmountTitlesInWallet", amountTitlesInWallet);
        // The Integer argument is widened to Double so getValueTitlesInWallet's Double cast
        // succeeds, for example 12 becomes 12.0; null stays null.
        this.fields.put("ValueTitlesInWallet", valueTitlesInWallet == null ? null : Double.valueOf(valueTitlesInWallet.doubleValue()));
        this.fields.put("ExposureDegree", exposureDegree);
        this.fields.put("MaxExposureDegree", maxExposureDegree);
        // Stored as an Integer, which matches the cast in getOversightDaysNumber.
        this.fields.put("OversightDaysNumber", oversightDaysNumber);
        this.fields.put("NomeIndexante", nomeIndexante);
        this.fields.put("ValorIndexante", valorIndexante);
        this.fields.put("Spread", spread);
    }
}
