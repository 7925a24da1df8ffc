/*
 * Tests ImageChooserActivity's camera flow under Robolectric through Chooser, a subclass that
 * registers itself as the listener and records every chosen path and every error in events. One
 * test starts a capture, recreates the activity as a configuration change would, and then delivers
 * a camera result with a bitmap to the new instance. The other test makes activity resolution
 * strict, so the camera intent cannot start.
 */
package pl.quanenex.commons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.kbeanie.imagechooser.api.ImageChooserListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import pl.quanenex.commons.activity.ImageChooserActivity;

@RunWith(RobolectricTestRunner.class)
public class ImageChooserActivityTest {

    public static class Chooser extends ImageChooserActivity implements ImageChooserListener {
        final List<String> events = new ArrayList<>();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // Passes itself as the listener to the base class's two-argument onCreate instead of
            // calling super.onCreate directly.
            onCreate(savedInstanceState, this);
        }

        void capture() {
            takePicture();
        }

        void result(int requestCode, Intent data) {
            // Makes the protected onActivityResult reachable, so tests can feed it a successful
            // result.
            onActivityResult(requestCode, Activity.RESULT_OK, data);
        }

        @Override
        public void onImageChosen(String path) {
            events.add(path);
        }

        @Override
        public void onError(String reason) {
            events.add("error: " + reason);
        }
    }

    @Test
    public void photoReachesAnActivityRecreatedWhileTheCameraWasOpen() {
        ActivityController<Chooser> controller = Robolectric.buildActivity(Chooser.class).setup();
        controller.get().capture();

        // Recreation destroys the instance that started the camera, and the result below is
        // delivered to the new instance.
        controller.recreate();
        // The bitmap goes in the "data" extra, where a camera app returns a small photo.
        controller.get().result(294, new Intent().putExtra("data", Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888)));

        assertEquals(1, controller.get().events.size());
        // The single event must be the path of a file that exists, not an error.
        assertTrue(new File(controller.get().events.get(0)).isFile());
    }

    @Test
    public void cameraThatCannotStartIsReported() {
        // checkActivities(true) makes starting an intent with no matching activity throw, as on a
        // device without a camera app.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Chooser chooser = Robolectric.buildActivity(Chooser.class).setup().get();
        chooser.capture();
        // The failure must be reported once through onError rather than crash the activity.
        assertEquals(1, chooser.events.size());
        assertTrue(chooser.events.get(0).startsWith("error: "));
    }
}
