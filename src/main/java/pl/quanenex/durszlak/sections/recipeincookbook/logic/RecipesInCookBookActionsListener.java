/*
 * Receives row actions from the cook-book list: a row tap opens the recipe, the delete button
 * removes the entry.
 */
package pl.quanenex.durszlak.sections.recipeincookbook.logic;

import pl.quanenex.durszlak.sections.recipe.model.Recipe;
import pl.quanenex.durszlak.sections.recipeincookbook.model.RecipeInCookBook;

public interface RecipesInCookBookActionsListener {

    void onClickRecipe(Recipe recipe);

    void onRemoveRecipeFromCookBook(RecipeInCookBook recipeInCookBook);
}
