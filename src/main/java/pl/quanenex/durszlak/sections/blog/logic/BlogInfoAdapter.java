/*
 * List adapter that shows blog statistics rows and forwards item clicks to the profile actions
 * listener. Each row gets a fresh BlogInfoViewHolder from getViewHolder. onItemClick looks up the
 * blog at the clicked position through the base adapter's getItem before handing it on.
 */
package pl.quanenex.durszlak.sections.blog.logic;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import pl.quanenex.commons.widget.adapter.RefreshableBaseListAdapter;
import pl.quanenex.durszlak.sections.blog.model.Blog;
import pl.quanenex.durszlak.sections.user.profile.ProfileUserActions;

public class BlogInfoAdapter
        extends RefreshableBaseListAdapter<Blog, BlogInfoViewHolder>
        implements AdapterView.OnItemClickListener {

    private ProfileUserActions userActionsListener;

    public BlogInfoAdapter(Context context, ProfileUserActions userActionsListener) {
        super(context);
        this.userActionsListener = userActionsListener;
    }

    @Override
    protected BlogInfoViewHolder getViewHolder(int position) {
        return new BlogInfoViewHolder(context);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        userActionsListener.onClickBlog(getItem(position));
    }
}
