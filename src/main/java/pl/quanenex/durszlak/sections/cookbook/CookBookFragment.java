/*
 * Shows the recipes of one cook book in a paged list with pull-to-refresh, a header with the book
 * name and recipe count, and an empty-state label. The book is read from the local DAO by id.
 * `registerViews` builds a download manager for it, wires the list and the pull gesture, then
 * starts the first refresh itself. The manager calls back with local results, downloaded results
 * or a further page, and those callbacks fill the adapter and toggle the label. Removing a recipe
 * asks for confirmation, animates the row out, lowers and saves the book's count, and runs a
 * delete task. `onRefreshStarted(CookBook)` switches the screen to another book.
 */
package pl.quanenex.durszlak.sections.cookbook;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.InjectView;

import com.nhaarman.listviewanimations.itemmanipulation.animateaddition.AnimateAdditionAdapter;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import java.util.ArrayList;
import java.util.List;

import pl.quanenex.commons.http.ApiError;
import pl.quanenex.commons.ui.fragments.base.BaseFragment;
import pl.quanenex.commons.util.CollectionUtils;
import pl.quanenex.durszlak.R;
import pl.quanenex.durszlak.infrastructure.db.DaoMaster;
import pl.quanenex.durszlak.infrastructure.tracking.DurszlakTracker;
import pl.quanenex.durszlak.sections.cookbook.logic.RecipeInCookBookDownloadManager;
import pl.quanenex.durszlak.sections.cookbook.model.CookBook;
import pl.quanenex.durszlak.sections.recipe.RecipeDetailsActivity;
import pl.quanenex.durszlak.sections.recipe.model.Recipe;
import pl.quanenex.durszlak.sections.recipeincookbook.async.RemoverRecipeFormCookBookTask;
import pl.quanenex.durszlak.sections.recipeincookbook.logic.RecipeInCookBooksUpdateListener;
import pl.quanenex.durszlak.sections.recipeincookbook.logic.RecipesInCookBookActionsListener;
import pl.quanenex.durszlak.sections.recipeincookbook.logic.RecipesInCookBookDownloadListener;
import pl.quanenex.durszlak.sections.recipeincookbook.logic.RecipesInCookBookListAdapter;
import pl.quanenex.durszlak.sections.recipeincookbook.model.RecipeInCookBook;
import pl.quanenex.durszlak.sections.recipeincookbook.model.dao.RecipeInCookBookDao;
import pl.quanenex.durszlak.ui.dialog.ConfirmationDialog;
import pl.quanenex.durszlak.ui.dialog.DialogButtonsListener;
import pl.quanenex.durszlak.ui.dialog.InfoDialog;
import pl.quanenex.durszlak.ui.dialog.MsgProvider;
import pl.quanenex.durszlak.widget.loadmore.LoadMoreListView;
import pl.quanenex.durszlak.widget.loadmore.OnLoadMoreListener;

import uk.co.senab.actionbarpulltorefresh.library.ActionBarPullToRefresh;
import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;
import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;

