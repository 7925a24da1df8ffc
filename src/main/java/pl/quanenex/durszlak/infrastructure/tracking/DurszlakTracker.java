/*
 * Static wrapper around a single Google Analytics tracker used for event and screen hits across
 * the app. initiateTracking must run first: until it does, tracker is null and both send methods
 * silently do nothing. The nested classes only hold string constants passed as categories,
 * actions, labels and screen names.
 */
package pl.quanenex.durszlak.infrastructure.tracking;

import android.app.Application;
import android.util.Log;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import pl.quanenex.durszlak.R;

public class DurszlakTracker {

    /**
     * Shared by the whole process and set only by initiateTracking; calling it again replaces both
     * instances.
     */
    public static Tracker tracker;
    public static GoogleAnalytics analytics;

    public static void initiateTracking(Application app) {
        analytics = GoogleAnalytics.getInstance(app);
        // Queued hits are dispatched every 1800 seconds, which is every 30 minutes.
        analytics.setLocalDispatchPeriod(1800);
        tracker = analytics.newTracker(app.getString(R.string.ga_trackingId));
        // Advertising-id collection is switched on, while automatic activity tracking is off, so
        // screens are recorded only through sendScreenToGoogleAnalytics.
        tracker.enableAdvertisingIdCollection(true);
        tracker.enableAutoActivityTracking(false);
    }

    /**
     * Builds one event hit from the four values and sends it, then logs them.
     */
    public static void sendEventToGoogleAnalitics(String category, String action, String label, Long value) {
        if (tracker != null) {
            tracker.send(new HitBuilders.EventBuilder()
                    .setCategory(category)
                    .setAction(action)
                    .setLabel(label)
                    .setValue(value)
                    .build());
            Log.d("GA", "Send event " + category + " " + action + " " + label + " " + value);
        }
    }

    /**
     * The screen name is set on the tracker itself, so later hits from the same tracker carry it
     * until it changes.
     */
    public static void sendScreenToGoogleAnalytics(String screen) {
        if (tracker != null) {
            tracker.setScreenName(screen);
            tracker.send(new HitBuilders.ScreenViewBuilder().build());
            Log.d("GA", "Send screen " + screen);
        }
    }

    /**
     * Category strings for events, such as NOTIFICATION used when a push notification is built.
     */
    public class EventCategories {
        public static final String RECIPE       = "recipe";
        public static final String BLOG         = "blog";
        public static final String ACCOUNT      = "account";
        public static final String COOKBOOK     = "cookbook";
        public static final String NOTIFICATION = "notification";

    }

    /**
     * Action strings for events; VISITED is paired with the NOTIFICATION category in the push
     * service.
     */
    public class EventActions {
        public static final String LOGIN            = "login";
        public static final String REGISTRATION     = "registration";
        public static final String PASSWORD_REMINDER= "passsword-reminder";
        public static final String SUBSCRIBED       = "subscribed";
        public static final String UNSUBSCRIBED     = "unsubscribed";
        public static final String RECIPE_ADDED     = "recipe_added";
        public static final String RECIPE_REMOVED   = "recipe_removed";
        public static final String NEW              = "new";
        public static final String VISITED          = "visited";
    }

    /**
     * Label strings for events, passed as the label argument of sendEventToGoogleAnalitics.
     */
    public class EventScreenNames {
        public static final String RECIPE               = "recipe";
        public static final String BLOG                 = "blog";
        public static final String BLOG_EDITOR          = "blog-editor";
        public static final String NOTIFICATION         = "notification";
        public static final String COOKBOOKS_COOKBOOK   = "cookbooks-cookbook";
        public static final String COOKBOOKS_DIRECTORY  = "cookbooks-directory";
        public static final String SEARCH_LIST          = "search-list";
        public static final String HOME_RECOMMENDED     = "home-recommended ";
        public static final String HOME_SUBSCRIBED      = "home-subscribed";
        public static final String HOME_NEWEST          = "home-newest";
        public static final String INFO_DIALOG          = "info-dialog";
    }

    /**
     * Name strings for screens. These are inner, non-static classes, but their constants are
     * compile-time statics read through the class name.
     */
    public class ScreenNames {
        public static final String RECIPE               = "recipe";
        public static final String BLOG                 = "blog";
        public static final String BLOG_EDITOR          = "blog-editor";
        public static final String LOGIN                = "login";
        public static final String REGISTRATION         = "registration";
        public static final String PASSWORD_REMINDER    = "password-reminder";
        public static final String HOME_SUBSCRIBED      = "home-subscribed";
        public static final String HOME_NEWEST          = "home-newest";
        public static final String COOKBOOKS_COOKBOOK   = "cookbooks-cookbook";
        public static final String COOKBOOKS_DIRECTORY  = "cookbooks-directory";
        public static final String SEARCH_RESULTS       = "search-results";
        public static final String HOME_RECOMMENDED     = "home-recommended ";
        public static final String SETTINGS_BLOG        = "settings-blog";
        public static final String SETTINGS_NOTIFICATIONS = "settings-notifications";
        public static final String SETTINGS_INFO        = "settings-info";
    }

}
