package pl.quanenex.commons.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class DeviceInfo {

    private static final String PREFERENCES = "DeviceInfo";
    private static final String DEVICE_ID_KEY = "DeviceInfo:Id";

    /**
     * Made once per installation and kept in private preferences, so every later call gives the
     * same id.
     */
    public static synchronized String generateDeviceId(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        String id = preferences.getString(DEVICE_ID_KEY, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            preferences.edit().putString(DEVICE_ID_KEY, id).commit();
        }
        return id;
    }
}
