/*
 * Gives the shared recipe tab logic the recommended category, its empty-list message and enabled
 * headers, and reports the screen to analytics when the fragment starts.
 */
package pl.quanenex.durszlak.sections.recipe;

import pl.quanenex.durszlak.R;
import pl.quanenex.durszlak.infrastructure.tracking.DurszlakTracker;
import pl.quanenex.durszlak.sections.recipe.model.enums.RecipeCategory;

public class RecommendedRecipesFragment extends AbsRecipesTabFragment {

    private static final RecipeCategory CATEGORY = RecipeCategory.RECOMMENDED;

    private static final int NO_DATA_TEXT_RES_ID = R.string.lbl_no_recipes;

    private static final boolean SHOW_HEADERS = true;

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
    public void onStart() {
        super.onStart();
        DurszlakTracker.sendScreenToGoogleAnalytics("home-recommended ");
        // Stored in the inherited currentList, so the list label matches the screen name sent
        // above.
        currentList = "home-recommended ";
    }

}
