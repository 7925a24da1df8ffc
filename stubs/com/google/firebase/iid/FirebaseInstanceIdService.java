// Stand-in for Firebase Instance ID (not served): the service told when the token changes. The
// token here never changes, so onTokenRefresh does nothing by default.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {

    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
