/*
 * Holds the Mensagem, Conteudo and Codigo values of a report reply and fills them while
 * pull-parsing the GetReportResult element.
 */
package obfuscated;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class GetReportResponse extends SoapElement {
    public GetReportResponse() {
        fields.put("Mensagem", null);
        fields.put("Conteudo", null);
        fields.put("Codigo", null);
    }

    @Override
    public void parseElement(String id, InputStream ms, XmlPullParser xp) throws IOException, XmlPullParserException {
        String elem = xp.getName();

        if (elem.equalsIgnoreCase("GetReportResult")) {
            String attr = null;

            // Advances until the end tag of GetReportResult; text is kept only when the element
            // name seen just before it is a registered key, so <Conteudo>abc</Conteudo> stores abc
            // under Conteudo.
            while (xp.getEventType() != XmlPullParser.END_TAG || !elem.equals(xp.getName())) {
                if (xp.next() == XmlPullParser.TEXT && fields.containsKey(attr)) {
                    fields.put(attr, xp.getText());
                }

                attr = xp.getName();
            }
        }
    }

    public String getContent() {
        return (String) (fields.get("Conteudo"));
    }

    public String getMessage() {
        return (String) (fields.get("Mensagem"));
    }
}
