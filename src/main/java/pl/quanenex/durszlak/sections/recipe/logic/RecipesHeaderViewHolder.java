/*
 * View holder for a date header row. It inflates the header layout and caches its text view. It
 * then shows the recipe's creation date as "Dzisiaj" when DateUtil reports it as today, otherwise
 * formatted day-month-year with dashes. RecipesStickyListAdapter creates one per header.
 */
package pl.quanenex.durszlak.sections.recipe.logic;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.util.Date;

import pl.quanenex.commons.util.DateUtil;
import pl.quanenex.commons.widget.holder.BaseViewHolder;
import pl.quanenex.durszlak.R;
import pl.quanenex.durszlak.sections.recipe.model.Recipe;

public class RecipesHeaderViewHolder extends BaseViewHolder<Recipe> {
    private static final String DATE_FORMAT = "dd-MM-yyyy";
    private TextView tvPublishedDate;

    public RecipesHeaderViewHolder(Context context) {
        super(context);
    }

    @Override
    public int itemLayoutId() {
        return R.layout.header_recipe_date;
    }

    @Override
    public void setupItemView(View itemView) {
        // The text view is looked up here, so setupItemView must run before bindValues.
        this.tvPublishedDate = (TextView) itemView.findViewById(R.id.recipe_date_tv);
    }

    @Override
    public void bindValues(Recipe recipe) {
        this.tvPublishedDate.setText(getPublishedDateFrom(recipe));
    }
    private String getPublishedDateFrom(Recipe recipe) {
        Date createdDate = recipe.getCreatedDate();
        boolean isTadayPublished = DateUtil.isToday(createdDate);
        return isTadayPublished ? "Dzisiaj" : DateUtil.translateTo(createdDate, DATE_FORMAT);
    }

}
