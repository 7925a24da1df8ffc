/*
 * Backs the cook book list and adds the ListViewAnimations hooks: swapping rows by drag, swipe
 * dismissal with an undo row, and removal. A row tap is routed by mode. Chooser mode selects the
 * book for a recipe, normal mode opens it, and edit mode ignores the tap. Rows removed by swipe
 * are reported to the CookBookRemoveListener. The selected recipe and the edit mode inherited from
 * the base adapter decide how each row is drawn.
 */
package pl.quanenex.durszlak.sections.cookbook.logic;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.nhaarman.listviewanimations.itemmanipulation.dragdrop.TouchViewDraggableManager;
import com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.OnDismissCallback;
import com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.undo.UndoAdapter;
import com.nhaarman.listviewanimations.util.Insertable;
import com.nhaarman.listviewanimations.util.Removable;
import com.nhaarman.listviewanimations.util.Swappable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import pl.quanenex.commons.util.CollectionUtils;
import pl.quanenex.commons.widget.adapter.StableBaseAdapter;
import pl.quanenex.durszlak.R;
import pl.quanenex.durszlak.sections.cookbook.model.CookBook;
import pl.quanenex.durszlak.sections.recipe.model.Recipe;

/**
 * Adapter for cook books list
 */
public class CookBookListAdapter extends StableBaseAdapter<CookBook, CookBookViewHolder> implements
        AdapterView.OnItemClickListener,
        OnDismissCallback,
        Insertable<CookBook>,
        Swappable,
        Removable<CookBook>,
        UndoAdapter {

    private CookBookActionsListener actionsListener;
    /**
     * Told about every batch that goes through removeItems.
     */
    private CookBookRemoveListener removeListener;
    /**
     * When set, each row's icon shows whether that book already holds this recipe.
     */
    private Recipe selectedRecipe;

    /**
     * Checked before edit mode in onItemClick, so chooser mode wins when both are on.
     */
    private boolean isChooserMode;

    public CookBookListAdapter(Context context, CookBookActionsListener listener,
                               CookBookRemoveListener removeListener) {
        super(context);

        this.actionsListener = listener;
        this.removeListener = removeListener;
    }

    @Override
    protected CookBookViewHolder getViewHolder(int position) {
        // Each holder shares the adapter's actions listener, so row buttons report to the same
        // place as row taps.
        return new CookBookViewHolder(context, actionsListener);
    }

    @Override
    protected void bindViewHolder(int position, CookBookViewHolder viewHolder) {
        // Binding uses the edit mode at bind time, so a mode change shows only after the rows are
        // bound again.
        viewHolder.bindValues(getItem(position), isEditMode);
        viewHolder.bindSelectedRecipe(getItem(position), selectedRecipe);
    }

    @Override
    public View getUndoView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // A recycled undo view is reused, and undo_row is inflated only when there is none.
        if (view == null) {
            view = inflater.inflate(R.layout.undo_row, parent, false);
        }
        return view;
    }

    @Override
    public View getUndoClickView(View view) {
        return view.findViewById(R.id.undo_row_undobutton);
    }

    @Override
    public void swapItems(int positionOne, int positionTwo) {
        // Swaps the backing list directly, for example positions 0 and 2, then notifies the list
        // so that it redraws in the new order.
        Collections.swap(items, positionOne, positionTwo);
        notifyDataSetChanged();
    }

    public TouchViewDraggableManager getDraggableManager() {
        // Dragging starts only from the view with the given id. In edit mode that is the drag
        // handle, which the holder shows only then. Otherwise it is R.id.empty. A new manager
        // reflects the mode at the time of the call, so it has to be fetched again after the mode
        // changes.
        return new TouchViewDraggableManager(isEditMode ? R.id.drag_handle : R.id.empty);
    }

    public boolean isChooserMode() {
        return isChooserMode;
    }

    public void setChooserMode(boolean isChooserMode) {
        this.isChooserMode = isChooserMode;
    }

    @Override
    public void onDismiss(ViewGroup listView, int[] positions) {
        removePositions(positions);
    }

    @Override
    public void removeItems(Collection<CookBook> itemsToRemove) {
        // The base removal runs first, so the rows are gone from the list before the listener
        // hears about them.
        super.removeItems(itemsToRemove);

        removeListener.onRemoveCookBook(CollectionUtils.convertToList(itemsToRemove));
    }

    @Override
    public CookBook remove(int i) {
        return null;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reads the item by the adapter position given by the list view.
        CookBook clickedCookbook = getItem(position);

        if (isChooserMode) {
            actionsListener.onSelectCookBookForRecipe(clickedCookbook);
            return;
        }

        if (!isEditMode) {
            actionsListener.onClickCookBook(clickedCookbook);
        }
    }

    /**
     * Returns the books in the iteration order of the given positions. Each position must be valid
     * for the current items.
     */
    public List<CookBook> getCookBooksByPosition(Collection<Integer> positions) {
        List<CookBook> cookBooks = new ArrayList<>();
        for (Integer position : positions) {
            cookBooks.add(getItem(position));
        }
        return cookBooks;
    }

    /**
     * Does not notify the list, so the icons change only when rows are bound again.
     */
    public void setSelectedRecipe(Recipe selectedRecipe) {
        this.selectedRecipe = selectedRecipe;
    }

}
