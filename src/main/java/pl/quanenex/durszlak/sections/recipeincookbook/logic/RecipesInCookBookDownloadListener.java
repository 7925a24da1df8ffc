/*
 * Callbacks reporting cook-book entries loaded locally, fetched by a download or by a follow-up
 * download of more entries, or the API error of a failed download.
 */
package pl.quanenex.durszlak.sections.recipeincookbook.logic;

import java.util.List;

import pl.quanenex.commons.http.ApiError;
import pl.quanenex.durszlak.sections.recipeincookbook.model.RecipeInCookBook;

public interface RecipesInCookBookDownloadListener {

    void onLoadLocalRecipes(List<RecipeInCookBook> recipesInCookBook);

    void onRecipesDownloadSuccess(List<RecipeInCookBook> recipesInCookBook);

    void onMoreRecipesDownloadSuccess(List<RecipeInCookBook> recipesInCookBook);

    void onRecipesDownloadFailed(ApiError error);
}
