/*
 * Variant of the recipe sticky list adapter for search results; it adds no behavior and only
 * passes the context, header flag and action listener to the parent.
 */
package pl.quanenex.durszlak.sections.search.logic;

import android.content.Context;

import pl.quanenex.durszlak.sections.recipe.logic.OnRecipesActionsListener;
import pl.quanenex.durszlak.sections.recipe.logic.RecipesStickyListAdapter;

public class SearchResultsStickyListAdapter extends RecipesStickyListAdapter {

    public SearchResultsStickyListAdapter(Context context, boolean showHeaders, OnRecipesActionsListener onRecipesActionsListener) {
        super(context, showHeaders, onRecipesActionsListener);
    }

}
