/*
 * Base activity for screens that have a sliding side menu listing the logged-in user's cookbooks
 * behind whatever content layout a subclass sets. setContentView puts the menu layout behind the
 * content and binds the views. onPostCreate wires the menu and the drag and swipe-undo list, and
 * onResume reloads the user and downloads cookbooks into the list adapter. The adapter runs in
 * plain, edit or chooser mode. addRecipeToCookBook turns on chooser mode, and the next cookbook
 * tap reaches onSelectCookBookForRecipe, which toggles whether the pending recipe is in that
 * cookbook, updates local counts and starts a background add or remove task. Closing the menu
 * resets the modes and headers.
 */
package pl.quanenex.durszlak.infrastructure.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.nhaarman.listviewanimations.itemmanipulation.DynamicListView;
import com.nhaarman.listviewanimations.itemmanipulation.RemoveConfirmation;
import com.nhaarman.listviewanimations.itemmanipulation.dragdrop.OnItemMovedListener;
import com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.undo.SimpleSwipeUndoAdapter;

import java.util.List;

import pl.quanenex.commons.http.ApiError;
import pl.quanenex.commons.util.DoubleBackFinisher;
import pl.quanenex.commons.util.ViewUtil;
import pl.quanenex.commons.util.uil.ImageLoader;
import pl.quanenex.durszlak.R;
import pl.quanenex.durszlak.infrastructure.db.DaoMaster;
import pl.quanenex.durszlak.infrastructure.preferences.UserRepository;
import pl.quanenex.durszlak.infrastructure.tracking.DurszlakTracker;
import pl.quanenex.durszlak.sections.cookbook.CookBookEditorFragment;
import pl.quanenex.durszlak.sections.cookbook.CookBooksActivity;
import pl.quanenex.durszlak.sections.cookbook.async.CookBooksTaskDownloader;
import pl.quanenex.durszlak.sections.cookbook.async.RemoverCookBookTask;
import pl.quanenex.durszlak.sections.cookbook.logic.CookBookActionsListener;
import pl.quanenex.durszlak.sections.cookbook.logic.CookBookListAdapter;
import pl.quanenex.durszlak.sections.cookbook.logic.CookBookRemoveListener;
import pl.quanenex.durszlak.sections.cookbook.logic.CookBooksDownloadListener;
import pl.quanenex.durszlak.sections.cookbook.model.CookBook;
import pl.quanenex.durszlak.sections.recipe.async.AddRecipeToCookBookTask;
import pl.quanenex.durszlak.sections.recipe.logic.OnAddOrRemoveToCookBookRefreshListener;
import pl.quanenex.durszlak.sections.recipe.model.Recipe;
import pl.quanenex.durszlak.sections.recipe.model.dao.RecipeDaoImpl;
import pl.quanenex.durszlak.sections.recipeincookbook.async.RemoverRecipeFormCookBookTask;
import pl.quanenex.durszlak.sections.recipeincookbook.model.RecipeInCookBook;
import pl.quanenex.durszlak.sections.recipeincookbook.model.dao.RecipeInCookBookDao;
import pl.quanenex.durszlak.sections.search.logic.SearchActionListener;
import pl.quanenex.durszlak.sections.search.ui.RecipesSearcherView;
import pl.quanenex.durszlak.sections.user.login.LoginFragment;
import pl.quanenex.durszlak.sections.user.model.User;
import pl.quanenex.durszlak.sections.user.profile.ProfileActivity;
import pl.quanenex.durszlak.ui.dialog.ConfirmationDialog;
import pl.quanenex.durszlak.ui.dialog.DialogButtonsListener;
import pl.quanenex.durszlak.ui.dialog.InfoDialog;
import pl.quanenex.durszlak.ui.dialog.MsgProvider;
import pl.quanenex.durszlak.widget.DurszlakActionBar;

