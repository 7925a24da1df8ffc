/*
 * Starts MainActivity on its own and waits for each tab's list to fill from the base class's
 * server, switching tabs by clicking them and idling the main looper so the fragment swap
 * completes. Recipes are read from the RecipesStickyListAdapter inside the list's
 * HeaderViewListAdapter, which is found in the content frame, so it is always the shown tab's
 * list. Pull-to-refresh is driven by synthetic touch events. The last test calls FragmentsManager
 * directly to see what a tab shown again with arguments keeps.
 */
package pl.quanenex.durszlak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

import pl.quanenex.durszlak.commons.ui.fragments.base.FragmentsManager;
import pl.quanenex.durszlak.infrastructure.fragment.FragmentRegistry;
import pl.quanenex.durszlak.sections.recipe.logic.RecipesStickyListAdapter;
import pl.quanenex.durszlak.sections.recipe.model.Recipe;
import pl.quanenex.durszlak.sections.user.login.LoginFragment;

/**
 * The main screen's tabs: newest with paging and pull-to-refresh, recommended, and subscribed
 * (login prompt when logged out; followed blogs' recipes and the new-recipe badge when logged in).
 */
public class RecipeTabsTest extends AppTestBase {

    @Test
    public void newestPagesAtTheEndAndPullRefreshesToFirstPage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = shownList(main);
        waitUntil(() -> recipes(list).size() == 25);
        // Newest comes first, so the first page starts at recipe 58.
        assertEquals(58L, (long) recipes(list).get(0).getId());
        // The outer adapter counts date-header rows and the footer besides the 25 recipes, so more
        // than 26 rows means at least one date header is present.
        assertTrue("date headers", list.getAdapter().getCount() > 25 + 1);

        // Selecting the row before the footer loads page two, which is appended: 50 recipes, with
        // index 25 being the first of the new page.
        list.setSelection(list.getCount() - 2);
        waitUntil(() -> recipes(list).size() == 50);
        assertEquals(35L, (long) recipes(list).get(25).getId());

        // The pull only counts as a refresh when the list is at its top, so the list is scrolled
        // up a screen at a time until it cannot go further.
        while (list.canScrollVertically(-1)) {
            list.scrollListBy(-list.getHeight());
        }
        pullDown(main.findViewById(R.id.content_frame).findViewById(R.id.ptr_layout));
        // A refresh replaces everything with the first page alone, so the count drops from 50 back
        // to 25.
        waitUntil(() -> recipes(list).size() == 25);
    }

    @Test
    public void recommendedTabAndLoginPromptOnSubscribedWhenLoggedOut() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> recipes(shownList(main)).size() == 25);

        openTab(main, R.id.tab_recommended_posts);
        waitUntil(() -> recipes(shownList(main)).size() == 25);
        List<Recipe> recommended = recipes(shownList(main));
        // The recommended tab starts at recipe 53, and every recipe it shows must carry the
        // recommended flag.
        assertEquals(53L, (long) recommended.get(0).getId());
        assertTrue(recommended.stream().allMatch(Recipe::isRecommended));

        openTab(main, R.id.tab_subscribed_posts);
        // When logged out, the subscribed tab shows a login prompt layout instead of a list.
        View prompt = main.findViewById(R.id.content_frame).findViewById(R.id.no_logged_layout);
        assertEquals(View.VISIBLE, prompt.getVisibility());
        prompt.findViewById(R.id.go_to_login_btn).performClick();
        // Only the component is compared, so the check holds whatever extras the started intent
        // carries.
        assertEquals(LoginFragment.startIntent(main).getComponent(),
                shadowOf(main).getNextStartedActivity().getComponent());
    }

    @Test
    public void subscribedShowsFollowedBlogsRecipesAndBadgeCountsNewOnes() {
        // The login happens before the activity is built, so the main screen starts logged in and
        // fetches the new-recipe count for its badge.
        logIn("jan@example.com", "jan123");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView badge = (TextView) main.findViewById(R.id.badge_tv);
        waitUntil(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals("25", badge.getText().toString());

        openTab(main, R.id.tab_subscribed_posts);
        waitUntil(() -> recipes(shownList(main)).size() == 25);
        List<Recipe> subscribed = recipes(shownList(main));
        // Every subscribed recipe must come from blog 1 or blog 3.
        assertTrue(subscribed.stream().allMatch(r -> r.getBlog().getId() == 1 || r.getBlog().getId() == 3));

        openTab(main, R.id.tab_hot_posts);
        // Once the subscribed tab has been opened, the badge is gone by the time another tab is
        // shown.
        waitUntil(() -> badge.getVisibility() == View.GONE);
    }

    @Test
    public void tabShownAgainWithArgumentsTakesThemAndIsHiddenByTheNextTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A new manager starts from an empty registry, as after recreation: the shown tab is found
        // only by its tag.
        FragmentsManager manager = new FragmentsManager(main);
        Bundle arguments = new Bundle();
        arguments.putBoolean("refresh", true);

        // The hot tab gets the refresh argument, then the recommended tab is swapped in over it.
        manager.swapFragment(FragmentRegistry.HOT_RECIPES, arguments);
        manager.swapFragment(FragmentRegistry.RECOMMENDED_RECIPES);
        // Idling runs the pending fragment transactions, so the lookup by tag below sees their
        // result.
        shadowOf(Looper.getMainLooper()).idle();

        Fragment hot = main.getSupportFragmentManager().findFragmentByTag(FragmentRegistry.HOT_RECIPES.getTag());
        assertTrue(hot.getArguments().getBoolean("refresh"));
        // The swap detaches the previous tab rather than removing it, so it is still found by tag
        // with its arguments.
        assertTrue(hot.isDetached());
    }

    /** Taps the tab and lets the fragment switch happen. */
    private static void openTab(MainActivity main, int tab) {
        main.findViewById(tab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns null until the shown tab's view has a recipe list, which recipes handles.
     */
    private static ListView shownList(MainActivity main) {
        return (ListView) main.findViewById(R.id.content_frame).findViewById(R.id.recipes_list_view);
    }

    private static List<Recipe> recipes(ListView list) {
        // A missing list or adapter gives an empty list, so waitUntil conditions keep polling
        // instead of throwing.
        if (list == null || list.getAdapter() == null) {
            return List.of();
        }
        return ((RecipesStickyListAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter()).getItems();
    }

    /** A finger pulling the list down from its top. */
    private static void pullDown(View layout) {
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        // All four events share the down time t. The finger starts at y 10 in the middle column
        // and moves to 10 px above the bottom over 150 ms, which is a pull long enough to release
        // into a refresh.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, 40, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, layout.getHeight() - 10, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, x, layout.getHeight() - 10, 0));
    }
}
