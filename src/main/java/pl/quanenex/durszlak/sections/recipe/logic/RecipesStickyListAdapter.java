/*
 * Sticky-header recipe list. Rows use RecipesViewHolder, and date headers use
 * RecipesHeaderViewHolder, keyed by a hash of each recipe's creation date. Item clicks are mapped
 * from the sectioned position back to a data position before the recipe is reported to the shared
 * action listener.
 */
package pl.quanenex.durszlak.sections.recipe.logic;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import java.util.Date;

import pl.quanenex.commons.util.DateUtil;
import pl.quanenex.durszlak.sections.recipe.model.Recipe;
import pl.quanenex.durszlak.widget.AbsStickyListAdapter;

public class RecipesStickyListAdapter extends AbsStickyListAdapter<Recipe, RecipesViewHolder, RecipesHeaderViewHolder> implements AdapterView.OnItemClickListener{
    private OnRecipesActionsListener actionsListener;
    public RecipesStickyListAdapter(Context context, boolean showHeaders, OnRecipesActionsListener actionsListener) {
        super(context, showHeaders);
        this.actionsListener= actionsListener;
    }

    @Override
    protected RecipesViewHolder getViewHolder(int position) {
        return new RecipesViewHolder(context, actionsListener);
    }
    @Override
    public RecipesHeaderViewHolder getHeaderViewHolder(int position) {
        return new RecipesHeaderViewHolder(context);
    }

    @Override
    public long getHeaderId(Recipe item) {
        Date createdDate = item.getCreatedDate();
        return DateUtil.hashDate(createdDate);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position seen by the ListView counts header rows, so it is converted before getItem;
        // passing it directly would pick the wrong recipe.
        int realPosition = sectionedPositionToPosition(position);
        actionsListener.onClickRecipe(getItem(realPosition));
    }
}
