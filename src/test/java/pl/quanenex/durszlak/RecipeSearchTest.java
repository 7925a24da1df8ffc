/*
 * Drives the search view of the main screen against the base class's recipe server, typing phrases
 * into the search field and reading the shown recipes back out of the list's adapter. The first
 * test pages through one phrase's results, opens a result and searches a phrase with no matches.
 * The second stops the server while a page loads, then restarts it and asks for that page again.
 * Both wait on the list contents through waitUntil, because results arrive asynchronously.
 */
package pl.quanenex.durszlak;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import pl.quanenex.durszlak.sections.recipe.RecipeDetailsActivity;
import pl.quanenex.durszlak.sections.recipe.model.Recipe;
import pl.quanenex.durszlak.sections.search.logic.SearchResultsStickyListAdapter;
import stubserver.RecipeServer;

public class RecipeSearchTest extends AppTestBase {

    @Test
    public void searchesPagesTellsOfNoResultsAndOpensResult() {
        MainActivity main = openMainScreen();
        View results = main.findViewById(R.id.recipes_search_view);
        ListView list = (ListView) results.findViewById(R.id.results_list_view);
        View more = results.findViewById(R.id.load_more_footer);

        // Opens the search view first, as a user would, before a phrase is typed into it.
        main.findViewById(R.id.search_btn).performClick();
        search(main, "e");
        // The first page holds 25 recipes, and the load-more footer stays visible because more
        // pages remain.
        waitUntil(() -> found(list).size() == 25);
        assertEquals(View.VISIBLE, more.getVisibility());

        // getCount includes the footer row, so selecting count minus 2 reaches the last recipe and
        // asks for the next page. The total of 41 means the second page brought 16 more, and with
        // nothing left the footer is hidden.
        list.setSelection(list.getCount() - 2);
        waitUntil(() -> found(list).size() == 41);
        assertEquals(View.GONE, more.getVisibility());

        String first = found(list).get(0).getTitle();
        // Robolectric only records the started intent, so the details screen is built from it to
        // check that it shows the first result's title.
        list.performItemClick(list.getChildAt(0), 0, 0);
        RecipeDetailsActivity details = Robolectric.buildActivity(RecipeDetailsActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals(first, ((TextView) details.findViewById(R.id.recipe_name_tv)).getText().toString());

        // A phrase with no matches shows no list change; the app reports it through an info toast
        // that quotes the phrase.
        search(main, "xyzzy");
        waitUntil(() -> infoToastTexts().contains("Brak przepisów na:\n\nxyzzy\n\n"
                + "Spróbuj ponownie upewniając się, że w nazwie przepisu nie ma błędów."));
    }

    @Test
    public void aPageThatFailedToLoadLoadsWhenAskedAgain() throws Exception {
        MainActivity main = openMainScreen();
        ListView list = (ListView) main.findViewById(R.id.recipes_search_view).findViewById(R.id.results_list_view);
        main.findViewById(R.id.search_btn).performClick();
        search(main, "a"); // 48 found; a phrase no other test searches, as found pages stay cached
        waitUntil(() -> found(list).size() == 25);

        List<Runnable> tasks = new ArrayList<>();
        // Page loads are queued here instead of running, so the test decides when a load runs and
        // whether the server is up at that moment.
        ShadowPausedAsyncTask.overrideExecutor(tasks::add);
        // The port is kept so the restarted server answers at the same address the app already
        // uses.
        int port = server.getPort();
        server.stop();
        list.setSelection(list.getCount() - 2);
        ShadowLooper.idleMainLooper();
        // Reaching the end of the list queues exactly one page load, which then fails against the
        // stopped server.
        assertEquals(1, tasks.size());
        tasks.remove(0).run();
        ShadowLooper.idleMainLooper();

        server = RecipeServer.start(port);
        // Asking again must queue a fresh load of the same page; a failed page left marked as
        // loading or loaded would queue nothing here.
        list.setSelection(list.getCount() - 2);
        ShadowLooper.idleMainLooper();
        assertEquals(1, tasks.size());
        tasks.remove(0).run();
        ShadowLooper.idleMainLooper();
        // 48 is the first page of 25 plus the 23 recipes of the retried second page.
        assertEquals(48, found(list).size());
    }

    /**
     * Fires IME_ACTION_SEARCH on the field, as the keyboard's search key does, after setting the
     * phrase.
     */
    private static void search(MainActivity main, String phrase) {
        EditText input = (EditText) main.findViewById(R.id.search_edit_text);
        input.setText(phrase);
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /**
     * The list's adapter is a HeaderViewListAdapter because of the footer. Before the first
     * results arrive, it or its wrapped adapter can be null, and the empty list lets waitUntil
     * keep polling.
     */
    private static List<Recipe> found(ListView list) {
        HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
        return adapter == null || adapter.getWrappedAdapter() == null
                ? List.of() : ((SearchResultsStickyListAdapter) adapter.getWrappedAdapter()).getItems();
    }
}
