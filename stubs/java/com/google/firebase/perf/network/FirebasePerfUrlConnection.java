// Stand-in for Firebase Performance's FirebasePerfUrlConnection (not served): instrument() would
// wrap the connection to trace it; here the connection is returned as it is.
package com.google.firebase.perf.network;

public class FirebasePerfUrlConnection {
    public static Object instrument(Object wrapped) {
        return wrapped;
    }
}
