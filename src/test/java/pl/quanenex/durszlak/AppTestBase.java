package pl.quanenex.durszlak;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import pl.quanenex.commons.api.BaseApi;
import pl.quanenex.commons.infrastructure.model.SyncState;
import pl.quanenex.durszlak.infrastructure.activity.SingleFragmentActivity;
import pl.quanenex.durszlak.infrastructure.api.Api;
import pl.quanenex.durszlak.infrastructure.db.DaoMaster;
import pl.quanenex.durszlak.sections.blog.model.Blog;
import pl.quanenex.durszlak.sections.user.login.LoginFragment;
import stubserver.RecipeServer;

/**
 * Runs each test against a fresh stand-in server on the port the app's api_host setting names,
 * and clears the app's process-wide singletons afterwards, since Robolectric keeps static state
 * between tests.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    private static final String[] SINGLETONS = {
            "pl.quanenex.durszlak.DurszlakApp",
            "pl.quanenex.durszlak.infrastructure.db.DatabaseHelper",
            "pl.quanenex.durszlak.infrastructure.api.Api",
            "pl.quanenex.durszlak.sections.blog.model.dao.BlogDaoImpl",
            "pl.quanenex.durszlak.sections.cookbook.model.dao.CookBookDaoImpl",
            "pl.quanenex.durszlak.sections.recipe.model.dao.RecipeDaoImpl",
            "pl.quanenex.durszlak.sections.recipeincookbook.model.dao.RecipeInCookBookDaoImpl",
            "pl.quanenex.durszlak.sections.user.model.dao.UserDaoImpl",
            "pl.quanenex.durszlak.sections.notification.dao.NotificationDaoImpl",
    };

    protected RecipeServer server;

    @Before
    public void startServer() throws Exception {
        String host = RuntimeEnvironment.getApplication().getString(R.string.api_host);
        server = RecipeServer.start(Uri.parse(host).getPort());
    }

    @After
    public void stopServerAndResetApp() throws Exception {
        // Tasks still running would otherwise write into the next test's database.
        waitUntilTasksDone();
        server.stop();
        // Windows left open would still be laid out, with the app reset, when the next test starts.
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) {
            windows.removeView(windows.getRootView(name), true);
        }
        OpenHelperManager.releaseHelper();
        for (String className : SINGLETONS) {
            for (Field field : Class.forName(className).getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())
                        && !field.getType().isPrimitive()) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
    }

    /**
     * Logs in through the login screen, as a user does, and waits until the screen closes.
     */
    public static void logIn(String email, String password) {
        Activity login = Robolectric.buildActivity(SingleFragmentActivity.class,
                LoginFragment.startIntent(RuntimeEnvironment.getApplication())).setup().get();
        ((EditText) login.findViewById(R.id.login_edit_text)).setText(email);
        ((EditText) login.findViewById(R.id.password_edit_text)).setText(password);
        login.findViewById(R.id.content_frame).findViewById(R.id.login_btn).performClick();
        waitUntil(login::isFinishing);
    }

    /**
     * Opens the main screen and waits until its newest recipes are shown. They are saved by then,
     * so no later download saves some of the same new rows at the same moment.
     */
    public static MainActivity openMainScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView newest = (ListView) main.findViewById(R.id.content_frame).findViewById(R.id.recipes_list_view);
        waitUntil(() -> newest.getCount() > 25);
        return main;
    }

    /**
     * Waits until every task the app has handed to its task pool has finished and delivered its
     * result.
     */
    public static void waitUntilTasksDone() {
        ThreadPoolExecutor tasks = (ThreadPoolExecutor) BaseApi.getExecutor();
        waitUntil(() -> tasks.getCompletedTaskCount() == tasks.getTaskCount());
    }

    /**
     * Runs the main looper, where background tasks deliver their results, until the condition
     * holds.
     */
    public static void waitUntil(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("condition not met in time");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The texts of the app's InfoToast overlays (toast windows) now on the screen.
     */
    public static List<String> infoToastTexts() {
        WindowManager windowManager = (WindowManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.WINDOW_SERVICE);
        List<String> texts = new ArrayList<>();
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews()) {
            if (((WindowManager.LayoutParams) view.getLayoutParams()).type == WindowManager.LayoutParams.TYPE_TOAST) {
                texts.add(((TextView) view.findViewById(R.id.tv_message)).getText().toString());
            }
        }
        return texts;
    }

    /**
     * Waits until a follow or unfollow of the blog is done: the local row is back in step, and the
     * server, asked as the logged-in user, says the same.
     */
    public static void waitUntilFollowSynced(long blogId, boolean following) {
        Context app = RuntimeEnvironment.getApplication();
        waitUntil(() -> {
            Blog blog = DaoMaster.getBlogDao(app).readByPrimaryKey(blogId);
            try {
                return blog.getState() == SyncState.SYNCHRONIZED
                        && blog.isSubscribed() == following
                        && Api.getInstance(app).getRecipesFor(blog)
                                .get(0).getBlogJson().isSubscribed() == following;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }
}