public class CookBookFragment extends BaseFragment
        implements RecipeInCookBooksUpdateListener, RecipesInCookBookActionsListener,
        OnRefreshListener, RecipesInCookBookDownloadListener, OnLoadMoreListener {

    /**
     * Holds the book id as a Long; the activity stores it with putSerializable and this fragment
     * reads it with getLong.
     */
    public static final String EXTRA_COOK_BOOK_ID = "CookBookFragment:CookBookId";

    /**
     * Placeholder passed to the header when the shown book is removed, so the name and count come
     * from a freshly constructed CookBook.
     */
    private static final CookBook NULL_COOK_BOOK = new CookBook();

    @InjectView(R.id.ptr_layout)
    PullToRefreshLayout pullToRefreshLayout;

    @InjectView(R.id.pb_horizontal)
    SmoothProgressBar progressBar;

    @InjectView(R.id.recipes_list_view)
    LoadMoreListView lvRecipes;

    @InjectView(R.id.tv_book_name)
    TextView tvBookName;

    @InjectView(R.id.tv_no_data)
    TextView tvNoData;

    @InjectView(R.id.tv_count_recipes)
    TextView tvCount;

    /**
     * Created in onAttach; setupListView installs it on the list and wraps it for removal
     * animations.
     */
    protected RecipesInCookBookListAdapter recipesAdapter;

    /**
     * Used only to animate removals; the list view itself is given the inner adapter.
     */
    private AnimateAdditionAdapter mAnimateAdditionAdapter;

    /**
     * Replaced whenever the shown book changes, so loads and paging always target the current
     * `cookBook`.
     */
    protected RecipeInCookBookDownloadManager downloadManager;

    private CookBook cookBook;

    @Override
    protected void getExtras(Bundle args) {
        // getLong yields 0 when the key is absent. Only the id travels in the arguments, and the
        // book is reloaded from the DAO.
        Long cookBookId = args.getLong(EXTRA_COOK_BOOK_ID);
        cookBook = DaoMaster.getCookBookDao(context).readByPrimaryKey(cookBookId);
    }

    @Override
    protected int layoutId() {
        return R.layout.fragment_cook_book;
    }

    @Override
    public void onStart() {
        super.onStart();

        DurszlakTracker.sendScreenToGoogleAnalytics("cookbooks-cookbook");
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        recipesAdapter = new RecipesInCookBookListAdapter(context, this);
    }

    @Override
    protected void registerViews(View content) {

        // Needs `cookBook` to be set already; this fragment is passed twice, once for each
        // callback role.
        downloadManager = new RecipeInCookBookDownloadManager(this, cookBook, this);


        setupListView();
        setupPullToRefresh(lvRecipes, progressBar);
        // Runs the first load directly, without waiting for a pull gesture.
        onRefreshStarted();
    }

    /**
     * Only the list view starts a pull. The horizontal bar shows progress, and this fragment gets
     * onRefreshStarted.
     */
    private void setupPullToRefresh(ListView lvRecipes, SmoothProgressBar horizontalProgress) {
        ActionBarPullToRefresh
                .from(getActivity())
                .theseChildrenArePullable(lvRecipes.getId())
                .listener(this)
                .progressBar(horizontalProgress)
                .setup(pullToRefreshLayout);
    }


    private void setupListView() {
        mAnimateAdditionAdapter = new AnimateAdditionAdapter(recipesAdapter);
        // Attaching the wrapper to the same list lets removeItem animate rows that the inner
        // adapter displays.
        mAnimateAdditionAdapter.setListView(lvRecipes);

        lvRecipes.setLoadMoreListener(this);
        lvRecipes.setAdapter(recipesAdapter);
        lvRecipes.setOnItemClickListener(recipesAdapter);
    }

    private void setupCookBookHeader(CookBook cookBook) {

        tvBookName.setText(cookBook.getName());
        // The count comes from the book's stored counter, not from the size of the loaded list;
        // removals decrement that counter.
        tvCount.setText(getString(R.string.template_count_recipes, cookBook.getRecipesCount()));
    }
    //region refresh

    @SuppressWarnings("ConstantConditions")
    @Override
    public void onRefreshStarted() {
        // The header is filled from the cached book before the manager refreshes into the layout.
        setupCookBookHeader(cookBook);
        downloadManager.refresh(pullToRefreshLayout);
    }

    /**
     * Swaps to another book: a new manager is built for it and the list is cleared first, so the
     * old book's recipes do not show while the new ones load.
     */
    public void onRefreshStarted(CookBook cookBook) {
        this.cookBook = cookBook;
        downloadManager = new RecipeInCookBookDownloadManager(this, cookBook, this);

        recipesAdapter.refreshData(new ArrayList<RecipeInCookBook>());
        onRefreshStarted();
    }

    public void onRemoveCookBook(CookBook cookBook) {
        // Books are compared by id, because the removed instance can differ from the one held
        // here. A match hides the list, shows the no-cook-book text and blanks the header.
        if (this.cookBook.getId().equals(cookBook.getId())) {
            visibilityNoCookBookLbl(true);
            setupCookBookHeader(NULL_COOK_BOOK);
        }
    }
    //endregion

    @Override
    public void onClickRecipe(Recipe recipe) {
        startActivity(RecipeDetailsActivity.startIntent(context, recipe));

        DurszlakTracker.sendEventToGoogleAnalitics("recipe", "visited", "cookbooks-cookbook", recipe.getId());
    }

    @Override
    public void onRemoveRecipeFromCookBook(final RecipeInCookBook recipeInCookBook) {
        final ConfirmationDialog confirmationDialog = ConfirmationDialog.newInstance();
        confirmationDialog.setButtonsListener(new DialogButtonsListener() {
            @Override
            public void onClickPositiveBtn() {
                // The row is removed with animation first; the count, the stored book and the
                // delete task follow.
                mAnimateAdditionAdapter.removeItem(recipesAdapter.getPositionFor(recipeInCookBook, -1));

                cookBook.decrementCountRecipes();
                // The counter is saved locally before the delete task starts, so the header
                // redrawn below already shows the lower number.
                DaoMaster.getCookBookDao(context).persist(cookBook);

                final RemoverRecipeFormCookBookTask deleteTask = new RemoverRecipeFormCookBookTask(CookBookFragment.this, recipeInCookBook);
                // Results come back to onRecipeUpdateSuccess and onRecipeUpdateFailed, which do
                // nothing here.
                deleteTask.setUpdateListener(CookBookFragment.this);
                deleteTask.executeXplat();

                setupCookBookHeader(cookBook);
                final CharSequence dialogMsg = MsgProvider.removeRecipe(context, recipeInCookBook);
                InfoDialog.newInstance().show(getChildFragmentManager(), dialogMsg);
            }

            @Override
            public void onClickNegativeBtn() {

            }
        });
        confirmationDialog.show(getChildFragmentManager(), MsgProvider.removeRecipeFromCookBook(recipeInCookBook));
    }


    @Override
    public void onRecipeUpdateSuccess(RecipeInCookBook recipeInCookBook) {
    }

    @Override
    public void onRecipeUpdateFailed(ApiError apiError) {
    }

    @Override
    public void onLoadLocalRecipes(List<RecipeInCookBook> recipeInCookBooks) {
        populateRecipes(recipeInCookBooks);
        // Local results only toggle visibility and leave tvNoData's current text.
        visibilityNoDataLbl(CollectionUtils.isEmpty(recipeInCookBooks));
    }

    @Override
    public void onRecipesDownloadSuccess(List<RecipeInCookBook> recipeInCookBooks) {
        populateRecipes(recipeInCookBooks);
        // Downloaded results also set the "no recipes in this book" text before toggling.
        visibilityNoRecipesaLbl(CollectionUtils.isEmpty(recipeInCookBooks));

        // A full page means more may follow. If QUERY_LIMIT were 20, a page of 20 shows the
        // loading footer and a page of 19 does not.
        if (recipeInCookBooks.size() == RecipeInCookBookDao.QUERY_LIMIT) {
            lvRecipes.showLoadingFooter();
        }
    }

    private void populateRecipes(List<RecipeInCookBook> recipeInCookBooks) {
        recipesAdapter.refreshData(recipeInCookBooks);
    }

    @Override
    public void onRecipesDownloadFailed(ApiError apiError) {
    }

    @Override
    public void onMoreRecipesDownloadSuccess(List<RecipeInCookBook> recipeInCookBooks) {
        // A page shorter than QUERY_LIMIT ends paging. A full page keeps the list asking for more.
        boolean isLess = recipeInCookBooks.size() < RecipeInCookBookDao.QUERY_LIMIT;
        recipesAdapter.addAll(recipeInCookBooks);
        lvRecipes.setHasMoreItems(!isLess);
    }

    @Override
    public void onLoadMore() {
        // The manager answers through onMoreRecipesDownloadSuccess.
        downloadManager.loadMore();
    }

    private void visibilityNoDataLbl(boolean visible) {
        // Exactly one of the label and the list is visible at a time.
        tvNoData.setVisibility(visible ? View.VISIBLE : View.GONE);
        lvRecipes.setVisibility(!visible ? View.VISIBLE : View.GONE);
    }

    private void visibilityNoRecipesaLbl(boolean visible) {
        // The text is set before visibility changes, so the label never shows stale wording.
        tvNoData.setText(R.string.lbl_no_cook_book_recipes);
        visibilityNoDataLbl(visible);
    }

    private void visibilityNoCookBookLbl(boolean visible) {
        tvNoData.setText(R.string.lbl_no_cook_book);
        visibilityNoDataLbl(visible);
    }


}
