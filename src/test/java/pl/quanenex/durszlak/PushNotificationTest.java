/*
 * Runs DurszlakFirebaseMessagingService and DurszlakFirebaseInstanceIDService directly under
 * Robolectric and follows what they cause in the app. receive feeds a data map to the messaging
 * service, and notifications reads what was posted from the shadow NotificationManager. The last
 * saved intent of a notification's PendingIntent is launched as MainActivity, and what that screen
 * starts is read back from its ShadowActivity. In the data map, channel picks the main-screen tab
 * and id names the recipe. putNotification writes settings straight to the test server's REST
 * endpoint, which the token refresh test then expects the app to adopt.
 */
package pl.quanenex.durszlak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import pl.quanenex.durszlak.infrastructure.preferences.UserRepository;
import pl.quanenex.durszlak.infrastructure.push.DurszlakFirebaseInstanceIDService;
import pl.quanenex.durszlak.infrastructure.push.DurszlakFirebaseMessagingService;
import pl.quanenex.durszlak.sections.blog.BlogDetailsActivity;
import pl.quanenex.durszlak.sections.notification.model.NotificationType;
import pl.quanenex.durszlak.sections.recipe.RecipeDetailsActivity;
import pl.quanenex.durszlak.ui.dialog.ProgressDialog;

/**
 * A push message becomes a notification that opens the recipe from the main screen; a push token
 * refresh registers the device and applies the server's notification settings.
 */
public class PushNotificationTest extends AppTestBase {

    @Test
    public void messageForOwnBlogRecipeOpensSubscribedTabThenBlogThenRecipe() {
        logIn("anna@example.com", "anna123");
        receive(Map.of("channel", "posts-subscribed", "id", "4")); // recipe 4 is on Anna's blog 1

        List<Notification> posted = notifications();
        assertEquals(1, posted.size());
        // The content intent holds a stack of intents, and only its last entry, the top one, is
        // checked and launched.
        Intent[] stack = shadowOf(posted.get(0).contentIntent).getSavedIntents();
        Intent open = stack[stack.length - 1];
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, open).setup().get();
        // The posts-subscribed channel selects the subscribed tab.
        assertTrue(main.findViewById(R.id.tab_subscribed_posts).isSelected());
        ShadowActivity shadow = shadowOf(main);
        // The recipe opens only after a download, so the test waits for the first started
        // activity.
        waitUntil(() -> shadow.peekNextStartedActivity() != null);
        // Latest first: the details screen was started on top of the blog screen.
        assertRecipeDetails("Żurek na zakwasie", shadow.getNextStartedActivity());
        assertEquals(BlogDetailsActivity.class.getName(),
                shadow.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void recommendedMessageForOthersRecipeOpensRecommendedTabThenOnlyRecipe() {
        // With nobody logged in and a recipe from someone else's blog, no blog screen is stacked
        // under the details screen, which the final null check confirms.
        receive(Map.of("channel", "posts-recommended", "id", "2"));

        Intent[] stack = shadowOf(notifications().get(0).contentIntent).getSavedIntents();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, stack[stack.length - 1]).setup().get();
        assertTrue(main.findViewById(R.id.tab_recommended_posts).isSelected());
        ShadowActivity shadow = shadowOf(main);
        waitUntil(() -> shadow.peekNextStartedActivity() != null);
        assertRecipeDetails("Pierogi ruskie", shadow.getNextStartedActivity());
        assertNull(shadow.getNextStartedActivity());
    }

    @Test
    public void messageForARecipeTheServerLacksKeepsTheUserLoggedInAndReportsOnce() {
        logIn("jan@example.com", "jan123");
        // Recipe 999 is absent on the server. The download reports this under the
        // SingleRecipeTaskDownloader log tag, SimplifiedAsyncTask logs nothing, and the session
        // stays logged in.
        receive(Map.of("channel", "posts-recommended", "id", "999"));

        Intent[] stack = shadowOf(notifications().get(0).contentIntent).getSavedIntents();
        Robolectric.buildActivity(MainActivity.class, stack[stack.length - 1]).setup();
        // The log entry marks the end of the failed download, so the checks after it do not race
        // it.
        waitUntil(() -> !ShadowLog.getLogsForTag("SingleRecipeTaskDownloader").isEmpty());

        assertTrue(UserRepository.isLogged());
        assertTrue(ShadowLog.getLogsForTag("SimplifiedAsyncTask").isEmpty());
    }

    @Test
    public void screenOpenedFromMessageKeepsTheUsersTabAndOpensTheRecipeOnceAcrossRotation() {
        receive(Map.of("channel", "posts-recommended", "id", "2"));
        Intent[] stack = shadowOf(notifications().get(0).contentIntent).getSavedIntents();
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class, stack[stack.length - 1]).setup();
        waitUntil(() -> shadowOf(screen.get()).peekNextStartedActivity() != null);
        // Consumes the first recipe start so the queue is empty before recreation, and any second
        // start would show up in the last assertion.
        shadowOf(screen.get()).getNextStartedActivity();
        screen.get().findViewById(R.id.tab_hot_posts).performClick();
        // Idling the main looper lets the work posted by the tab click run before the activity is
        // recreated.
        shadowOf(Looper.getMainLooper()).idle();

