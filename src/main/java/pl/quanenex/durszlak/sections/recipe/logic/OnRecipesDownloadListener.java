/*
 * Callback interface for loading recipe lists. It reports local recipes, a first-page result or
 * failure, and a further-page result, which RecipeDownloadManager receives and forwards.
 */
package pl.quanenex.durszlak.sections.recipe.logic;

import java.util.List;

import pl.quanenex.commons.http.ApiError;
import pl.quanenex.durszlak.sections.recipe.model.Recipe;

public interface OnRecipesDownloadListener{
    void onLoadLocalRecipes(List<Recipe> recipes);
    void onRecipesDownloadSuccess(List<Recipe> recipes);
    void onRecipesDownloadFailed(ApiError error);
    void onMoreRecipesDownloadSuccess(List<Recipe> recipes);
}
