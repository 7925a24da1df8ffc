/*
 * View holder for one blog statistics row; it inflates single_blog_info_item and fills it from a
 * Blog. The four annotated TextView fields are bound by id before bindValues runs. bindValues then
 * writes the blog name and its recipe, subscription and visit counts.
 */
package pl.quanenex.durszlak.sections.blog.logic;

import android.content.Context;
import android.widget.TextView;

import butterknife.InjectView;

import pl.quanenex.commons.widget.holder.BaseViewHolder;
import pl.quanenex.durszlak.R;
import pl.quanenex.durszlak.sections.blog.model.Blog;

/**
 * Blog info view holder
 *
 */
public class BlogInfoViewHolder extends BaseViewHolder<Blog> {

    @InjectView(R.id.tv_blog_name)
    TextView tvBlogName;

    @InjectView(R.id.tv_count_recipes)
    TextView tvCountRecipes;

    @InjectView(R.id.tv_count_subscriptions)
    TextView tvCountSubscriptions;

    @InjectView(R.id.tv_count_visits_label)
    TextView tvCountVisitsLabel;

    public BlogInfoViewHolder(Context context) {
        super(context);
    }

    @Override
    public int itemLayoutId() {
        return R.layout.single_blog_info_item;
    }

    @Override
    public void bindValues(Blog item) {
        tvBlogName.setText(item.getName());
        // Appending an empty string turns each count into its text form, so setText receives a
        // CharSequence rather than a number.
        tvCountRecipes.setText(item.getCountRecipes() + "");
        tvCountSubscriptions.setText(item.getCountSubscriptions() + "");
        tvCountVisitsLabel.setText(item.getCountVisits() + "");
    }
}
