/*
 * Stores the authorization token's type, refresh token, access token and expiry time in a private
 * preferences file of its own. saveToken writes all four together and getToken reads them back,
 * with defaults for anything absent. flushToken clears the user data kept by UserRepository and
 * then removes this file's login, password and token entries.
 */
package pl.quanenex.durszlak.infrastructure.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import pl.quanenex.durszlak.DurszlakApp;
import pl.quanenex.durszlak.infrastructure.authoriaztion.Token;

public class AuthorizationRepository {

    private static final String EXPIRES_AS = "AuthorizationPrefs:ExpiresAs";

    private static final String ACCESS_TOKEN_KEY = "AuthorizationPrefs:AccessToken";
    private static final String REFRESH_TOKEN_KEY = "AuthorizationPrefs:RefreshToken";
    private static final String TOKEN_TYPE_KEY = "AuthorizationPrefs:TokenType";
    private static final String PASSWORD_KEY = "AuthorizationPrefs:Password";
    private static final String LOGIN_KEY = "AuthorizationPrefs:Login";

    private static final String AUTHORIZATION_PREFERENCES = "AuthorizationPreferences";

    /**
     * commit writes to disk synchronously, so a getToken call or a process exit right after this
     * sees the saved token.
     */
    public static void saveToken(Token token) {
        getPreferences().edit()
                .putString(TOKEN_TYPE_KEY, token.getTokenType())
                .putString(REFRESH_TOKEN_KEY, token.getRefreshToken())
                .putString(ACCESS_TOKEN_KEY, token.getAccessToken())
                .putLong(EXPIRES_AS, token.getExpiresAt())
                .commit();
    }

    /**
     * If nothing was saved, this returns a Token with three empty strings and an expiry of 0.
     */
    public static Token getToken() {
        final SharedPreferences preferences = getPreferences();
        return new Token(
                preferences.getString(TOKEN_TYPE_KEY, ""),
                preferences.getString(REFRESH_TOKEN_KEY, ""),
                preferences.getString(ACCESS_TOKEN_KEY, ""),
                preferences.getLong(EXPIRES_AS, 0)
        );
    }

    public static void flushToken() {
        // The user id and notification switches live in the default preferences, so UserRepository
        // clears them separately, asynchronously via apply; this file's keys are then removed with
        // a synchronous commit.
        UserRepository.flush();
        getPreferences()
                .edit()
                .remove(LOGIN_KEY)
                .remove(PASSWORD_KEY)
                .remove(TOKEN_TYPE_KEY)
                .remove(REFRESH_TOKEN_KEY)
                .remove(ACCESS_TOKEN_KEY)
                .remove(EXPIRES_AS)
                .commit();
    }

    public static SharedPreferences getPreferences() {
        // Looked up on every call through the application context; Android caches the instance per
        // file name, so the calls share one object.
        return DurszlakApp.getAppContext().getSharedPreferences(AUTHORIZATION_PREFERENCES, Context.MODE_PRIVATE);
    }

}