public abstract class DurszlakSlidingMenuActivity extends SlidingFragmentActivity implements View.OnClickListener,
        CookBooksDownloadListener, SlidingMenu.OnClosedListener, CookBookActionsListener, OnItemMovedListener,
        CookBookRemoveListener, RemoveConfirmation, SearchActionListener {

    /**
     * Request codes for the cookbook editor. onActivityResult uses them to tell whether the new
     * cookbook was created while choosing a cookbook for a pending recipe (200) or from the plain
     * list (201).
     */
    private static final int REQUEST_COOK_BOOK_CREATOR_WITH_ADD = 200;
    private static final int REQUEST_COOK_BOOK_CREATOR_WITHOUT_ADD = 201;

    private CookBookListAdapter cookBooksListAdapter;
    protected DynamicListView lvCookBooks;
    private TextView btnEditList;
    protected DurszlakActionBar actionBar;
    private View vCookBookHeader;
    private View vSelectHeader;

    private DoubleBackFinisher doubleBackFinisher;

    /**
     * Reloaded from the user DAO on every onResume; null means no user is logged in.
     */
    private User loggedUser;

    /**
     * Set by addRecipeToCookBook and called after a recipe is added to or removed from a cookbook,
     * so the calling screen can refresh; it may be null.
     */
    private OnAddOrRemoveToCookBookRefreshListener onAddOrRemoveToCookBookRefreshListener;

    /**
     * Pending recipe-to-cookbook link while a cookbook is being chosen. It holds only the recipe
     * until a cookbook is tapped, and onSelectCookBookForRecipe may replace it with the stored
     * link from the DAO.
     */
    private RecipeInCookBook tmpRecipe;

    private RecipesSearcherView searcherView;

    /**
     * Screen label passed to addRecipeToCookBook and sent with the recipe add and remove tracking
     * events.
     */
    private String screenName = "";

    /**
     * Every subclass layout gets the cookbook menu as its behind view. registerViews must run here
     * because onPostCreate and onResume use the fields it fills, so subclasses have to call
     * setContentView during onCreate.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        super.setBehindContentView(R.layout.activity_books_menu);
        setupStatusBar(R.color.app_purple);
        registerViews();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // By now onCreate has set the content, so the bound views exist. The activity itself is
        // passed in, and it implements SlidingMenu.OnClosedListener.
        setupSlidingMenu(getSlidingMenu(), this);
        setupCookBookList(lvCookBooks);
        // A single handler serves all five buttons; onClick tells them apart by view id.
        ViewUtil.setClickListener(this, this, R.id.back_btn, R.id.logo_image_view, R.id.user_profile_btn, R.id.edit_cook_books_btn, R.id.new_cook_book_btn);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read again on each resume so that a login or logout done in another activity takes
        // effect here. The action bar is told whether a user is present.
        loggedUser = UserRepository.getLoggedUser(DaoMaster.getUserDao(this));
        actionBar.notify(loggedUser != null);
        if (loggedUser != null) {
            setupUserHeader(loggedUser);
            CookBooksTaskDownloader cookBooksTaskDownloader = new CookBooksTaskDownloader(this);
            cookBooksTaskDownloader.setDownloadListener(this);
            // Fetches cookbooks in the background; onCookBooksDownloadSuccess refills the adapter
            // with the result.
            cookBooksTaskDownloader.executeXplat();
        } else {
            // With no user there are no cookbooks to show, so an open menu is closed back to the
            // content.
            getSlidingMenu().showContent();
        }
    }

    @Override
    public void onRemoveCookBook(List<CookBook> removedCookBooks) {
        // Receives the cookbooks whose removal went through; the deletion runs as a background
        // task.
        new RemoverCookBookTask(this, removedCookBooks).executeXplat();
    }

    /**
     * Looks up views from both the content layout and the behind menu layout, so it has to run
     * after both are set. The action bar gets the sliding menu to open and this activity as its
     * search listener.
     */
    private void registerViews() {
        vSelectHeader = findViewById(R.id.select_cook_book_header);
        vCookBookHeader = findViewById(R.id.cook_books_header);
        lvCookBooks = (DynamicListView) findViewById(R.id.dynamic_list);
        btnEditList = (TextView) findViewById(R.id.edit_cook_books_btn);
        searcherView = (RecipesSearcherView) findViewById(R.id.recipes_search_view);
        actionBar = (DurszlakActionBar) findViewById(R.id.action_bar);
        actionBar.setSlidingMenu(getSlidingMenu());
        actionBar.setSearchAction(this);
    }

    private void setupUserHeader(User user) {
        ImageLoader imageLoader = ImageLoader.getInstance();
        imageLoader.displayImage(user.getAvatarUrl(), (ImageView) findViewById(R.id.iv_user_avatar));
        ((TextView) findViewById(R.id.tv_user_name)).setText(user.getUsername());
    }

    private void refreshEditBtnBy(CookBookListAdapter cookBookListAdapter) {
        boolean isEditMode = cookBookListAdapter.isEditMode();
        // While the adapter is in edit mode the button reads as done, otherwise as edit list.
        btnEditList.setText(isEditMode ? R.string.btn_name_done : R.string.btn_name_edit_list);
    }

    private void setupCookBookList(DynamicListView dynamicListView) {
        // The cookbook adapter is wrapped in a SimpleSwipeUndoAdapter, so a swiped row shows an
        // undo state instead of disappearing. The activity confirms removals in onRemoveItems and
        // saves drops in onItemMoved. The draggable manager comes from the adapter, and onClick
        // applies it again when edit mode toggles.
        cookBooksListAdapter = new CookBookListAdapter(this, this, this);
        SimpleSwipeUndoAdapter simpleSwipeUndoAdapter = new SimpleSwipeUndoAdapter(cookBooksListAdapter, this, cookBooksListAdapter);
        simpleSwipeUndoAdapter.setAbsListView(dynamicListView);
        dynamicListView.setAdapter(simpleSwipeUndoAdapter);
        dynamicListView.enableSimpleSwipeUndo(this);
        dynamicListView.enableDragAndDrop();
        dynamicListView.setDraggableManager(cookBooksListAdapter.getDraggableManager());
        dynamicListView.setOnItemMovedListener(this);
        dynamicListView.setOnItemClickListener(cookBooksListAdapter);
    }

    @Override
    public void onRemoveItems(final List<Integer> positions) {
        // Asks before removing the swiped cookbooks. Positive removes the rows at those positions
        // and negative restores them, so a swipe alone never removes a row.
        List<CookBook> cookBooks = cookBooksListAdapter.getCookBooksByPosition(positions);
        CharSequence dialogMsg = MsgProvider.removeCookBook(cookBooks);
        ConfirmationDialog confirmationDialog = ConfirmationDialog.newInstance();
        confirmationDialog.setButtonsListener(new DialogButtonsListener() {
            @Override
            public void onClickPositiveBtn() {
                lvCookBooks.removeByPositions(positions);
            }

            @Override
            public void onClickNegativeBtn() {
                lvCookBooks.undoByPositions(positions);
            }
        });
        confirmationDialog.show(getSupportFragmentManager(), dialogMsg);
    }

    @Override
    public void onItemMoved(int originalPosition, int newPosition) {
        // After each drop the adapter's whole item list is saved, not only the two positions that
        // moved.
        List<CookBook> cookBooks = cookBooksListAdapter.getItems();
        DaoMaster.getCookBookDao(this).persist(cookBooks);
    }

    /**
     * Once this is called, a back press that closes no action-bar action goes to the finisher with
     * this message resource instead of the default back handling.
     */
    public void enableDoubleBack(int msgResId) {
        doubleBackFinisher = new DoubleBackFinisher(this, msgResId);
    }

    public void displayHome() {
        actionBar.displayHome();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                onBackPressed();
                break;
            case R.id.logo_image_view:
            case R.id.user_profile_btn:
                startActivity(new Intent(this, ProfileActivity.class));
                break;
            case R.id.edit_cook_books_btn:
                cookBooksListAdapter.toggleEditMode();
                refreshEditBtnBy(cookBooksListAdapter);
                // The draggable manager is fetched again after the toggle, since the adapter can
                // hand back a different one for the new mode.
                lvCookBooks.setDraggableManager(cookBooksListAdapter.getDraggableManager());
                break;
            case R.id.new_cook_book_btn:
                // In chooser mode the editor receives the pending recipe so the new cookbook can
                // take it, and the result comes back under the with-add code. In the plain branch
                // no recipe is passed.
                if (cookBooksListAdapter.isChooserMode()) {
                    startActivityForResult(CookBookEditorFragment.getStartIntent(this, tmpRecipe.getRecipe()), REQUEST_COOK_BOOK_CREATOR_WITH_ADD);
                } else {
                    startActivityForResult(CookBookEditorFragment.getStartIntent(this), REQUEST_COOK_BOOK_CREATOR_WITHOUT_ADD);
                }
                DurszlakTracker.sendEventToGoogleAnalitics("cookbook", "new", "cookbooks-directory", 0L);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful editor results are handled, and both reset chooser mode. A cookbook
        // created together with the pending recipe also closes the menu without animation, because
        // no further choice is needed.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_COOK_BOOK_CREATOR_WITH_ADD:
                    cookBooksListAdapter.setChooserMode(false);
                    getSlidingMenu().showContent(false);
                    break;
                case REQUEST_COOK_BOOK_CREATOR_WITHOUT_ADD:
                    cookBooksListAdapter.setChooserMode(false);
                    break;
            }
        }
    }

    /**
     * Opens the secondary menu in chooser mode with this recipe pending and the select header
     * shown; the next cookbook tap goes to onSelectCookBookForRecipe. A user who is not logged in
     * is sent to the login screen instead, and nothing is stored.
     */
    public void addRecipeToCookBook(Recipe recipe, OnAddOrRemoveToCookBookRefreshListener listener, String screenName) {
        if (UserRepository.isLogged()) {
            onAddOrRemoveToCookBookRefreshListener = listener;
            tmpRecipe = new RecipeInCookBook();
            tmpRecipe.setRecipe(recipe);
            vCookBookHeader.setVisibility(View.GONE);
            vSelectHeader.setVisibility(View.VISIBLE);
            cookBooksListAdapter.setChooserMode(true);
            getSlidingMenu().showSecondaryMenu(true);
            cookBooksListAdapter.setSelectedRecipe(recipe);
            this.screenName = screenName;
        } else {
            startActivity(LoginFragment.startIntent(this));
        }
    }

    @Override
    public void onStartSearching() {
        searcherView.showContent();
    }

    @Override
    public void onFinishSearching() {
        searcherView.hideContent();
    }

    @Override
    public void onSearchingPhrase(final String phrase) {
        searcherView.searchByPhrase(phrase);
    }

    @Override
    public void onClickCookBook(final CookBook cookBook) {
        startActivity(CookBooksActivity.getStartIntent(this, cookBook));
        getSlidingMenu().showContent();
    }

    @Override
    public void onEditCookBook(final CookBook cookBook) {
        startActivity(CookBookEditorFragment.getStartIntent(this, cookBook));
    }

    /**
     * Toggles membership: if the cookbook already holds the recipe, the recipe is removed,
     * otherwise it is added. In both branches the recipe's counts and its list of cookbook ids
     * change locally and are persisted before the server task starts, so the screens update at
     * once. For example, a recipe with a current-user count of 2 and a total of 10 becomes 3 and
     * 11 when added.
     */
    @Override
    public void onSelectCookBookForRecipe(final CookBook cookBook) {
        final Recipe recipe = tmpRecipe.getRecipe();

        final RecipeInCookBookDao recipeInCookBookDao = DaoMaster.getRecipeInCookBookDao(getApplicationContext());
        if (cookBook.hasRecipe(recipe)) {
            // The stored link for this pair replaces the pending one. When none exists, a new link
            // is built from the recipe and the cookbook, so the remove task still has both.
            tmpRecipe = recipeInCookBookDao.getFor(cookBook, recipe);
            if (tmpRecipe == null) {
                tmpRecipe = new RecipeInCookBook();
                tmpRecipe.setRecipe(recipe);
                tmpRecipe.setCookBook(cookBook);
            }
            recipe.setCurrentUserRecipesCount(recipe.getCurrentUserRecipesCount() - 1);
            recipe.setRecipesCount(recipe.getRecipesCount() - 1);
            recipe.getCurrentUserInCookbooks().remove(cookBook.getId());
            RecipeDaoImpl.getInstance(getApplicationContext()).persist(recipe);
            if (onAddOrRemoveToCookBookRefreshListener != null) {
                onAddOrRemoveToCookBookRefreshListener.onAddOrRemoveToCookBookRefreshListener();
            }
            cookBook.decrementCountRecipes();
            DaoMaster.getCookBookDao(getApplicationContext()).persist(cookBook);
            cookBooksListAdapter.notifyDataSetChanged();
            RemoverRecipeFormCookBookTask deleteTask = new RemoverRecipeFormCookBookTask(this, tmpRecipe);
            deleteTask.executeXplat();
            getSlidingMenu().showContent(true);
            CharSequence dialogMsg = MsgProvider.removeRecipe(this, tmpRecipe);
            InfoDialog.newInstance().show(getSupportFragmentManager(), dialogMsg);
            DurszlakTracker.sendEventToGoogleAnalitics("cookbook", "recipe_removed", screenName, recipe.getId());
        } else {
            // The pending link keeps the recipe set by addRecipeToCookBook and now gets the chosen
            // cookbook.
            tmpRecipe.setCookBook(cookBook);

            recipe.setCurrentUserRecipesCount(recipe.getCurrentUserRecipesCount() + 1);
            recipe.setRecipesCount(recipe.getRecipesCount() + 1);

            recipe.getCurrentUserInCookbooks().add(cookBook.getId());

            RecipeDaoImpl.getInstance(getApplicationContext()).persist(recipe);

            if (onAddOrRemoveToCookBookRefreshListener != null) {
                onAddOrRemoveToCookBookRefreshListener.onAddOrRemoveToCookBookRefreshListener();
            }

            cookBooksListAdapter.notifyDataSetChanged();
            AddRecipeToCookBookTask addRecipeToCookBookTask = new AddRecipeToCookBookTask(this, tmpRecipe);
            addRecipeToCookBookTask.executeXplat();
            getSlidingMenu().showContent(true);
            CharSequence dialogMsg = MsgProvider.addRecipe(this, tmpRecipe);
            InfoDialog.newInstance().show(getSupportFragmentManager(), dialogMsg, recipe);
            DurszlakTracker.sendEventToGoogleAnalitics("cookbook", "recipe_added", screenName, recipe.getId());
        }
    }

    @Override
    public void onCookBooksDownloadSuccess(List<CookBook> cookBooks) {
        // Replaces the list contents with the freshly downloaded cookbooks.
        cookBooksListAdapter.refreshData(cookBooks);
    }

    @Override
    public void onCookBooksDownloadFailed(ApiError error) {

    }

    @Override
    public void onClosed() {
        // Every close of the menu dismisses pending undo rows and returns the menu to its plain
        // state: cookbook header shown, chooser and edit modes off, no selected recipe, and the
        // edit button relabelled.
        lvCookBooks.dismissUndos();
        vCookBookHeader.setVisibility(View.VISIBLE);
        vSelectHeader.setVisibility(View.GONE);
        cookBooksListAdapter.setChooserMode(false);
        cookBooksListAdapter.setEditMode(false);
        cookBooksListAdapter.setSelectedRecipe(null);
        refreshEditBtnBy(cookBooksListAdapter);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open action-bar action. Only when none was open does it go to the
        // double-back finisher, or to the default handling when there is no finisher.
        if (!actionBar.hideActiveAction()) {
            if (doubleBackFinisher != null) {
                doubleBackFinisher.clickBackButton();
            } else {
                super.onBackPressed();
            }
        }
    }
}
