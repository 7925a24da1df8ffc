/*
 * Draws one cook book row from single_cook_book_item. The view fields are filled by injection from
 * the @InjectView ids. bindValues switches the row between edit and normal mode and fills in the
 * texts. bindSelectedRecipe picks the book icon. Taps on the edit button are reported to the
 * CookBookActionsListener together with the book stored in the button's tag.
 */
package pl.quanenex.durszlak.sections.cookbook.logic;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;

import pl.quanenex.commons.util.ViewUtil;
import pl.quanenex.commons.widget.holder.BaseEditModeViewHolder;
import pl.quanenex.durszlak.R;
import pl.quanenex.durszlak.sections.cookbook.model.CookBook;
import pl.quanenex.durszlak.sections.recipe.model.Recipe;

/**
 * View holder for {@link CookBookListAdapter} class
 */
public class CookBookViewHolder extends BaseEditModeViewHolder<CookBook> implements
        View.OnClickListener {

    @InjectView(R.id.drag_handle)
    View dragHandle;

    @InjectView(R.id.edit_name_btn)
    View btnEditName;

    @InjectView(R.id.tv_count_recipes)
    TextView tvCount;

    @InjectView(R.id.tv_cook_book_name)
    TextView tvBookName;

    @InjectView(R.id.calendar_image)
    ImageView calendarImage;

    /**
     * Receives onEditCookBook when the edit button is tapped.
     */
    private CookBookActionsListener actionsListener;

    public CookBookViewHolder(Context context, CookBookActionsListener actionsListener) {
        super(context);
        this.actionsListener = actionsListener;
    }

    @Override
    public int itemLayoutId() {
        return R.layout.single_cook_book_item;
    }

    @Override
    public void setupItemView(View itemView) {
        // Only edit_name_btn gets this holder as its click listener, so onClick sees only that id.
        ViewUtil.setClickListener(itemView, this, R.id.edit_name_btn);
    }

    @Override
    public void bindValues(CookBook item, boolean isEditMode) {
        // The book is stored in the button's tag because holders are reused across positions.
        // onClick reads the tag instead of keeping a field.
        btnEditName.setTag(item);

        // Edit mode shows the edit button and the drag handle and hides the count. Normal mode
        // does the reverse.
        btnEditName.setVisibility(isEditMode ? View.VISIBLE : View.GONE);
        dragHandle.setVisibility(isEditMode ? View.VISIBLE : View.GONE);
        tvCount.setVisibility(!isEditMode ? View.VISIBLE : View.GONE);

        tvBookName.setText(item.getName());
        // A book with 4 recipes shows as "(4)".
        tvCount.setText("(" + item.getRecipesCount() + ")");
    }

    /**
     * Edit view was clicked by user
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.edit_name_btn:
                // The tag holds the book from the last bindValues call on this row.
                CookBook cookBook = (CookBook) view.getTag();
                actionsListener.onEditCookBook(cookBook);
                break;
        }
    }

    public void bindSelectedRecipe(CookBook item, @Nullable Recipe selectedRecipe) {
        // With no recipe selected, every row shows ic_book. With a recipe selected, books that
        // lack it show ic_book_off.
        if (selectedRecipe == null || item.hasRecipe(selectedRecipe)) {
            calendarImage.setImageResource(R.drawable.ic_book);
        } else {
            calendarImage.setImageResource(R.drawable.ic_book_off);
        }
    }
}
