/*
 * Adapter for a blog list that builds a BlogViewHolder for each row. One OnBlogActionsListener
 * serves both the row buttons and whole-row clicks. It also offers index-based removal through the
 * Removable interface.
 */
package pl.quanenex.durszlak.sections.blog.logic;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.nhaarman.listviewanimations.util.Insertable;
import com.nhaarman.listviewanimations.util.Removable;

import pl.quanenex.commons.widget.adapter.RefreshableBaseListAdapter;
import pl.quanenex.durszlak.sections.blog.model.Blog;

/**
 * Adapter for blog list
 *
 */
public class BlogsListAdapter
        extends RefreshableBaseListAdapter<Blog, BlogViewHolder>
        implements Insertable<Blog>, Removable<Blog>, AdapterView.OnItemClickListener {

    private OnBlogActionsListener actionsListener;

    public BlogsListAdapter(Context context, OnBlogActionsListener actionsListener) {
        super(context);

        this.actionsListener = actionsListener;
    }

    @Override
    protected BlogViewHolder getViewHolder(int position) {

        return new BlogViewHolder(context, actionsListener);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        actionsListener.onClickBlog(getItem(position));
    }

    @Override
    public Blog remove(int index) {

        // The item is fetched before removal so it can still be returned, because removeItem takes
        // the object rather than the index.
        Blog item = getItem(index);
        removeItem(item);

        return item;
    }
}
