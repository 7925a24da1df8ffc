/*
 * Drives ProfileActivity's three tabs under Robolectric. The info tab (index 0) shows the app
 * version, a feedback link that opens an email chooser, and a login button. The blogs tab (index
 * 1) lists a logged-in author's blogs with their counters. On the settings tab (index 2), which
 * notification switches are visible depends on whether nobody, a non-author or an author is logged
 * in. tab selects a tab and returns its content view, text reads a TextView by id, and
 * visibleSwitches reports which of the four switch ids are shown. A new activity is opened after
 * each login, so that login takes effect on it.
 */
package pl.quanenex.durszlak;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;

import pl.quanenex.durszlak.infrastructure.activity.SingleFragmentActivity;
import pl.quanenex.durszlak.infrastructure.fragment.FragmentRegistry;
import pl.quanenex.durszlak.sections.user.profile.ProfileActivity;

public class ProfileTest extends AppTestBase {

    private static ProfileActivity openProfile() {
        return Robolectric.buildActivity(ProfileActivity.class).setup().get();
    }

    /** Selects the tab as a tap on it does (Robolectric's TabHost has no tab views to tap). */
    private static View tab(ProfileActivity profile, int index) {
        TabHost tabHost = (TabHost) profile.findViewById(android.R.id.tabhost);
        tabHost.setCurrentTab(index);
        return tabHost.getCurrentView();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void infoTabShowsVersionFeedbackLinkAndLoginWhenLoggedOut() {
        ProfileActivity profile = openProfile();
        View info = tab(profile, 0);
        assertEquals("Wersja 1.0", text(info, R.id.version_app_text_view));

        TextView feedback = (TextView) info.findViewById(R.id.tv_send_feedback);
        Spanned link = (Spanned) feedback.getText();
        // The link is a ClickableSpan inside the text, so its onClick is called with the TextView,
        // as a tap on it would do.
        link.getSpans(0, link.length(), ClickableSpan.class)[0].onClick(feedback);
        Intent chooser = shadowOf(profile).getNextStartedActivity();
        // The chooser wraps the real ACTION_SEND intent in EXTRA_INTENT, so the mail address is
        // checked on that inner intent.
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertArrayEquals(new String[]{profile.getString(R.string.durszlak_support_mail)},
                email.getStringArrayExtra(Intent.EXTRA_EMAIL));

        assertEquals(View.VISIBLE, info.findViewById(R.id.login_btn).getVisibility());
        info.findViewById(R.id.login_btn).performClick();
        // Login opens a SingleFragmentActivity that names the LOGIN fragment in an extra, and the
        // profile finishes itself.
        assertEquals(FragmentRegistry.LOGIN.toString(),
                shadowOf(profile).getNextStartedActivity().getStringExtra(SingleFragmentActivity.EXTRA_FRAGMENT_NAME));
        assertTrue(profile.isFinishing());
    }

    @Test
    public void blogsTabShowsTheAuthorsBlogsWithCounts() {
        logIn("anna@example.com", "anna123");
        ListView blogs = (ListView) tab(openProfile(), 1).findViewById(R.id.lv_blogs);
        // The adapter is filled after a download, so rows are read only once both blogs are in.
        waitUntil(() -> blogs.getAdapter().getCount() == 2);

        View first = blogs.getAdapter().getView(0, null, blogs);
        assertEquals("Kuchnia Anny", text(first, R.id.tv_blog_name));
        assertEquals("15", text(first, R.id.tv_count_recipes));
        assertEquals("2", text(first, R.id.tv_count_subscriptions));
        assertEquals("1520", text(first, R.id.tv_count_visits_label));
    }

    @Test
    public void settingsTabShowsSwitchesForTheUsersKindAndSendsChanges() {
        // Logged out, only the recommended-recipes switch is visible. A non-author also gets the
        // subscribed-recipes switch, and an author sees all four.
        assertEquals(List.of(R.id.recipe_recommended_switch_notification), visibleSwitches(openProfile()));

        logIn("jan@example.com", "jan123");
        assertEquals(List.of(R.id.recipe_recommended_switch_notification, R.id.recipe_subscribed_switch_notification),
                visibleSwitches(openProfile()));

        logIn("anna@example.com", "anna123");
        ProfileActivity profile = openProfile();
        assertEquals(4, visibleSwitches(profile).size());
        tab(profile, 2).findViewById(R.id.blog_recipe_switch_notification).performClick();

        String device = FirebaseInstanceId.getInstance().getToken();
        // Only the toggled type is sent. Once sources-recipe reaches the server, it is the single
        // setting stored for the device and it is false, so the click turned the switch off.
        waitUntil(() -> server.deviceSettings(device).containsKey("sources-recipe"));
        assertEquals(Map.of("sources-recipe", false), server.deviceSettings(device));
    }

    private static List<Integer> visibleSwitches(ProfileActivity profile) {
        View settings = tab(profile, 2);
        List<Integer> visible = new ArrayList<>();
        // The order of this array sets the order of the returned list, which the assertions
        // compare as a whole.
        for (int id : new int[]{R.id.recipe_recommended_switch_notification, R.id.recipe_subscribed_switch_notification,
                R.id.blog_subscription_switch_notification, R.id.blog_recipe_switch_notification}) {
            if (settings.findViewById(id).getVisibility() == View.VISIBLE) {
                visible.add(id);
            }
        }
        return visible;
    }
}
