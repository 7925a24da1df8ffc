/*
 * Settings tab of the profile: four notification switches and login and logout buttons, whose
 * visibility depends on the user. Switches start from the values stored in UserRepository, and
 * each toggle is passed to the actions listener as a NotificationType with its new state, which
 * the activity turns into a background task. The logout and login buttons also call back to the
 * listener.
 */
package pl.quanenex.durszlak.sections.user.profile;

import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.Switch;

import pl.quanenex.durszlak.R;
import pl.quanenex.durszlak.infrastructure.preferences.UserRepository;
import pl.quanenex.durszlak.sections.notification.model.NotificationType;
import pl.quanenex.durszlak.sections.user.model.User;

public class ProfileSettingsTab extends FrameLayout
        implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {

    private Switch swRecipeRecommendedNotification;

    private Switch swRecipeSubscribedNotification;

    private Switch swBlogSubscriptionNotification;

    private Switch swRecipeBlogNotification;

    private View btnLogout;

    private View btnLogin;

    private ProfileUserActions userActionsListener;

    public ProfileSettingsTab(Context context, User user, ProfileUserActions userActionsListener) {
        super(context);
        this.userActionsListener = userActionsListener;
        init(context, user);
    }

    private void init(Context context, User user) {
        inflate(context, R.layout.tab_content_notifications, this);
        registerViews();
        setupViews(context, user);
    }

    private void registerViews() {
        swRecipeRecommendedNotification = (Switch) findViewById(R.id.recipe_recommended_switch_notification);
        swRecipeSubscribedNotification = (Switch) findViewById(R.id.recipe_subscribed_switch_notification);
        swBlogSubscriptionNotification = (Switch) findViewById(R.id.blog_subscription_switch_notification);
        swRecipeBlogNotification = (Switch) findViewById(R.id.blog_recipe_switch_notification);

        btnLogout = findViewById(R.id.logout_btn);
        btnLogin = findViewById(R.id.login_btn);
    }

    private void setupViews(Context context, User user) {
        showNotificationsSwitchBy(user);
        setupNotificationsSwitch();

        // Logout shows only with a user, login only without one, so exactly one of them is
        // visible.
        btnLogout.setVisibility(user == null ? GONE : VISIBLE);
        btnLogin.setVisibility(user != null ? GONE : VISIBLE);
    }

    /**
     * A null user keeps only the recommended-recipe switch, a non-author also keeps the
     * subscribed-recipe switch, and an author keeps all four. This method only hides switches, so
     * it depends on the layout's starting visibility.
     */
    private void showNotificationsSwitchBy(User currentUser) {
        if (currentUser == null) {
            swRecipeSubscribedNotification.setVisibility(GONE);
            swBlogSubscriptionNotification.setVisibility(GONE);
            swRecipeBlogNotification.setVisibility(GONE);
        } else if (!currentUser.isAuthor()) {
            swBlogSubscriptionNotification.setVisibility(GONE);
            swRecipeBlogNotification.setVisibility(GONE);
        }
    }

    private void setupNotificationsSwitch() {
        // Hidden switches are still set from stored values and still get listeners; hiding does
        // not change their state.
        swRecipeRecommendedNotification.setChecked(UserRepository.notificationIsEnable(NotificationType.RECIPE_RECOMMENDED));
        swRecipeSubscribedNotification.setChecked(UserRepository.notificationIsEnable(NotificationType.RECIPE_SUBSCRIBED));
        swBlogSubscriptionNotification.setChecked(UserRepository.notificationIsEnable(NotificationType.BLOG_SUBSCRIPTION));
        swRecipeBlogNotification.setChecked(UserRepository.notificationIsEnable(NotificationType.BLOG_RECIPE));

        // Listeners are attached only after the setChecked calls above, so loading stored values
        // does not report changes to the listener.
        swRecipeRecommendedNotification.setOnCheckedChangeListener(this);
        swRecipeSubscribedNotification.setOnCheckedChangeListener(this);
        swBlogSubscriptionNotification.setOnCheckedChangeListener(this);
        swRecipeBlogNotification.setOnCheckedChangeListener(this);

        btnLogout.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Each switch id maps to one NotificationType; an unknown id is ignored.
        switch (compoundButton.getId()) {
            case R.id.recipe_recommended_switch_notification:
                userActionsListener.onNotificationChanged(NotificationType.RECIPE_RECOMMENDED, isChecked);
                break;
            case R.id.recipe_subscribed_switch_notification:
                userActionsListener.onNotificationChanged(NotificationType.RECIPE_SUBSCRIBED, isChecked);
                break;
            case R.id.blog_subscription_switch_notification:
                userActionsListener.onNotificationChanged(NotificationType.BLOG_SUBSCRIPTION, isChecked);
                break;
            case R.id.blog_recipe_switch_notification:
                userActionsListener.onNotificationChanged(NotificationType.BLOG_RECIPE, isChecked);
                break;
            default:
        }
    }

    @Override
    public void onClick(View v) {
        // Only these two buttons are wired to this listener; any other id does nothing.
        if (v.getId() == R.id.logout_btn) {
            userActionsListener.onClickLogout();
        } else if (v.getId() == R.id.login_btn) {
            userActionsListener.onClickLogin();
        }
    }
}
