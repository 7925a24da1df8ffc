/*
 * Shows the search results as a view. It inflates the layout, owns a download manager that reports
 * back to this view, and fills a load-more list with the returned recipes. A search resets the
 * list, starts the manager and shows progress. Success or failure stops progress, and non-empty
 * results either create the adapter (first page after a reset) or are appended to it. Reaching the
 * end of the list asks the manager for another page, but only while the list has rows. showContent
 * and hideContent fade the view in and out.
 */
package pl.quanenex.durszlak.sections.search.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.app.FragmentActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import java.util.ArrayList;
import java.util.List;

import pl.quanenex.commons.animation.AnimationFinishListener;
import pl.quanenex.commons.animation.FadeViewAnimator;
import pl.quanenex.commons.util.CollectionUtils;
import pl.quanenex.durszlak.R;
import pl.quanenex.durszlak.infrastructure.activity.DurszlakSlidingMenuActivity;
import pl.quanenex.durszlak.infrastructure.tracking.DurszlakTracker;
import pl.quanenex.durszlak.sections.recipe.RecipeDetailsActivity;
import pl.quanenex.durszlak.sections.recipe.logic.OnAddOrRemoveToCookBookRefreshListener;
import pl.quanenex.durszlak.sections.recipe.logic.OnRecipesActionsListener;
import pl.quanenex.durszlak.sections.recipe.model.Recipe;
import pl.quanenex.durszlak.sections.search.logic.OnSearchListener;
import pl.quanenex.durszlak.sections.search.logic.RecipeSearcherDownloadManager;
import pl.quanenex.durszlak.sections.search.logic.SearchResultsStickyListAdapter;
import pl.quanenex.durszlak.ui.toast.InfoToast;
import pl.quanenex.durszlak.widget.loadmore.LoadMoreListView;
import pl.quanenex.durszlak.widget.loadmore.OnLoadMoreListener;

public class RecipesSearcherView extends FrameLayout implements View.OnClickListener, OnLoadMoreListener, OnSearchListener, OnRecipesActionsListener, AnimationFinishListener, OnAddOrRemoveToCookBookRefreshListener {

    private Context context;
    private LoadMoreListView lvResults;
    private SearchResultsStickyListAdapter adapter;
    private RecipeSearcherDownloadManager searcherManager;
    private FadeViewAnimator searchContentAnimator;
    private TextView tvResultsNotification;
    private SmoothProgressBar progressBar;
    private ImageView ivSearchAnimiation;

    public RecipesSearcherView(Context context) {
        super(context);
        init(context);
    }

