/*
 * Callback interface that receives one Recipe once its download succeeds.
 */
package pl.quanenex.durszlak.sections.recipe.logic;

import pl.quanenex.durszlak.sections.recipe.model.Recipe;

public interface OnSingleRecipeDownloadListener {
    void onRecipeDownloadSuccess(Recipe recipe);
}
