/*
 * Supplies the HOT tab: headers on and the generic no-recipes text. On every start it reports the
 * "home-newest" screen to analytics.
 */
package pl.quanenex.durszlak.sections.recipe;

import pl.quanenex.durszlak.R;
import pl.quanenex.durszlak.infrastructure.tracking.DurszlakTracker;
import pl.quanenex.durszlak.sections.recipe.model.enums.RecipeCategory;

public class HotRecipesFragment extends AbsRecipesTabFragment {

    private static final int NO_DATA_TEXT_RES_ID = R.string.lbl_no_recipes;
    private static final boolean SHOW_HEADERS = true;
    private static final RecipeCategory CATEGORY = RecipeCategory.HOT;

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
        DurszlakTracker.sendScreenToGoogleAnalytics("home-newest");
        // Stored in the static label shared by all tabs, so recipe visits and cook-book actions
        // are reported under this tab.
        currentList = "home-newest";
    }
}