    public RecipesSearcherView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }


    public RecipesSearcherView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // The context must be a FragmentActivity or this cast throws; populateResults and
        // onAddRecipeToCookBook further need a DurszlakSlidingMenuActivity.
        searcherManager = new RecipeSearcherDownloadManager((FragmentActivity) context, this);

        inflate(context, R.layout.search_results_layout, this);
        lvResults = (LoadMoreListView) findViewById(R.id.results_list_view);
        lvResults.setLoadMoreListener(this);
        tvResultsNotification = (TextView) findViewById(R.id.tv_searching_phrase);
        tvResultsNotification.setVisibility(GONE);
        ivSearchAnimiation = (ImageView) findViewById(R.id.iv_search_animiation);
        progressBar = (SmoothProgressBar) findViewById(R.id.pb_horizontal);
        // Starts with the progress bar stopped and the search image hidden.
        stopProgress();
        searchContentAnimator = new FadeViewAnimator(this, R.anim.search_content_fade_in, R.anim.search_content_fade_out);
        searchContentAnimator.setAnimationFinishListener(this);
        // Setting a listener makes the view clickable, so it takes taps even though onClick does
        // nothing.
        setOnClickListener(this);
    }

    @Override
    public void onSearchingSuccess(String searchingPhrase, List<Recipe> recipes, Boolean hasMore) {
        DurszlakTracker.sendScreenToGoogleAnalytics("search-results");

        stopProgress();
        // A non-empty result puts the phrase into the result template; otherwise the no-results
        // label is shown.
        if (CollectionUtils.isNotEmpty(recipes)) {
            tvResultsNotification.setText(context.getString(R.string.template_searching_result, searchingPhrase));
        } else {
            tvResultsNotification.setText(R.string.lbl_no_searching_results);
        }

        // Passes showToast as true, because only a fresh search shows the no-results toast.
        populateResults(recipes, true, hasMore);
    }

    @Override
    public void onLoadMoreSuccess(List<Recipe> recipes, Boolean hasMore) {
        stopProgress();
        populateResults(recipes, false, hasMore);
    }

    @Override
    public void onSearchingFailed() {
        stopProgress();
        // Ends the list's loading state after either a failed search or a failed load-more.
        lvResults.setLoading(false);
    }

    private void populateResults(List<Recipe> recipes, boolean showToast, Boolean hasMore) {
        // An empty page leaves the list unchanged; for a fresh search it only shows a long-lived
        // toast with the phrase in bold.
        if (recipes.size() == 0) {
            if (showToast) {
                DurszlakSlidingMenuActivity activity = (DurszlakSlidingMenuActivity) context;
                SpannableStringBuilder text = new SpannableStringBuilder();
                text.append("Brak przepis\u00f3w na:\n\n");

                // Takes the phrase from the manager, which holds the one set by the last search.
                SpannableString phrase = new SpannableString(searcherManager.getPhrase());
                phrase.setSpan(new StyleSpan(Typeface.BOLD), 0, phrase.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                text.append(phrase);

                text.append("\n\nSpr\u00f3buj ponownie upewniaj\u0105c si\u0119, \u017ce w nazwie przepisu nie ma b\u0142\u0119d\u00f3w.");

                new InfoToast(context).oneHourDuration().withText(text).withIcon(R.drawable.action_bar_ic_search)
                        .show(activity);
            }
        } else {
            // No adapter means this is the first page after a reset, so the adapter is created and
            // attached, also as the item click handler; later pages are appended to it.
            if (adapter == null) {
                adapter = new SearchResultsStickyListAdapter(context, false, this);
                adapter.refreshData(recipes);
                lvResults.setAdapter(adapter);
                lvResults.setOnItemClickListener(adapter);
            } else {
                adapter.addAll(recipes);
            }

            // After each non-empty page the footer is shown and the list is given hasMore.
            lvResults.showLoadingFooter();
            lvResults.setHasMoreItems(hasMore);
        }
    }

    public void searchByPhrase(String phrase) {
        // Resetting first drops the old adapter, so the new search's first page builds a fresh one
        // instead of being appended.
        resetResultList();
        searcherManager.searchByPhrase(phrase);
        startProgress();
    }

    private void startProgress() {
        progressBar.progressiveStart();
        ivSearchAnimiation.setVisibility(VISIBLE);
    }

    private void stopProgress() {
        progressBar.progressiveStop();
        ivSearchAnimiation.setVisibility(GONE);
    }

    private void resetResultList() {
        // A null adapter is what makes populateResults create a new adapter for the next results.
        adapter = null;
        lvResults.setAdapter(null);
        lvResults.hideLoadingFooter();
    }

    public void showContent() {
        resetResultList();
        setOnClickListener(this);
        // Stops any running fade before starting the next one, so the two do not overlap.
        searchContentAnimator.forceStopAnimation();
        searchContentAnimator.fadeIn();
        tvResultsNotification.setText("");
    }

    public void hideContent() {
        setOnClickListener(null);
        searchContentAnimator.forceStopAnimation();
        searchContentAnimator.fadeOut();
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onClickRecipe(Recipe recipe) {
        context.startActivity(RecipeDetailsActivity.startIntent(context, recipe));
        DurszlakTracker.sendEventToGoogleAnalitics("recipe", "visited", "search-list", recipe.getId());
    }

    /**
     * Passes this view as the refresh listener, whose callback redraws the list.
     */
    @Override
    public void onAddRecipeToCookBook(Recipe recipe) {
        ((DurszlakSlidingMenuActivity) context).addRecipeToCookBook(recipe, this, "search-list");
    }

    @Override
    public void onAnimationFinished(int id) {
        // Only the end of the fade-out is handled; other animation ids are ignored.
        switch (id) {
            case R.anim.search_content_fade_out:
                populateResults(new ArrayList<Recipe>(), false, false);
                break;
        }
    }

    @Override
    public void onAddOrRemoveToCookBookRefreshListener() {
        ListAdapter listAdapter = lvResults.getAdapter();
        // Reads the adapter from the list rather than from the field, so after a reset the adapter
        // is null and nothing is redrawn.
        if(listAdapter != null && listAdapter instanceof SearchResultsStickyListAdapter) {
            ((SearchResultsStickyListAdapter) listAdapter).notifyDataSetChanged();
        }
    }

    @Override
    public void onLoadMore() {
        // Load-more only follows a non-empty first page; with no adapter or no rows the request is
        // skipped.
        if (adapter != null && adapter.getCount() > 0) {
            searcherManager.loadMore();
        }
    }

}
