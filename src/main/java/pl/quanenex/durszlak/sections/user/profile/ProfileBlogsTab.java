/*
 * Blogs tab of the profile: inflates a list backed by a BlogInfoAdapter, which is also the
 * item-click listener and gets the shared actions listener, and shows a no-blogs message after a
 * download returns nothing. ProfileActivity calls blogsListIsEmpty to decide whether to download,
 * and the download reports to this view.
 */
package pl.quanenex.durszlak.sections.user.profile;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import java.util.List;

import pl.quanenex.commons.http.ApiError;
import pl.quanenex.commons.util.CollectionUtils;
import pl.quanenex.durszlak.R;
import pl.quanenex.durszlak.sections.blog.logic.BlogInfoAdapter;
import pl.quanenex.durszlak.sections.blog.logic.OnBlogDownloadListener;
import pl.quanenex.durszlak.sections.blog.model.Blog;
import pl.quanenex.durszlak.sections.user.model.User;

public class ProfileBlogsTab extends FrameLayout implements OnBlogDownloadListener {

    private ProfileUserActions userActionsListener;

    private View contentNoBlogger;

    private ListView lvBlogs;

    private BlogInfoAdapter blogInfoAdapter;

    public ProfileBlogsTab(Context context, User user, ProfileUserActions userActionsListener) {
        super(context);
        this.userActionsListener = userActionsListener;
        init(context, user);
    }

    private void init(Context context, User user) {
        // Inflating must come first, because registerViews looks up children of this layout.
        inflate(context, R.layout.tab_content_user_blogs, this);
        registerViews();
        setupViews(context, user);
    }

    private void registerViews() {
        contentNoBlogger = findViewById(R.id.no_blogs_info);
        lvBlogs = (ListView) findViewById(R.id.lv_blogs);
    }

    private void setupViews(Context context, User user) {
        blogInfoAdapter = new BlogInfoAdapter(context, userActionsListener);
        lvBlogs.setAdapter(blogInfoAdapter);
        // The adapter is both the data source and the item-click listener.
        lvBlogs.setOnItemClickListener(blogInfoAdapter);
    }

    public boolean blogsListIsEmpty() {
        // Empty until a download with results has refreshed the adapter.
        return blogInfoAdapter.getCount() == 0;
    }

    @Override
    public void onBlogsDownloadSuccess(List<Blog> blogs) {
        // With a non-empty list the message is hidden, with an empty one it is shown; the adapter
        // is refreshed either way.
        contentNoBlogger.setVisibility(CollectionUtils.isNotEmpty(blogs) ? GONE : VISIBLE);
        blogInfoAdapter.refreshData(blogs);
    }

    /**
     * A failed download changes nothing, so the list stays empty and the next visit to the tab
     * downloads again.
     */
    @Override
    public void onBlogsDownloadFailed(ApiError error) {
    }

}
