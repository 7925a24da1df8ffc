/*
 * Drives the login screen, built in SingleFragmentActivity from LoginFragment's intent, against
 * the server. A valid login stores the token, the user and their blogs, and applies the
 * notification settings the server keeps for this device. Invalid input is stopped by validators
 * before any request, and a wrong password shows an error dialog. openAndSubmit must run first,
 * since it sets the login field that field() reads from.
 */
package pl.quanenex.durszlak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentActivity;
import android.widget.EditText;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import pl.quanenex.durszlak.infrastructure.activity.SingleFragmentActivity;
import pl.quanenex.durszlak.infrastructure.api.Api;
import pl.quanenex.durszlak.infrastructure.db.DaoMaster;
import pl.quanenex.durszlak.infrastructure.preferences.AuthorizationRepository;
import pl.quanenex.durszlak.infrastructure.preferences.UserRepository;
import pl.quanenex.durszlak.sections.blog.model.Blog;
import pl.quanenex.durszlak.sections.notification.model.NotificationType;
import pl.quanenex.durszlak.sections.user.login.LoginFragment;
import pl.quanenex.durszlak.sections.user.model.User;
import pl.quanenex.durszlak.ui.dialog.ProgressDialog;

public class LoginTest extends AppTestBase {

    private FragmentActivity login;

    private void openAndSubmit(String email, String password) {
        login = Robolectric.buildActivity(SingleFragmentActivity.class, LoginFragment.startIntent(RuntimeEnvironment.getApplication())).setup().get();
        field(R.id.login_edit_text).setText(email);
        field(R.id.password_edit_text).setText(password);
        login.findViewById(R.id.content_frame).findViewById(R.id.login_btn).performClick();
    }

    private EditText field(int id) {
        return (EditText) login.findViewById(id);
    }

    @Test
    public void logInStoresTheAccountAndClosesWithToast() throws Exception {
        String device = FirebaseInstanceId.getInstance().getToken();
        // Turns recommended notifications off on the server for this device before login, so the
        // test can see login carry the setting into local preferences and messaging topics.
        Api.getInstance(RuntimeEnvironment.getApplication()).setEnableNotification(device, NotificationType.RECIPE_RECOMMENDED, false);

        openAndSubmit("anna@example.com", "anna123");
        // The screen finishes only after a successful login, so this waits for the whole login
        // task.
        waitUntil(login::isFinishing);

        // The stored authorization value is a Bearer token.
        assertTrue(AuthorizationRepository.getToken().getAuthorization().startsWith("Bearer "));
        User user = UserRepository.getLoggedUser(DaoMaster.getUserDao(login));
        assertEquals("anna", user.getUsername());
        assertTrue(user.isAuthor());
        List<String> blogs = new ArrayList<>();
        for (Blog blog : DaoMaster.getBlogDao(login).getUserBlogs(user)) {
            blogs.add(blog.getName());
        }
        // The user's blogs are stored locally, in the order the DAO reads them back.
        assertEquals(List.of("Kuchnia Anny", "Słodkie Chwile"), blogs);
        assertFalse(UserRepository.notificationIsEnable(NotificationType.RECIPE_RECOMMENDED));
        // Since the server setting is off, the device is not subscribed to posts-recommended, the
        // name ChanelManager gives RECIPE_RECOMMENDED.
        assertFalse(FirebaseMessaging.getInstance().getSubscribedTopics().contains("posts-recommended"));
        assertEquals(List.of(login.getString(R.string.toast_login)), infoToastTexts());
    }

    @Test
    public void invalidFieldsShowValidatorErrorsAndSendNothing() {
        // An empty login and a three-character password fail the empty check and the six-character
        // minimum.
        openAndSubmit("", "abc");
        assertEquals(login.getString(R.string.validation_empty), field(R.id.login_edit_text).getError().toString());
        assertEquals(login.getString(R.string.validation_min_length, 6), field(R.id.password_edit_text).getError().toString());

        // A login without an at sign fails the email check, even with a valid password.
        field(R.id.login_edit_text).setText("anna.example.com");
        field(R.id.password_edit_text).setText("anna123");
        login.findViewById(R.id.content_frame).findViewById(R.id.login_btn).performClick();
        assertEquals(login.getString(R.string.validation_email), field(R.id.login_edit_text).getError().toString());

        // A started LoginTask would have shown its progress dialog.
        login.getSupportFragmentManager().executePendingTransactions();
        assertTrue(login.getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof ProgressDialog));
    }

    @Test
    public void wrongPasswordShowsDialog() {
        openAndSubmit("anna@example.com", "wrong-password");
        // The error dialog appears only after the request completes, so the test polls for it.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

        assertEquals(login.getString(R.string.error_login_or_password),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(login.isFinishing());
        // Nothing is stored on failure, so no user counts as logged in.
        assertFalse(UserRepository.isLogged());
    }
}
