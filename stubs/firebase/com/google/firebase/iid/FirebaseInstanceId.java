// Stand-in (stubs/): Firebase messaging is not served for the support library; see README.
package com.google.firebase.iid;

import java.math.BigInteger;
import java.security.SecureRandom;

/**
 * Stand-in for Firebase's instance id: the token is made on this device, once, from random bytes
 * and kept for the life of the process, as the messaging host would hand it out.
 */
public class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();
    private String token;

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public synchronized String getToken() {
        if (token == null) {
            byte[] bytes = new byte[32];
            new SecureRandom().nextBytes(bytes);
            token = new BigInteger(1, bytes).toString(16);
        }
        return token;
    }
}
