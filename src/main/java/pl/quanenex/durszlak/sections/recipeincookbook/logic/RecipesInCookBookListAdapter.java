/*
 * Backs the cook-book recipe list: it creates a RecipeInCookBookViewHolder for each row, handing
 * on its actions listener, and also serves as the list's item-click listener to open the tapped
 * recipe. Every item gets header id 0 and no header holder is supplied, so the sticky list forms a
 * single group without a header view. Removing an entry by index drops it from the data and sends
 * an analytics event.
 */
package pl.quanenex.durszlak.sections.recipeincookbook.logic;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.nhaarman.listviewanimations.util.Insertable;
import com.nhaarman.listviewanimations.util.Removable;

import pl.quanenex.durszlak.infrastructure.tracking.DurszlakTracker;
import pl.quanenex.durszlak.sections.cookbook.logic.RecipesInCookBookHeaderViewHolder;
import pl.quanenex.durszlak.sections.recipeincookbook.model.RecipeInCookBook;
import pl.quanenex.durszlak.widget.AbsStickyListAdapter;

public class RecipesInCookBookListAdapter extends AbsStickyListAdapter<RecipeInCookBook, RecipeInCookBookViewHolder, RecipesInCookBookHeaderViewHolder>
        implements Insertable<RecipeInCookBook>, Removable<RecipeInCookBook>, AdapterView.OnItemClickListener {

    private RecipesInCookBookActionsListener actionsListener;


    public RecipesInCookBookListAdapter(Context context, RecipesInCookBookActionsListener actionsListener) {
        super(context, false);

        this.actionsListener = actionsListener;
    }

    @Override
    protected RecipeInCookBookViewHolder getViewHolder(int position) {
        return new RecipeInCookBookViewHolder(context, actionsListener);
    }

    @Override
    public RecipesInCookBookHeaderViewHolder getHeaderViewHolder(int position) {
        return null;
    }

    @Override
    public long getHeaderId(RecipeInCookBook item) {
        return 0;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        actionsListener.onClickRecipe(getItem(position).getRecipe());
    }


    @Override
    public RecipeInCookBook remove(int index) {
        RecipeInCookBook item = getItem(index);
        removeItem(item);

        DurszlakTracker.sendEventToGoogleAnalitics("cookbook", "recipe_removed", "cookbooks-cookbook", item.getId());

        return item;
    }
}
