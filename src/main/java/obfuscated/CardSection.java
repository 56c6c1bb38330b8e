package obfuscated;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * One group of cards the payment forms offer as payment source: the cards and the sequence of the
 * account they are charged to (the card account for credit cards, the current account for debit
 * cards).
 */
public class CardSection extends XmlRecord {

    public CardSection() {
        rootElement = "CardSection";
        fields = new LinkedHashMap<String, Object>();
        fields.put("Cards", null);
        fields.put("CardAccountSequence", null);
        fields.put("CurrentAccountSequence", null);
    }

    /** Cards is a list of Card elements; the other children are stored as text. */
    @Override
    public void parseElement(String key, InputStream inputStream, XmlPullParser parser) throws IOException, XmlPullParserException {
        if ("Cards".equalsIgnoreCase(parser.getName())) {
            AppUtils.parseElements(key, parser.getName(), Card.class, this.fields, inputStream, parser);
        } else {
            super.parseElement(key, inputStream, parser);
        }
    }

    public Card[] getCards() {
        return (Card[]) fields.get("Cards");
    }
}
