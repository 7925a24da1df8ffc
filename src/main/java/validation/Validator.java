/*
 * Checks the text of form fields; on failure it sets an error message from string resources on the
 * field and returns false, otherwise it returns true. Every check trims the text first, so input
 * made only of blanks counts as empty. The password check is the length check with a six-character
 * minimum.
 */
package validation;

import android.content.Context;
import android.util.Patterns;
import android.widget.EditText;

import pl.quanenex.durszlak.R;

/**
 * Form checks. A field that fails gets its error message shown on it (EditText.setError).
 */
public class Validator {

    private static final int MIN_PASSWORD_LENGTH = 6;

    public static boolean isValidEmail(Context context, EditText editText) {
        String text = editText.getText().toString().trim();
        if (text.isEmpty()) {
            return fail(context, editText, R.string.validation_empty);
        }
        if (!Patterns.EMAIL_ADDRESS.matcher(text).matches()) {
            return fail(context, editText, R.string.validation_email);
        }
        return true;
    }

    public static boolean isValidPassword(Context context, EditText editText) {
        return isValidEmptyAndLength(context, editText, MIN_PASSWORD_LENGTH);
    }

    /**
     * Not empty and at least minLength characters, leading and trailing spaces aside.
     */
    public static boolean isValidEmptyAndLength(Context context, EditText editText, int minLength) {
        String text = editText.getText().toString().trim();
        if (text.isEmpty()) {
            return fail(context, editText, R.string.validation_empty);
        }
        if (text.length() < minLength) {
            // The minimum is formatted into the message, for example 3 for user names and 6 for
            // passwords.
            editText.setError(context.getString(R.string.validation_min_length, minLength));
            return false;
        }
        return true;
    }

    /**
     * Always returns false, so callers can return its result directly.
     */
    private static boolean fail(Context context, EditText editText, int msgResId) {
        editText.setError(context.getString(msgResId));
        return false;
    }
}
