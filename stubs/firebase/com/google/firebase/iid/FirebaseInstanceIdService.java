// Stand-in (stubs/): Firebase messaging is not served for the support library; see README.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for Firebase's instance-id service, which is not served for the support library: the
 * messaging host starts the app's subclass and calls onTokenRefresh when the token changes.
 */
public class FirebaseInstanceIdService extends Service {

    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
