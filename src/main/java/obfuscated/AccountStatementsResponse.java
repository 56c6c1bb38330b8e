/*
 * Holds the fields of an AccountStatementsOutput XML record in a LinkedHashMap keyed by element
 * name, and fills them while parsing. parseElement receives a key str with the parser on an
 * element start. CommonServiceOutput is handed to a GeneralUtils helper, Statements is read as a
 * list of nested Statement records, and any other element keeps its text. The typed getters cast
 * straight from the map, so they return null until the field is filled.
 */
package obfuscated;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class AccountStatementsResponse extends XmlRecord {

    public AccountStatementsResponse(CommonServiceOutput commonServiceOutput, String statementTypeDescription, Integer count, Statement[] statements) {
        this.rootElement = "AccountStatementsOutput";
        this.fields = new LinkedHashMap<>();
        this.requiredFields = new ArrayList<>(Arrays.asList(new String[]{"CommonServiceOutput", "StatementTypeDescription", "StatementsCount", "Statements"}));
        this.fields.put("CommonServiceOutput", commonServiceOutput);
        this.fields.put("StatementTypeDescription", statementTypeDescription);
        this.fields.put("StatementsCount", count);
        this.fields.put("Statements", statements);
    }

    /**
     * All four keys are put with null values because the text branch of parseElement only stores a
     * value under a key that is already in the map.
     */
    public AccountStatementsResponse() {
        this.rootElement = "AccountStatementsOutput";
        this.fields = new LinkedHashMap<>();
        this.fields.put("CommonServiceOutput", null);
        this.fields.put("StatementTypeDescription", null);
        this.fields.put("StatementsCount", null);
        this.fields.put("Statements", null);
        this.requiredFields = new ArrayList(Arrays.asList("CommonServiceOutput", "StatementTypeDescription", "StatementsCount", "Statements"));
    }

    public CommonServiceOutput getCommonServiceOutput() {
        return (CommonServiceOutput) this.fields.get("CommonServiceOutput");
    }

    public Statement[] getStatements() {
        return (Statement[]) this.fields.get("Statements");
    }

    @Override
    public void parseElement(String str, InputStream inputStream, XmlPullParser xmlPullParser) throws IOException, XmlPullParserException {
        String name = xmlPullParser.getName();
        if (name.equalsIgnoreCase("CommonServiceOutput")) {
            GeneralUtils.parseAndStoreSecond(inputStream, xmlPullParser, this.fields, str);
        } else if (name.equalsIgnoreCase("Statements")) {
            ArrayList statements = new ArrayList();
            // An xsi:nil attribute in the XML Schema instance namespace marks an explicitly empty
            // list. Boolean.valueOf accepts "true" in any case; any other value counts as false.
            String attributeValue = xmlPullParser.getAttributeValue("http://www.w3.org/2001/XMLSchema-instance", "nil");
            boolean isNil = attributeValue != null && Boolean.valueOf(attributeValue).booleanValue();
            if (isNil) {
                // The field keeps its previous value, which is null after the no-arg constructor,
                // and the parser is not advanced.
                return;
            }
            // Moves past the Statements start tag so that the loop begins on the first child.
            xmlPullParser.next();
            // Each loop pass parses one child as a Statement until the closing
            // Statements tag is reached.
            while (xmlPullParser.getEventType() != XmlPullParser.END_TAG || !name.equals(xmlPullParser.getName())) {
                XmlRecord statement = new Statement();
                statement.parse(inputStream, xmlPullParser);
                statements.add((Statement) statement);
                xmlPullParser.next();
            }
            // Stored under str rather than the literal key; a Statements element with no children
            // gives a zero-length array.
            this.fields.put(str, (Statement[]) statements.toArray(new Statement[statements.size()]));
        } else {
            // Text is stored only for keys already present in fields, so
            // undeclared elements are consumed and dropped.
            while (xmlPullParser.getEventType() != XmlPullParser.END_TAG || !name.equals(xmlPullParser.getName())) {
                // If the element has several text events, the last one wins.
                if (xmlPullParser.next() == XmlPullParser.TEXT && this.fields.containsKey(str)) {
                    this.fields.put(str, xmlPullParser.getText());
                }
            }
        }
    }
}
