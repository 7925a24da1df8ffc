/*
 * Tests RecipeDetailsActivity opened from a row of the main screen's list. It covers the page
 * loaded with a device id query, the blog bar's follow toggle and its sync to the server, the blog
 * and share buttons, and the redirect to login when nobody is logged in. openFirstNewestRecipe
 * clicks a list row and builds the details activity from the intent that MainActivity started. The
 * second test shows that a follow change made on the blog screen while the details screen is
 * paused is seen once it resumes.
 */
package pl.quanenex.durszlak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import pl.quanenex.durszlak.infrastructure.preferences.DeviceRepository;
import pl.quanenex.durszlak.sections.blog.BlogDetailsActivity;
import pl.quanenex.durszlak.sections.recipe.RecipeDetailsActivity;
import pl.quanenex.durszlak.sections.user.login.LoginFragment;

/**
 * The recipe screen opened from the newest list: recipe 58 of blog 3 "Smaki Ewy", which jan
 * follows.
 */
public class RecipeDetailsTest extends AppTestBase {

    @Test
    public void showsPageAndBlogBarTogglesFollowOpensBlogAndShares() {
        logIn("jan@example.com", "jan123");
        RecipeDetailsActivity details = openFirstNewestRecipe().get();

        WebView page = (WebView) details.findViewById(R.id.recipe_web_view);
        // The loaded page URL gets the device id as a query parameter, while the shared text below
        // is the bare URL.
        assertEquals("http://blog-c.example/przepis-58?device_id=" + DeviceRepository.getId(details),
                shadowOf(page).getLastLoadedUrl());
        assertEquals("Smaki Ewy", ((TextView) details.findViewById(R.id.blog_name_tv)).getText().toString());

        View follow = details.findViewById(R.id.follow_blog_btn);
        assertEquals(View.VISIBLE, follow.getVisibility());
        // Activated means the blog is followed. A click flips the button at once, and the synced
        // wait then checks that blog 3's new state reached the server before the next click.
        assertTrue(follow.isActivated());
        follow.performClick();
        assertFalse(follow.isActivated());
        waitUntilFollowSynced(3, false);
        follow.performClick();
        assertTrue(follow.isActivated());
        waitUntilFollowSynced(3, true);

        details.findViewById(R.id.blog_btn).performClick();
        Intent blog = shadowOf(details).getNextStartedActivity();
        assertEquals(BlogDetailsActivity.class.getName(), blog.getComponent().getClassName());
        // The blog screen gets blog id 3 as a long extra, and 0 is only the default for a missing
        // extra.
        assertEquals(3L, blog.getLongExtra(BlogDetailsActivity.EXTRA_BLOG_ID, 0));

        details.findViewById(R.id.share_fab).performClick();
        Intent share = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("http://blog-c.example/przepis-58", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void followTogglesFromTheStateSetOnTheBlogScreen() {
        logIn("jan@example.com", "jan123");
        ActivityController<RecipeDetailsActivity> details = openFirstNewestRecipe();
        details.get().findViewById(R.id.blog_btn).performClick();
        BlogDetailsActivity blog = Robolectric.buildActivity(BlogDetailsActivity.class,
                shadowOf(details.get()).getNextStartedActivity()).setup().get();
        // The blog's download ends first, so it no longer saves the blog as it was. The stored
        // recipes it shows at once don't mark that end.
        waitUntilTasksDone();
        ListView blogRecipes = (ListView) blog.findViewById(R.id.recipes_list_view);
        details.pause();
        blogRecipes.findViewById(R.id.follow_blog_btn).performClick();
        waitUntilFollowSynced(3, false);
        details.resume();

        View follow = details.get().findViewById(R.id.follow_blog_btn);
        // The button shows the state set on the blog screen, so the next click follows again
        // instead of unfollowing.
        assertFalse(follow.isActivated());
        follow.performClick();
        assertTrue(follow.isActivated());
        waitUntilFollowSynced(3, true);
    }

    @Test
    public void followWhenLoggedOutOpensLogin() {
        RecipeDetailsActivity details = openFirstNewestRecipe().get();

        details.findViewById(R.id.follow_blog_btn).performClick();

        // Only the components are compared, so extras on either intent do not affect the check.
        assertEquals(LoginFragment.startIntent(details).getComponent(),
                shadowOf(details).getNextStartedActivity().getComponent());
    }

    private static ActivityController<RecipeDetailsActivity> openFirstNewestRecipe() {
        MainActivity main = openMainScreen();
        ListView list = (ListView) main.findViewById(R.id.content_frame).findViewById(R.id.recipes_list_view);
        // Clicks the row at position 1 with id 1; per the class note, this opens recipe 58.
        list.performItemClick(list.getChildAt(1), 1, 1);
        return Robolectric.buildActivity(RecipeDetailsActivity.class, shadowOf(main).getNextStartedActivity())
                .setup();
    }
}
