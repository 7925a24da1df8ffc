/*
 * Checks under Robolectric that logging out from the profile screen undoes what a logged-in
 * session stored. It logs in a non-author account and opens the main screen so its download fills
 * the local database. It then taps the logout button on the profile's third tab. Once the profile
 * finishes, the test server holds no settings for the device token and the stored access token is
 * empty. The cookbooks, followed blogs and new-recipe marks are gone, and an info toast confirms
 * the logout. newRecipes counts recipe rows flagged new through the ORM query builder.
 */
package pl.quanenex.durszlak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.TabHost;

import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import pl.quanenex.durszlak.infrastructure.db.DaoMaster;
import pl.quanenex.durszlak.infrastructure.db.DatabaseHelper;
import pl.quanenex.durszlak.infrastructure.preferences.AuthorizationRepository;
import pl.quanenex.durszlak.infrastructure.preferences.UserRepository;
import pl.quanenex.durszlak.sections.recipe.model.Recipe;
import pl.quanenex.durszlak.sections.user.profile.ProfileActivity;

public class LogoutTest extends AppTestBase {

    @Test
    public void logoutUnregistersDeviceAndClearsAccountData() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The device token is read once, so the server lookups before and after logout use the
        // same key.
        String device = FirebaseInstanceId.getInstance().getToken();
        logIn("jan@example.com", "jan123");
        // The main screen stores the newest recipes, marked new, with jan's follows.
        Robolectric.buildActivity(MainActivity.class).setup();
        // The following assertions read rows that the background download writes, so they hold
        // only after followed blogs have appeared.
        waitUntil(() -> !DaoMaster.getBlogDao(context).getSubscribed().isEmpty());
        assertEquals(1, DaoMaster.getCookBookDao(context).readAll().size());
        assertTrue(newRecipes(context) > 0);
        assertNotNull(server.deviceSettings(device));

        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        TabHost tabHost = (TabHost) profile.findViewById(android.R.id.tabhost);
        // Tab index 2 is the settings tab, which holds the logout button.
        tabHost.setCurrentTab(2);
        tabHost.getCurrentView().findViewById(R.id.logout_btn).performClick();
        // Logout ends with the profile finishing, so the checks below wait for that instead of for
        // a fixed delay.
        waitUntil(profile::isFinishing);

        assertNull(server.deviceSettings(device));
        assertEquals("", AuthorizationRepository.getToken().getAccessToken());
        assertFalse(UserRepository.isLogged());
        assertTrue(DaoMaster.getCookBookDao(context).readAll().isEmpty());
        assertTrue(DaoMaster.getBlogDao(context).getSubscribed().isEmpty());
        assertEquals(0, newRecipes(context));
        assertTrue(infoToastTexts().contains(profile.getString(R.string.toast_logout)));
    }

    private static long newRecipes(Context context) throws Exception {
        return DatabaseHelper.getHelper(context).getDao(Recipe.class).queryBuilder()
                .where().eq(Recipe.Fields.RECIPE_IS_NEW, true).countOf();
    }
}
