/*
 * Row view holder for one recipe. Its six annotated fields are filled by the matching
 * ViewInjector, and setupItemView wires the add button. bindValues fills title, watch count,
 * image, blog name and cook book state from a Recipe. The button carries the bound recipe as its
 * tag, so a click reports the row's current recipe even after the holder is rebound.
 */
package pl.quanenex.durszlak.sections.recipe.logic;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;

import pl.quanenex.commons.util.uil.ImageLoader;
import pl.quanenex.commons.widget.holder.BaseViewHolder;
import pl.quanenex.durszlak.R;
import pl.quanenex.durszlak.Tools;
import pl.quanenex.durszlak.sections.blog.model.Blog;
import pl.quanenex.durszlak.sections.recipe.model.Recipe;
import pl.quanenex.durszlak.ui.util.AddToCookBookHelper;

public class RecipesViewHolder extends BaseViewHolder<Recipe> implements View.OnClickListener {
    @InjectView(R.id.tv_recipe_title)
    TextView tvTitle;
    @InjectView(R.id.tv_watch_counter)
    TextView tvWatchCounter;
    @InjectView(R.id.tv_blog_name)
    TextView tvBlogName;
    @InjectView(R.id.recipe_image)
    ImageView ivRecipe;
    @InjectView(R.id.btn_add_recipe_to_cook_book)
    ImageButton btnAddToCookBook;
    @InjectView(R.id.tv_book_count_info)
    TextView tvBookCountInfo;

    private ImageLoader imageLoader;
    private OnRecipesActionsListener actionListener;

    public RecipesViewHolder(Context context, OnRecipesActionsListener actionListener) {
        super(context);
        this.imageLoader = ImageLoader.getInstance();
        this.actionListener = actionListener;
    }

    @Override
    public int itemLayoutId() {
        return R.layout.single_recipe_item;
    }

    @Override
    public void setupItemView(View itemView) {
        // Not focusable, so a row containing this button can still receive ListView item clicks.
        btnAddToCookBook.setFocusable(false);
        btnAddToCookBook.setOnClickListener(this);
        double padding = 0.9;
        Tools.setImageViewPadding(btnAddToCookBook, padding);
    }

    @Override
    public void bindValues(Recipe recipe) {
        tvTitle.setText(recipe.getTitle());
        // String.format without a locale renders the count with the default locale's digits.
        tvWatchCounter.setText(String.format("%d", recipe.getCountWatch()));
        imageLoader.displayImage(recipe.getImageUrl(), ivRecipe);
        // The recipe must carry a blog, since getName is called on the result directly.
        Blog blog = recipe.getBlog();
        tvBlogName.setText(blog.getName());
        // Read back in onClick; each rebind replaces the tag, keeping clicks tied to the shown
        // recipe.
        btnAddToCookBook.setTag(recipe);

        // A current-user count of 1 or more selects the added icon; 0 or less selects the other.
        boolean isAddedToBook = recipe.getCurrentUserRecipesCount() > 0;
        AddToCookBookHelper.setAddToCookBookIcon(isAddedToBook, btnAddToCookBook);
        Integer recipesCount = recipe.getRecipesCount();
        // The count may be null; null or 0 hides the badge, while 3 shows "3".
        if (recipesCount != null && recipesCount > 0) {
            this.tvBookCountInfo.setText(String.format("%d",recipesCount));
            this.tvBookCountInfo.setVisibility(View.VISIBLE);
        } else {
            this.tvBookCountInfo.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the add button registers this listener, and any other id is ignored.
        switch (v.getId()) {
            case R.id.btn_add_recipe_to_cook_book: {
                Recipe recipe = (Recipe) v.getTag();
                actionListener.onAddRecipeToCookBook(recipe);
                break;
            }
        }
    }
}
