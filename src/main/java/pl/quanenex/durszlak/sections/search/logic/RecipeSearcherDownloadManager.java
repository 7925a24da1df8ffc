/*
 * Tracks the current phrase and page and starts a RecipeSearcherTask for each search or load-more,
 * acting as the listener of those tasks. It forwards every callback to the wrapped listener and
 * then clears its task reference. A cleared reference is what allows the next load-more to start.
 * A new search cancels any running task and restarts at page 1.
 */
package pl.quanenex.durszlak.sections.search.logic;

import android.support.v4.app.FragmentActivity;

import java.util.List;

import pl.quanenex.durszlak.sections.recipe.model.Recipe;
import pl.quanenex.durszlak.sections.search.async.RecipeSearcherTask;

public class RecipeSearcherDownloadManager implements OnSearchListener {

    private FragmentActivity activity;
    private OnSearchListener searchListener;
    /**
     * Non-null while a task is running; each callback clears it.
     */
    private RecipeSearcherTask searcherTask;
    private Integer page = 1;
    private String phrase;

    public RecipeSearcherDownloadManager(FragmentActivity activity, OnSearchListener searchListener) {
        this.activity = activity;
        this.searchListener = searchListener;
    }

    public String getPhrase() {
        return phrase;
    }

    public void setPhrase(String phrase) {
        this.phrase = phrase;
    }

    public void loadMore() {
        // Ignored while any task is running, so repeated calls do not request the same page twice.
        if (searcherTask == null) {
            // The page is advanced before the request; after a search (page 1), the first
            // load-more asks for page 2.
            page++;
            searcherTask = new RecipeSearcherTask(activity, phrase, page, RecipeSearcherTask.Mode.LOAD_MORE);
            searcherTask.setSearchListener(this);
            searcherTask.executeXplat();
        }
    }

    public void searchByPhrase(String phrase) {
        this.page = 1;
        this.phrase = phrase;

        // A new search takes precedence: any running task, a load-more included, is cancelled
        // before the page-1 task starts.
        if (searcherTask != null) {
            searcherTask.cancel(true);
        }

        searcherTask = new RecipeSearcherTask(activity, this.phrase, page, RecipeSearcherTask.Mode.SEARCH);
        searcherTask.setSearchListener(this);
        searcherTask.executeXplat();
    }

    @Override
    public void onSearchingSuccess(String searchingPhrase, List<Recipe> recipes, Boolean hasMore) {
        searchListener.onSearchingSuccess(searchingPhrase, recipes, hasMore);
        searcherTask = null;
    }

    @Override
    public void onLoadMoreSuccess(List<Recipe> recipes, Boolean hasMore) {
        searchListener.onLoadMoreSuccess(recipes, hasMore);
        searcherTask = null;
    }

    @Override
    public void onSearchingFailed() {
        searchListener.onSearchingFailed();
        // A failed load-more gives its page back, so the next one asks for that page again.
        if (page > 1) page--;
        // Clearing the task lets the next loadMore start.
        searcherTask = null;
    }

}
