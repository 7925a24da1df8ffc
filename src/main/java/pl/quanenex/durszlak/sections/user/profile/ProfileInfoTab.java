/*
 * Info tab of the profile: shows the tutorial header, the app version and a feedback line whose
 * support address opens an email chooser, plus a login prompt and button only when the user is
 * null. Tapping login hands off to the actions listener.
 */
package pl.quanenex.durszlak.sections.user.profile;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import pl.quanenex.durszlak.DurszlakApp;
import pl.quanenex.durszlak.R;
import pl.quanenex.durszlak.sections.user.model.User;

public class ProfileInfoTab extends FrameLayout implements View.OnClickListener {

    private ProfileUserActions userActionsListener;

    private View btnLogin;

    private View tvIncentiveLogin;

    private TextView tvHeader;

    private TextView tvVersion;

    public ProfileInfoTab(Context context, User user, ProfileUserActions userActionsListener) {
        super(context);
        this.userActionsListener = userActionsListener;
        init(context, user);
    }

    private void init(Context context, User user) {
        inflate(context, R.layout.tab_content_info, this);
        registerViews();
        setupViews(context, user);
        setupSendFeedbackView(context);
    }

    private void registerViews() {
        tvIncentiveLogin = findViewById(R.id.tv_login_info);
        tvHeader = (TextView) findViewById(R.id.tv_tutorial_header);
        tvVersion = (TextView) findViewById(R.id.version_app_text_view);
        btnLogin = findViewById(R.id.login_btn);
    }

    private void setupSendFeedbackView(final Context context) {
        String text = context.getString(R.string.tutorial_send_feedback);
        final String supportEmail = context.getString(R.string.durszlak_support_mail);

        SpannableString ss = new SpannableString(text);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                startSendEmailActivity(context);
            }
        };

        // The support address must appear in the feedback text, or indexOf gives -1 and the span
        // range is invalid. If the address starts at index 12 and has 20 characters, the span
        // covers 12 to 32, end excluded.
        int firstChar = text.indexOf(supportEmail);
        int lastChar = firstChar + supportEmail.length();
        // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge out of the clickable range.
        ss.setSpan(clickableSpan, firstChar, lastChar, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextView tvSendFeedback = (TextView) findViewById(R.id.tv_send_feedback);
        tvSendFeedback.setText(ss);
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan.
        tvSendFeedback.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void startSendEmailActivity(Context context) {
        Intent email = new Intent(Intent.ACTION_SEND);
        // EXTRA_EMAIL takes an array of recipients, here just the support address.
        email.putExtra(Intent.EXTRA_EMAIL, new String[]{context.getString(R.string.durszlak_support_mail)});
        email.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.email_title_support));
        email.setType("text/email");
        // The chooser, titled with the app name, lets the user pick a mail app.
        context.startActivity(Intent.createChooser(email, context.getString(R.string.app_name)));
    }

    private void setupViews(Context context, User user) {
        String versionName = context.getString(R.string.template_version_app, DurszlakApp.getAppVersion());
        String tutorialHeader = context.getString(R.string.template_tutorial_header,  "tysi\u0119cy");
        tvHeader.setText(tutorialHeader);
        tvVersion.setText(versionName);

        btnLogin.setOnClickListener(this);
        // Login button and prompt show only when user is null; with a user, neither is shown.
        btnLogin.setVisibility(user == null ? VISIBLE : GONE);
        tvIncentiveLogin.setVisibility(user != null ? GONE : VISIBLE);
    }

    @Override
    public void onClick(View view) {
        // Only the login button has a case; any other id is ignored.
        switch (view.getId()) {
            case R.id.login_btn:
                userActionsListener.onClickLogin();
                break;
            default:
                break;
        }
    }
}
