package obfuscated;

import java.util.Locale;

/**
 * One localized text of a transaction configuration (a message of a description or a label): the
 * language code and the text in that language.
 */
public class BeneficiaryDetail extends XmlRecord {

    public BeneficiaryDetail() {
        this.rootElement = "Message";
        this.fields.put("Language", null);
        this.fields.put("Description", null);
        this.requiredFields.add("Language");
        this.requiredFields.add("Description");
    }

    public String getLanguage() {
        return (String) this.fields.get("Language");
    }

    public String getDescription() {
        return (String) this.fields.get("Description");
    }

    /** The text, as localized values are read by language. */
    public String getValue() {
        return getDescription();
    }

    /** The locale of the language code, e.g. "pt" or "pt-PT"; null without a language. */
    public Locale getLocale() {
        String language = getLanguage();
        return language == null ? null : Locale.forLanguageTag(language.replace('_', '-'));
    }
}
