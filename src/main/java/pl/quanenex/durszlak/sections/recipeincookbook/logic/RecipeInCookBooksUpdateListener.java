/*
 * Callback for the outcome of updating one cook-book entry: the updated entry, or the API error.
 */
package pl.quanenex.durszlak.sections.recipeincookbook.logic;

import pl.quanenex.commons.http.ApiError;
import pl.quanenex.durszlak.sections.recipeincookbook.model.RecipeInCookBook;

public interface RecipeInCookBooksUpdateListener {

    void onRecipeUpdateSuccess(RecipeInCookBook recipeInCookBook);

    void onRecipeUpdateFailed(ApiError error);

}
