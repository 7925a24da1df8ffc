/*
 * Static helpers for device identity: an id generated by DeviceInfo from the context, the default
 * shared preferences, and the current Firebase instance token.
 */
package pl.quanenex.durszlak.infrastructure.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.firebase.iid.FirebaseInstanceId;

import pl.quanenex.commons.util.DeviceInfo;
import pl.quanenex.durszlak.DurszlakApp;

public class DeviceRepository {

    private static final String DEVICE_ID = "Device:ID";
    private static final String GCM_REGISTRATION_ID = "Registration:ID";

    public static String getId(Context context) {
        return DeviceInfo.generateDeviceId(context);
    }

    public static SharedPreferences getPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(DurszlakApp.getAppContext());
    }

    public static String getFirebaseToken() {
        // FirebaseInstanceId.getToken() can return null while no token has been generated yet, so
        // callers must handle null.
        return FirebaseInstanceId.getInstance().getToken();
    }

}
