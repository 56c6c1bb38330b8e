package obfuscated;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

public class GetReportRequest extends SoapElement {
    public GetReportRequest(String str, String str2, String str3) {
        this.tagName = "GetReport";
        this.attributes = new ArrayList<>(Collections.singletonList(" xmlns=\"http://slide.informadb.pt/\""));
        this.fieldNames = new ArrayList<>(Arrays.asList("", "valorId", "idProcesso", "bocados", "refCliente", "tipOutput"));
        SoapElement soapElement = new SoapElement();
        soapElement.tagName = "tipOutput";
        soapElement.values.put("TipoOutput", "Pdf");
        soapElement.fieldNames = new ArrayList<>(Collections.singletonList("TipoOutput"));
        this.values.put("", str);
        this.values.put("valorId", str2);
        this.values.put("bocados", null);
        this.values.put("refCliente", str3);
        this.values.put("tipOutput", soapElement);
        this.values.put("idProcesso", "XMLAPLAU");
    }
}
