/*
 * Reaches the registration screen through the login screen's button, then fills the username,
 * email and password fields and submits them. A successful registration must set RESULT_OK, log
 * the new user in and show a toast, and handing that result back must finish the login screen too.
 * Validation errors appear on their fields: an empty username at once, and a taken email only
 * after the server answers.
 */
package pl.quanenex.durszlak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLog;

import pl.quanenex.durszlak.infrastructure.activity.SingleFragmentActivity;
import pl.quanenex.durszlak.infrastructure.db.DaoMaster;
import pl.quanenex.durszlak.infrastructure.preferences.UserRepository;
import pl.quanenex.durszlak.sections.user.login.LoginFragment;

public class RegistrationTest extends AppTestBase {

    /**
     * Set by openFromLogin, which each test must call before touching these fields.
     */
    private Activity login;
    /**
     * Recorded because the login screen started registration for a result; its request code and
     * intent are used to return that result.
     */
    private IntentForResult registrationStart;
    private Activity registration;

    private void openFromLogin() {
        login = Robolectric.buildActivity(SingleFragmentActivity.class,
                LoginFragment.startIntent(RuntimeEnvironment.getApplication())).setup().get();
        login.findViewById(R.id.content_frame).findViewById(R.id.registration_btn).performClick();
        registrationStart = shadowOf(login).getNextStartedActivityForResult();
        registration = Robolectric.buildActivity(SingleFragmentActivity.class, registrationStart.intent).setup().get();
    }

    private EditText field(int id) {
        return (EditText) registration.findViewById(R.id.content_frame).findViewById(id);
    }

    /**
     * Sets all three fields on every call, so a second submit replaces the values of the first.
     */
    private void submit(String username, String email, String password) {
        field(R.id.username_edit_text).setText(username);
        field(R.id.login_edit_text).setText(email);
        field(R.id.password_edit_text).setText(password);
        registration.findViewById(R.id.content_frame).findViewById(R.id.registration_btn).performClick();
    }

    @Test
    public void registersLogsInAndClosesBothScreens() {
        openFromLogin();
        submit("ola", "ola@example.com", "ola12345");
        waitUntil(registration::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(registration).getResultCode());
        // The logged-in user is read back through the user DAO and must be the one just
        // registered.
        assertEquals("ola", UserRepository.getLoggedUser(DaoMaster.getUserDao(registration)).getUsername());
        assertTrue(infoToastTexts().contains(registration.getString(R.string.toast_registration)));

        assertEquals(SingleFragmentActivity.REQ_CODE, registrationStart.requestCode);
        // Hands the registration's result back to the login screen as Android would; receiving
        // RESULT_OK for REQ_CODE makes the login screen finish too.
        shadowOf(login).receiveResult(registrationStart.intent, shadowOf(registration).getResultCode(), null);
        assertTrue(login.isFinishing());
    }

    @Test
    public void emptyUsernameAndTakenEmailAreShownOnTheirFields() {
        openFromLogin();
        submit("", "jan@example.com", "jan12345");
        // Asserted with no wait, so the empty username is rejected on the device before any
        // request is sent.
        assertEquals(registration.getString(R.string.validation_empty), field(R.id.username_edit_text).getError().toString());

        submit("janek", "jan@example.com", "jan12345");
        // A taken email is only known from the server's answer, so the error on that field is
        // waited for.
        waitUntil(() -> field(R.id.login_edit_text).getError() != null);

        assertEquals("Adres e-mail jest już zajęty", field(R.id.login_edit_text).getError().toString());
        assertFalse(registration.isFinishing());
        assertFalse(UserRepository.isLogged());
        // A refused registration leaves nobody logged in and logs nothing under the async task's
        // tag.
        assertTrue(ShadowLog.getLogsForTag("SimplifiedAsyncTask").isEmpty());
    }
}