        screen.recreate();
        // Waiting for background tasks gives any repeated handling of the message time to start
        // the recipe again before the checks.
        waitUntilTasksDone();

        // The tab the user picked survives recreation in place of the one the message chose.
        assertTrue(screen.get().findViewById(R.id.tab_hot_posts).isSelected());
        assertFalse(screen.get().findViewById(R.id.tab_recommended_posts).isSelected());
        assertNull(shadowOf(screen.get()).getNextStartedActivity());
    }

    @Test
    public void progressDialogKeepsItsMessageAcrossRotation() {
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        ProgressDialog.newInstance().show(screen.get().getSupportFragmentManager(),
                R.string.dialog_msg_while_single_recipe_downloading);
        shadowOf(Looper.getMainLooper()).idle();

        // After recreation the dialog is a restored fragment, and the assertion checks that it
        // still shows the message passed to show.
        screen.recreate();

        Fragment dialog = screen.get().getSupportFragmentManager().findFragmentByTag("");
        assertEquals(screen.get().getString(R.string.dialog_msg_while_single_recipe_downloading),
                ((TextView) dialog.getView().findViewById(R.id.tv_message)).getText().toString());
    }

    @Test
    public void notificationShowsTheMessagesAlertAndAnUnreadableMessageIsDropped() {
        receive(Map.of("channel", "posts-recommended", "id", "2", "alert", "Nowy przepis: Pierogi ruskie"));
        // This message carries its alert inside an aps JSON string instead of under a plain alert
        // key. It is dropped, so only the first message posts a notification.
        receive(Map.of("channel", "posts-recommended", "id", "4", "aps", "{\"alert\":\"Żurek\"}"));

        assertEquals(1, notifications().size());
        assertEquals("Nowy przepis: Pierogi ruskie", shadowOf(notifications().get(0)).getContentText().toString());
    }

    @Test
    public void messageOnUnknownChannelUnsubscribesItAndPostsNothing() {
        // Subscribing first means the topic's later absence shows that the service unsubscribed
        // it.
        FirebaseMessaging.getInstance().subscribeToTopic("news-7");

        receive(Map.of("channel", "news-7", "id", "4"));

        assertFalse(FirebaseMessaging.getInstance().getSubscribedTopics().contains("news-7"));
        assertTrue(notifications().isEmpty());
    }

    @Test
    public void tokenRefreshSavesServerSettingsAndTopicsFollowThem() throws Exception {
        String token = FirebaseInstanceId.getInstance().getToken();
        // The server and local settings are set to disagree. On the server, recommended is off and
        // subscribed is on. Locally, subscribed is off and the device follows the recommended
        // topic.
        putNotification(token, "posts-recommended", false);
        putNotification(token, "posts-subscribed", true);
        UserRepository.saveEnableNotification(NotificationType.RECIPE_SUBSCRIBED, false);
        FirebaseMessaging.getInstance().subscribeToTopic("posts-recommended");

        // onTokenRefresh is called by hand on a newly created service.
        Robolectric.buildService(DurszlakFirebaseInstanceIDService.class).create().get().onTokenRefresh();

        // The server's values win: recommended is off, subscribed is on, and the recommended topic
        // is dropped.
        assertFalse(UserRepository.notificationIsEnable(NotificationType.RECIPE_RECOMMENDED));
        assertTrue(UserRepository.notificationIsEnable(NotificationType.RECIPE_SUBSCRIBED));
        assertFalse(FirebaseMessaging.getInstance().getSubscribedTopics().contains("posts-recommended"));
    }

    private static void receive(Map<String, String> data) {
        // Each message goes to a newly built and created service instance.
        Robolectric.buildService(DurszlakFirebaseMessagingService.class).create().get()
                .onMessageReceived(new RemoteMessage(data));
    }

    private static List<Notification> notifications() {
        Context app = RuntimeEnvironment.getApplication();
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
    }

    private static void assertRecipeDetails(String title, Intent intent) {
        assertEquals(RecipeDetailsActivity.class.getName(), intent.getComponent().getClassName());
        // Opens the details screen from the intent and checks the shown title, which shows the
        // intent carries enough to load that recipe.
        RecipeDetailsActivity details = Robolectric.buildActivity(RecipeDetailsActivity.class, intent).setup().get();
        assertEquals(title, ((TextView) details.findViewById(R.id.recipe_name_tv)).getText().toString());
    }

    /** Sets a notification switch for the device on the server, as the server's API allows. */
    private void putNotification(String deviceToken, String name, boolean enabled) throws Exception {
        // The token goes into the path as is and the body is form-encoded by hand; any answer
        // other than 200 fails the test here.
        HttpURLConnection connection = (HttpURLConnection) new URL("http://localhost:" + server.getPort()
                + "/devices/" + deviceToken + "/notifications").openConnection();
        connection.setRequestMethod("PUT");
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(("notification=" + name + "&enabled=" + enabled).getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, connection.getResponseCode());
    }
}
