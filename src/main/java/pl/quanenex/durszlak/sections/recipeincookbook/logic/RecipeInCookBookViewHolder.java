/*
 * Renders one cook-book entry as a list row: the base holder uses itemLayoutId for the layout,
 * setupItemView configures the row's controls once, and bindValues fills them for each entry. The
 * add-to-cook-book button is turned into a delete button; bindValues stores the bound entry in
 * that button's tag, and onClick reads it back to ask the actions listener to remove exactly that
 * entry.
 */
package pl.quanenex.durszlak.sections.recipeincookbook.logic;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;

import pl.quanenex.commons.util.uil.ImageLoader;
import pl.quanenex.commons.widget.holder.BaseViewHolder;
import pl.quanenex.durszlak.R;
import pl.quanenex.durszlak.sections.recipe.model.Recipe;
import pl.quanenex.durszlak.sections.recipeincookbook.model.RecipeInCookBook;

public class RecipeInCookBookViewHolder extends BaseViewHolder<RecipeInCookBook> implements View.OnClickListener {

    /**
     * Assigned by the view injector by id; package-private so the injector in the same package can
     * set them.
     */
    @InjectView(R.id.tv_recipe_title) TextView tvTitle;
    @InjectView(R.id.tv_watch_counter) TextView tvWatchCounter;
    @InjectView(R.id.tv_blog_name) TextView tvSourceName;
    @InjectView(R.id.recipe_image) ImageView ivRecipe;
    @InjectView(R.id.btn_add_recipe_to_cook_book) ImageButton btnAddToCookBook;
    @InjectView(R.id.tv_book_count_info) TextView tvBookCountInfo;

    private ImageLoader imageLoader;

    private RecipesInCookBookActionsListener actionListener;


    public RecipeInCookBookViewHolder(Context context, RecipesInCookBookActionsListener actionListener) {
        super(context);
        this.imageLoader = ImageLoader.getInstance();
        this.actionListener = actionListener;
    }

    @Override
    public int itemLayoutId() {
        return R.layout.single_book_recipe_item;
    }

    @Override
    public void setupItemView(View target) {
        // The button gets a delete icon and is made non-focusable, so the row itself can still
        // receive list item clicks; the book count line is hidden for entries inside a cook book.
        btnAddToCookBook.setImageResource(R.drawable.ic_delete);
        btnAddToCookBook.setBackgroundResource(R.drawable.circle_white_bg);
        btnAddToCookBook.setFocusable(false);
        btnAddToCookBook.setOnClickListener(this);
        tvBookCountInfo.setVisibility(View.GONE);
    }

    @Override
    public void bindValues(RecipeInCookBook recipeInCookBook) {
        Recipe recipe = recipeInCookBook.getRecipe();

        // The tag is replaced on every bind, so a click always removes the entry the row currently
        // shows.
        btnAddToCookBook.setTag(recipeInCookBook);
        tvTitle.setText(recipe.getTitle());
        tvWatchCounter.setText(recipe.getCountWatch().toString());
        imageLoader.displayImage(recipe.getImageUrl(), ivRecipe);

        String blogName = recipe.getBlog().getName();
        tvSourceName.setText(blogName);
    }

    @Override
    public void onClick(View v) {
        // Only the delete button's id is handled; clicks from any other view are ignored.
        switch (v.getId()) {
            case R.id.btn_add_recipe_to_cook_book:
                RecipeInCookBook recipeInCookBook = (RecipeInCookBook) v.getTag();
                actionListener.onRemoveRecipeFromCookBook(recipeInCookBook);
                break;
        }
    }

}
