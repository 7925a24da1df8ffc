/*
 * Checks what app start sends for this device's messaging token. With nobody logged in an empty
 * settings map is registered, and after login the logged user's two notification settings are
 * sent.
 */
package pl.quanenex.durszlak;

import static org.junit.Assert.assertEquals;

import com.google.firebase.iid.FirebaseInstanceId;

import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class DeviceRegistrationTest extends AppTestBase {

    @Test
    public void appStartRegistersTheDeviceOrSendsTheLoggedUsersSettings() {
        DurszlakApp app = (DurszlakApp) RuntimeEnvironment.getApplication();
        String device = FirebaseInstanceId.getInstance().getToken();

        // The app is started again, since Robolectric started it before this test's server.
        app.onCreate();
        waitUntil(() -> server.deviceSettings(device) != null);
        assertEquals(Map.of(), server.deviceSettings(device));

        logIn("jan@example.com", "jan123");
        app.onCreate();
        // Waits for both settings, since the empty map from the first start is already stored.
        waitUntil(() -> server.deviceSettings(device).size() == 2);
        assertEquals(Map.of("posts-recommended", true, "posts-subscribed", true), server.deviceSettings(device));
    }
}
