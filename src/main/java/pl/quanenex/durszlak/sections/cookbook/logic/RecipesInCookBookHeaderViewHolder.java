/*
 * Shows a header row with the creation date of a recipe in a cook book, or a fixed label when that
 * date is today. setupItemView must run before bindValues, because bindValues writes into the
 * TextView that setupItemView looks up.
 */
package pl.quanenex.durszlak.sections.cookbook.logic;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.util.Date;

import pl.quanenex.commons.util.DateUtil;
import pl.quanenex.commons.widget.holder.BaseViewHolder;
import pl.quanenex.durszlak.R;
import pl.quanenex.durszlak.sections.recipeincookbook.model.RecipeInCookBook;

/**
 * Header viewholder showing the publish date of a {@link RecipeInCookBook}
 */
public class RecipesInCookBookHeaderViewHolder extends BaseViewHolder<RecipeInCookBook> {
    /**
     * Day, month and four-digit year, separated by dashes.
     */
    private static final String DATE_FORMAT = "dd-MM-yyyy";

    private TextView tvPublishedDate;

    public RecipesInCookBookHeaderViewHolder(Context context) {
        super(context);
    }

    @Override
    public int itemLayoutId() {
        return R.layout.header_recipe_date;
    }

    @Override
    public void setupItemView(View itemView) {
        this.tvPublishedDate = (TextView) itemView.findViewById(R.id.recipe_date_tv);
    }

    @Override
    public void bindValues(RecipeInCookBook recipe) {
        tvPublishedDate.setText(getPublishedDateFrom(recipe));
    }

    private String getPublishedDateFrom(RecipeInCookBook recipe) {
        Date createdDate = recipe.getRecipe().getCreatedDate();
        boolean isTadayPublished = DateUtil.isToday(createdDate);
        // The fixed label is used when DateUtil.isToday holds, and DATE_FORMAT is used for any
        // other day. recipe.getRecipe() must not be null here.
        return isTadayPublished ? "Dzisiaj" : DateUtil.translateTo(createdDate, DATE_FORMAT);
    }
}
