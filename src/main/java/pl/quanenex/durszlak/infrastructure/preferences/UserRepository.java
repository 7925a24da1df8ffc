/*
 * Keeps the logged-in user's id and the on/off switch for each notification type in the app's
 * default shared preferences, while the user record itself is stored through UserDao. Whether the
 * id key exists is what counts as being logged in.
 */
package pl.quanenex.durszlak.infrastructure.preferences;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import pl.quanenex.durszlak.DurszlakApp;
import pl.quanenex.durszlak.sections.notification.model.NotificationType;
import pl.quanenex.durszlak.sections.user.model.User;
import pl.quanenex.durszlak.sections.user.model.dao.UserDao;
import pl.quanenex.durszlak.sections.user.model.json.UserJson;

public class UserRepository {

    private static final String USER_ID_KEY = "UserPrefs:ID";

    public static boolean isLogged() {
        // Only the key's presence is checked, so a stored id of 0 still counts as logged in.
        return getPreferences().contains(USER_ID_KEY);
    }

    public static User save(UserDao userDao, UserJson userJson) {
        // The record is persisted first, then the id is stored with apply. apply updates memory at
        // once and writes to disk later, so the getLoggedUser call below already sees the new id.
        userDao.persistJson(userJson);
        getPreferences().edit().putLong(USER_ID_KEY, userJson.getId()).apply();
        return getLoggedUser(userDao);
    }

    public static User getLoggedUser(UserDao userDao) {
        final SharedPreferences preferences = getPreferences();
        final Long userId;
        // The contains check tells a missing id apart from a stored 0; a missing id is passed to
        // readByPrimaryKey as null.
        if (preferences.contains(USER_ID_KEY)) {
            userId = preferences.getLong(USER_ID_KEY, 0);
        } else {
            userId = null;
        }
        return userDao.readByPrimaryKey(userId);
    }

    public static void saveEnableNotification(NotificationType type, boolean enable) {
        final SharedPreferences sharedPreferences = getPreferences();
        // The key is the notification type's name, kept in the same file as the user id.
        sharedPreferences.edit().putBoolean(type.getName(), enable).apply();
    }

    public static boolean notificationIsEnable(NotificationType type) {
        final SharedPreferences sharedPreferences = getPreferences();
        // Defaults to true, so a type counts as enabled until it is switched off.
        return sharedPreferences.getBoolean(type.getName(), true);
    }

    public static UserJson getUserJson() {
        final SharedPreferences preferences = getPreferences();
        // There is no presence check here, so with no stored id this builds a UserJson with id 0.
        final Long userId = preferences.getLong(USER_ID_KEY, 0);
        return new UserJson(userId);
    }

    public static void flush() {
        final SharedPreferences preferences = getPreferences();
        // Removes the user id and the switches of the four listed types; those switches then read
        // as enabled again.
        preferences.edit()
                .remove(USER_ID_KEY)
                .remove(NotificationType.RECIPE_RECOMMENDED.getName())
                .remove(NotificationType.RECIPE_SUBSCRIBED.getName())
                .remove(NotificationType.BLOG_SUBSCRIPTION.getName())
                .remove(NotificationType.BLOG_RECIPE.getName())
                .apply();
    }

    public static SharedPreferences getPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(DurszlakApp.getAppContext());
    }
}
