// Stand-in for the bank's back end (see StandInBank): reading and writing the XML of its
// WCF-style messages, by local element names.
package standin.bank;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * Writes one message body element by element, without whitespace between elements (the app's list
 * readers take any text node for an item) and with every character outside printable ASCII as a
 * character reference, so the text survives the app's charset round trips.
 */
final class Xml {
    static final String NAMESPACE = "http://www.bank.example/FinancialServices/BankingServices";
    static final String ARRAYS = "http://schemas.microsoft.com/2003/10/Serialization/Arrays";

    private final StringBuilder xml = new StringBuilder();

    /** A text element; a null value writes nothing. */
    Xml el(String name, Object value) {
        if (value != null) {
            open(name);
            escape(String.valueOf(value));
            close(name);
        }
        return this;
    }

    Xml open(String name) {
        xml.append('<').append(name).append('>');
        return this;
    }

    Xml close(String name) {
        xml.append("</").append(name).append('>');
        return this;
    }

    /** A plain string array: {@code <name xmlns:a="..."><a:string>v</a:string>...</name>}. */
    Xml strings(String name, List<String> items) {
        xml.append('<').append(name).append(" xmlns:a=\"").append(ARRAYS).append("\">");
        for (String item : items) {
            xml.append("<a:string>");
            escape(item);
            xml.append("</a:string>");
        }
        return close(name);
    }

    /** Already written XML, such as a nested document. */
    Xml raw(String text) {
        xml.append(text);
        return this;
    }

    private void escape(String text) {
        for (char c : text.toCharArray()) {
            switch (c) {
                case '<': xml.append("&lt;"); break;
                case '>': xml.append("&gt;"); break;
                case '&': xml.append("&amp;"); break;
                default:
                    if (c < 0x20 && c != '\n' && c != '\t' || c > 0x7e) {
                        xml.append("&#").append((int) c).append(';');
                    } else {
                        xml.append(c);
                    }
            }
        }
    }

    @Override
    public String toString() {
        return xml.toString();
    }

    /** Parses a message. Names lose their prefixes; xsi:nil elements read as null. */
    static Elem parse(String text) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // Not namespace-aware: an encrypted payload declares xsi: but may write i:nil.
        factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        Element root = factory.newDocumentBuilder().parse(new InputSource(new StringReader(text))).getDocumentElement();
        return new Elem(root);
    }

    /** A parsed element: its local name, its text (null when nil) and its child elements. */
    static final class Elem {
        final String name;
        final String text;
        final List<Elem> children = new ArrayList<>();

        private Elem(Element element) {
            name = local(element.getTagName());
            StringBuilder content = new StringBuilder();
            boolean nil = false;
            for (int i = 0; i < element.getAttributes().getLength(); i++) {
                Node attribute = element.getAttributes().item(i);
                nil |= local(attribute.getNodeName()).equals("nil") && "true".equals(attribute.getNodeValue());
            }
            for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
                if (node instanceof Element) {
                    children.add(new Elem((Element) node));
                } else if (node.getNodeType() == Node.TEXT_NODE || node.getNodeType() == Node.CDATA_SECTION_NODE) {
                    content.append(node.getNodeValue());
                }
            }
            text = nil ? null : content.toString().trim();
        }

        private static String local(String name) {
            return name.substring(name.indexOf(':') + 1);
        }

        /** The first child of that name (any case), or null. */
        Elem child(String childName) {
            for (Elem child : children) {
                if (child.name.equalsIgnoreCase(childName)) {
                    return child;
                }
            }
            return null;
        }

        /** The text of the first child of that name; null when absent, nil or empty. */
        String text(String childName) {
            Elem child = child(childName);
            return child == null || child.text == null || child.text.isEmpty() ? null : child.text;
        }
    }
}
