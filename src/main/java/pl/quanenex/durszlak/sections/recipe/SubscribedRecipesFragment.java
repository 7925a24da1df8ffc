/*
 * Shows recipes from subscribed blogs in a tab, adding an edit bar, a login prompt for logged-out
 * users and resume-time refresh control on top of the shared recipe tab logic. onResume decides
 * between reloading the list and showing the login prompt. The load callbacks show the edit bar
 * only for a non-empty list. onPause clears the new-recipe marks in the local database and
 * refreshes MainActivity's counter. Opening a recipe skips the next resume refresh, so returning
 * from its details keeps the list as it was.
 */
package pl.quanenex.durszlak.sections.recipe;

import android.content.Intent;
import android.view.View;

import java.util.List;

import pl.quanenex.commons.util.CollectionUtils;
import pl.quanenex.commons.util.ViewUtil;
import pl.quanenex.durszlak.MainActivity;
import pl.quanenex.durszlak.R;
import pl.quanenex.durszlak.infrastructure.db.DaoMaster;
import pl.quanenex.durszlak.infrastructure.preferences.UserRepository;
import pl.quanenex.durszlak.infrastructure.tracking.DurszlakTracker;
import pl.quanenex.durszlak.sections.blog.BlogEditorActivity;
import pl.quanenex.durszlak.sections.recipe.logic.OnRecipesActionsListener;
import pl.quanenex.durszlak.sections.recipe.logic.OnRecipesDownloadListener;
import pl.quanenex.durszlak.sections.recipe.model.Recipe;
import pl.quanenex.durszlak.sections.recipe.model.enums.RecipeCategory;
import pl.quanenex.durszlak.sections.user.login.LoginFragment;

public class SubscribedRecipesFragment extends AbsRecipesTabFragment implements View.OnClickListener, OnRecipesDownloadListener, OnRecipesActionsListener {

    private static final RecipeCategory CATEGORY = RecipeCategory.SUBSCRIBED;

    private static final int NO_DATA_TEXT_RES_ID = R.string.lbl_no_recipes_subscribed;

    private static final boolean SHOW_HEADERS = true;

    /**
     * Static, so a request made through any instance is seen by whichever instance resumes next.
     * tryShowEditMenu clears it after one use.
     */
    private static boolean forceShowEditMenu = false;

    /**
     * Cleared by onClickRecipe and set back at the end of onResume, so it skips exactly one
     * refresh.
     */
    private boolean refreshOnResume = true;

    @Override
    protected RecipeCategory getRecipeCategory() {
        return CATEGORY;
    }

    @Override
    protected int getNoDataTextResId() {
        return NO_DATA_TEXT_RES_ID;
    }

    @Override
    protected boolean showHeaders() {
        return SHOW_HEADERS;
    }

    @Override
    protected void registerViews(View root) {
        super.registerViews(root);
        root.findViewById(R.id.edit_bar_view).setOnClickListener(this);

        if (context instanceof MainActivity) {
            MainActivity mainActivity = ((MainActivity) context);
            // Uses the adapter count at the moment the views are registered; later loads do not
            // update it here.
            mainActivity.changeDropsVisibility(recipesAdapter.getCount() > 0);
        }
        ViewUtil.setClickListener(root, this, R.id.go_to_login_btn);
    }

    public void forceShowEditMenu() {
        forceShowEditMenu = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        tryShowEditMenu();
        // A logged-in user gets a reload unless a recipe was just opened. A logged-out user sees
        // the login prompt and no edit bar.
        if (UserRepository.isLogged()) {
            if (refreshOnResume) {
                onRefreshStarted();
                visibilityNoLoggedContent(false);
            }
        } else {
            visibilityEditBar(false);
            visibilityNoLoggedContent(true);
        }
        // Both flags are reset after the checks above, so the skip requested by onClickRecipe
        // applies to this one resume only.
        needToRefresh = true;
        refreshOnResume = true;
    }

    @Override
    public void onStart() {
        super.onStart();
        DurszlakTracker.sendScreenToGoogleAnalytics("home-subscribed");
        currentList = "home-subscribed";
    }

    private void tryShowEditMenu() {
        if (forceShowEditMenu) {
            forceVisibleEditBar();
            forceShowEditMenu = false;
        }
    }

    @Override
    public void onLoadLocalRecipes(List<Recipe> recipes) {
        // The edit bar is set before the base class handles the list, for local and downloaded
        // results alike; an empty list hides it.
        visibilityEditBar(CollectionUtils.isNotEmpty(recipes));
        super.onLoadLocalRecipes(recipes);
    }

    @Override
    public void onRecipesDownloadSuccess(List<Recipe> recipes) {
        visibilityEditBar(CollectionUtils.isNotEmpty(recipes));
        super.onRecipesDownloadSuccess(recipes);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.edit_blogs_btn:
            startActivity(new Intent(context, BlogEditorActivity.class));
            break;
        case R.id.go_to_login_btn:
            startActivity(LoginFragment.startIntent(context));
            break;
        }
    }

    @Override
    public void onClickRecipe(Recipe recipe) {
        startActivity(RecipeDetailsActivity.startIntent(context, recipe));
        DurszlakTracker.sendEventToGoogleAnalitics("recipe", "visited", currentList, recipe.getId());
        // Both flags are cleared so that coming back from the details screen does not reload the
        // list.
        needToRefresh = false;
        refreshOnResume = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The new marks are reset on every pause, and MainActivity's subscribed counter is then
        // refreshed.
        DaoMaster.getRecipeDao(context).resetAllNewMarks();
        ((MainActivity) context).actualizeSubscribendCounter();
    }

}
