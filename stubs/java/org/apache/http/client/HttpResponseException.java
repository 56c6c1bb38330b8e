// Stand-in for Apache HttpClient's HttpResponseException (org.apache.http.legacy is not served):
// the error of an HTTP answer with a failure status. Unchecked here, because the app's transport
// (HttpUrlConnectionClient) never throws it and its catch clauses sit around calls that declare
// no IOException.
package org.apache.http.client;

public class HttpResponseException extends RuntimeException {
}
