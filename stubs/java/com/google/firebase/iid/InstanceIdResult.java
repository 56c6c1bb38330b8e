// Stand-in for Firebase Instance ID's InstanceIdResult, as the app calls it (the settings screen
// reads the token it sends to the bank for push notifications).
package com.google.firebase.iid;

public interface InstanceIdResult {

    String getId();

    String getToken();
}
