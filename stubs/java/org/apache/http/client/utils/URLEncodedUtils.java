// Stand-in for Apache HttpClient's URLEncodedUtils (org.apache.http.legacy is not served): format
// encodes the pairs as an application/x-www-form-urlencoded body.
package org.apache.http.client.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;

public class URLEncodedUtils {
    public static String format(List<? extends NameValuePair> parameters, String encoding) {
        StringBuilder result = new StringBuilder();
        try {
            for (NameValuePair parameter : parameters) {
                if (result.length() > 0) {
                    result.append('&');
                }
                // Unlike Apache's version, which falls back to ISO-8859-1, a null encoding is not
                // defaulted here.
                result.append(URLEncoder.encode(parameter.getName(), encoding));
                if (parameter.getValue() != null) {
                    result.append('=').append(URLEncoder.encode(parameter.getValue(), encoding));
                }
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalArgumentException(e);
        }
        return result.toString();
    }
}
