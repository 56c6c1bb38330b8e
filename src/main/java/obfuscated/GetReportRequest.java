/*
 * Builds a SOAP GetReport request: the root element with its namespace attribute and fields for
 * the str value, the value id and the client reference. A fixed process id is set, along with a
 * nested tipOutput element that requests Pdf output. requiredFields names each field, starting
 * with the empty-string key.
 */
package obfuscated;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

public class GetReportRequest extends SoapElement {
    public GetReportRequest(String str, String str2, String str3) {
        this.rootElement = "GetReport";
        this.attributes = new ArrayList<>(Collections.singletonList(" xmlns=\"http://slide.informadb.pt/\""));
        this.requiredFields = new ArrayList<>(Arrays.asList("", "valorId", "idProcesso", "bocados", "refCliente", "tipOutput"));
        SoapElement soapElement = new SoapElement();
        soapElement.rootElement = "tipOutput";
        soapElement.fields.put("TipoOutput", "Pdf");
        soapElement.requiredFields = new ArrayList<>(Collections.singletonList("TipoOutput"));
        this.fields.put("", str);
        this.fields.put("valorId", str2);
        this.fields.put("bocados", null);
        this.fields.put("refCliente", str3);
        this.fields.put("tipOutput", soapElement);
        this.fields.put("idProcesso", "XMLAPLAU");
    }
}
