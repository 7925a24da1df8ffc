/*
 * List adapter of recipes whose rows are RecipesViewHolder instances sharing one action listener.
 * It is also the ListView item-click listener: it shifts the clicked position past any header
 * views, then reports that recipe through the listener.
 */
package pl.quanenex.durszlak.sections.recipe.logic;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import pl.quanenex.commons.widget.adapter.RefreshableBaseListAdapter;
import pl.quanenex.durszlak.sections.recipe.model.Recipe;

public class RecipesListAdapter extends RefreshableBaseListAdapter<Recipe, RecipesViewHolder>
        implements AdapterView.OnItemClickListener {
    private OnRecipesActionsListener actionsListener;
    /**
     * Number of ListView header views above the rows; stays zero until setCountHeaders is called
     * after the headers are added.
     */
    private int countHeaders = 0;
    public RecipesListAdapter(Context context, OnRecipesActionsListener actionsListener) {
        super(context);
        this.actionsListener = actionsListener;
    }

    public void setCountHeaders(ListView listView) {
        countHeaders = listView.getHeaderViewsCount();
    }

    @Override
    protected RecipesViewHolder getViewHolder(int position) {
        return new RecipesViewHolder(context, actionsListener);
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // ListView positions count header views, e.g. with two headers, position 5 is data item 3.
        Recipe recipe = getItem(position - countHeaders);

        actionsListener.onClickRecipe(recipe);
    }
}
