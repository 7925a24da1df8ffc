/*
 * Callback interface that receives the Recipe behind a row tap or an add-button press.
 */
package pl.quanenex.durszlak.sections.recipe.logic;

import pl.quanenex.durszlak.sections.recipe.model.Recipe;

public interface OnRecipesActionsListener {
    public void onAddRecipeToCookBook(Recipe recipe);
    public void onClickRecipe(Recipe recipe);
}
