// Stand-in for Apache HttpCore's NameValuePair (org.apache.http.legacy is not served).
package org.apache.http;

public interface NameValuePair {
    String getName();

    String getValue();
}
