/*
 * Replaces the AsyncTask executor with a list so the test decides when each background task runs,
 * then calls the fragments' refresh and load-more callbacks directly and counts the adapter's
 * items. runQueuedTasks drains the list and idles the main looper after each task, so the tasks a
 * finished task starts are run as well.
 */
package pl.quanenex.durszlak;

import static org.junit.Assert.assertEquals;
import static pl.quanenex.durszlak.CookBookTestSupport.addRecipesOnServer;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.LongStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import pl.quanenex.commons.widget.adapter.RefreshableBaseListAdapter;
import pl.quanenex.durszlak.infrastructure.db.DaoMaster;
import pl.quanenex.durszlak.sections.cookbook.CookBookFragment;
import pl.quanenex.durszlak.sections.cookbook.CookBooksActivity;
import pl.quanenex.durszlak.sections.recipe.HotRecipesFragment;

/**
 * RecipeInCookBookDownloadManager and RecipeDownloadManager: a list end reached while a refresh
 * runs loads the next page once the refresh is done, and only then. Background tasks are queued
 * here and run one by one, so what a call starts can be seen.
 */
public class LoadMoreDuringRefreshTest extends AppTestBase {

    /**
     * Filled by the overridden executor; each entry is one submitted background task, run only by
     * runQueuedTasks.
     */
    private final List<Runnable> tasks = new ArrayList<>();

    @Test
    public void cookBookPageAskedForDuringRefreshFollowsIt() {
        logIn("jan@example.com", "jan123");
        addRecipesOnServer(1, LongStream.rangeClosed(1, 60).filter(i -> i != 8 && i != 21).toArray());
        // Set before the activity is built, so the first page load is queued too.
        ShadowPausedAsyncTask.overrideExecutor(tasks::add);
        CookBooksActivity activity = Robolectric.buildActivity(CookBooksActivity.class, CookBooksActivity.getStartIntent(
                RuntimeEnvironment.getApplication(),
                DaoMaster.getCookBookDao(RuntimeEnvironment.getApplication()).readByPrimaryKey(1L))).setup().get();
        CookBookFragment cookBook = fragment(activity, CookBookFragment.class);
        runQueuedTasks();
        assertEquals(50, shownItems(cookBook));

        cookBook.onRefreshStarted();
        // The refresh has queued its task; load-more during it must queue none.
        int started = tasks.size();
        cookBook.onLoadMore();
        assertEquals(started, tasks.size());
        runQueuedTasks();
        // Once the refresh has run, the deferred page follows: 50 plus the remaining 10 gives 60.
        assertEquals(60, shownItems(cookBook));

        cookBook.onRefreshStarted();
        runQueuedTasks();
        // A later refresh alone reloads just the first page of 50, so the deferred load does not
        // repeat.
        assertEquals(50, shownItems(cookBook));
    }

    @Test
    public void recipesPageAskedForDuringRefreshFollowsIt() {
        ShadowPausedAsyncTask.overrideExecutor(tasks::add);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HotRecipesFragment newest = fragment(main, HotRecipesFragment.class);
        runQueuedTasks();
        // The newest-recipes list pages by 25, so the deferred page brings it to 50.
        assertEquals(25, shownItems(newest));

        newest.onRefreshStarted();
        int started = tasks.size();
        newest.onLoadMore();
        assertEquals(started, tasks.size());
        runQueuedTasks();
        assertEquals(50, shownItems(newest));

        newest.onRefreshStarted();
        runQueuedTasks();
        assertEquals(25, shownItems(newest));
    }

    /**
     * Checks isEmpty on each pass rather than looping over a snapshot, since a task's result
     * handling can submit another task.
     */
    private void runQueuedTasks() {
        while (!tasks.isEmpty()) {
            tasks.remove(0).run();
            ShadowLooper.idleMainLooper();
        }
    }

    /**
     * Returns the first attached fragment of that type, or fails the test if none is attached.
     */
    private static <F extends Fragment> F fragment(FragmentActivity activity, Class<F> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * Counts the wrapped adapter's items, because the list's adapter is a HeaderViewListAdapter
     * whose count also includes header and footer views.
     */
    private static int shownItems(Fragment fragment) {
        ListView list = (ListView) fragment.getView().findViewById(R.id.recipes_list_view);
        HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
        return ((RefreshableBaseListAdapter<?, ?>) adapter.getWrappedAdapter()).getItems().size();
    }
}
