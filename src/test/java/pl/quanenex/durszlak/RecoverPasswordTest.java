/*
 * Opens the login screen in SingleFragmentActivity and follows its password-reminder button into
 * the recovery screen. Two emails are then submitted to the server in turn. An unknown email must
 * keep the screen open with an error dialog and nothing logged under the SimplifiedAsyncTask tag.
 * A known one must finish the screen and leave a confirmation toast.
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import pl.quanenex.durszlak.infrastructure.activity.SingleFragmentActivity;
import pl.quanenex.durszlak.sections.user.login.LoginFragment;

public class RecoverPasswordTest extends AppTestBase {

    @Test
    public void unknownEmailShowsDialogAndKnownOneClosesWithToast() {
        Activity login = Robolectric.buildActivity(SingleFragmentActivity.class,
                LoginFragment.startIntent(RuntimeEnvironment.getApplication())).setup().get();
        login.findViewById(R.id.content_frame).findViewById(R.id.password_remainder_btn).performClick();
        // Robolectric records the started intent instead of opening it, so the recovery screen is
        // built from that intent.
        Activity recover = Robolectric.buildActivity(SingleFragmentActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        EditText email = (EditText) recover.findViewById(R.id.content_frame).findViewById(R.id.login_edit_text);

        email.setText("nikt@example.com");
        recover.findViewById(R.id.recover_btn).performClick();
        // The server's answer arrives asynchronously, so the dialog is waited for before its
        // message is read.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(recover.getString(R.string.error_unknown_email),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(recover.isFinishing());
        // The rejection is handled as an expected answer, so nothing is logged under the async
        // task's tag.
        assertTrue(ShadowLog.getLogsForTag("SimplifiedAsyncTask").isEmpty());

        email.setText("anna@example.com");
        recover.findViewById(R.id.recover_btn).performClick();
        // Finishing the screen is the sign that recovery was accepted.
        waitUntil(recover::isFinishing);
        assertTrue(infoToastTexts().contains(recover.getString(R.string.toast_password_recover)));
    }
}
