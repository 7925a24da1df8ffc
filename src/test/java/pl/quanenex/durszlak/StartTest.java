/*
 * Runs the launcher splash on a fixed 360x640dp xhdpi screen with native graphics, so views really
 * lay out and draw. The first test follows the splash's started intent into MainActivity, waits
 * for server recipes, checks the image memory cache, prints every visible text and draws the decor
 * view to a PNG. The second holds the splash open through a private field, presses Back and
 * expects no activity to be started.
 */
package pl.quanenex.durszlak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.FileOutputStream;
import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app from its launcher activity as Android would: the splash shows the version, hands
 * over to the main screen and finishes. Prints what the main screen shows and saves a screenshot
 * to target/main-screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartTest extends AppTestBase {

    @Test
    public void splashHandsOverToMainScreenWithRecipesFromServer() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash shows the app's version name.
        assertEquals("1.0", ((TextView) splash.findViewById(R.id.version_splash)).getText().toString());

        // The splash finishes once it has handed over, and the intent it started is then read from
        // the shadow.
        waitUntil(splash::isFinishing);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        ListView recipes = (ListView) main.findViewById(R.id.recipes_list_view);
        // The count includes the adapter's header rows, so more than 20 rows means the list has
        // been filled.
        waitUntil(() -> recipes.getAdapter() != null && recipes.getAdapter().getCount() > 20);
        // The image loader's memory cache has room for a large photo.
        ImageLoader.getInstance().getMemoryCache().put("photo", Bitmap.createBitmap(1000, 1000, Bitmap.Config.ARGB_8888));
        assertNotNull(ImageLoader.getInstance().getMemoryCache().get("photo"));

        View screen = main.getWindow().getDecorView();
        System.out.println("Main screen:");
        print(screen, "  ");
        // The bitmap takes the decor view's laid-out size, which follows from the configured
        // screen qualifiers.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and try-with-resources closes the file
        // even if compressing fails.
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void backOnTheSplashOpensNothing() throws Exception {
        // Only create runs here, so the display time can be changed before the rest of the
        // lifecycle.
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).create();
        // A wait longer than the test, so Back always comes while the splash is still showing.
        Field minDisplayMs = pl.quanenex.commons.activity.SplashActivity.class.getDeclaredField("minDisplayMs");
        minDisplayMs.setAccessible(true);
        minDisplayMs.set(controller.get(), 60000);
        controller.start().postCreate(null).resume().visible();
        Field thread = pl.quanenex.commons.activity.SplashActivity.class.getDeclaredField("thread");
        thread.setAccessible(true);
        // The splash's thread is kept so the test can wait for it after the activity is destroyed.
        Thread splashThread = (Thread) thread.get(controller.get());

        controller.get().onBackPressed();
        controller.pause().stop().destroy();
        // Waits up to 5 s for the splash thread to end, so anything it would start is recorded
        // before the assertion; a thread still running after that does not fail the join.
        splashThread.join(5000);

        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    /**
     * Skips any view that is not VISIBLE together with its whole subtree, and prints non-empty
     * texts in tree order, all at the same indent.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
