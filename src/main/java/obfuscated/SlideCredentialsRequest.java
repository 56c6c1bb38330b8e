/*
 * Builds a SOAP request element that carries a username and a password under a SLIDECredentials
 * root element.
 */
package obfuscated;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

public class SlideCredentialsRequest extends SoapElement
{
    public SlideCredentialsRequest(String username, String password)
    {
        rootElement = "SLIDECredentials";
        attributes = new ArrayList<String>(Collections.singletonList(" xmlns=\"http://slide.informadb.pt/\""));
        fields.put("Username", username);
        fields.put("Password", password);
        // Both credentials are listed as required fields.
        requiredFields = new ArrayList<>(Arrays.asList("Username", "Password"));
    }
}
