// Stand-in (stubs/): Firebase messaging is not served for the support library; see README.
package com.google.firebase.messaging;

import java.util.Map;

/**
 * Stand-in for Firebase's received message: the data payload as the messaging host hands it in.
 */
public class RemoteMessage {

    private final Map<String, String> data;

    public RemoteMessage(Map<String, String> data) {
        this.data = data;
    }

    public Map<String, String> getData() {
        return data;
    }
}
