/*
 * Marks a blog as subscribed in the local database and, when the blog was already in sync, pushes
 * the subscription to the remote API. The local write happens before the network call, so the
 * change is stored even if the call fails. The optional listener set by setSubscribeListener
 * receives the same blog instance in onSuccess.
 */
package pl.quanenex.durszlak.sections.blog.async;

import android.app.Activity;

import pl.quanenex.commons.async.base.SimplifiedAsyncTask;
import pl.quanenex.commons.infrastructure.model.SyncState;
import pl.quanenex.durszlak.infrastructure.api.Api;
import pl.quanenex.durszlak.infrastructure.db.DaoMaster;
import pl.quanenex.durszlak.sections.blog.logic.OnSubscribeBlogListener;
import pl.quanenex.durszlak.sections.blog.model.Blog;
import pl.quanenex.durszlak.sections.blog.model.dao.BlogDao;

/**
 * Subscribing task
 */
public class SubscribeTask extends SimplifiedAsyncTask<Void> {

    private Blog blog;
    private BlogDao blogDao;
    private OnSubscribeBlogListener subscribeListener;
    private String apiHeaderScreenName = "";

    public SubscribeTask(Activity activity, Blog blog) {
        super(activity);

        this.blog = blog;
        this.blogDao = DaoMaster.getBlogDao(context);
    }

    public void setSubscribeListener(OnSubscribeBlogListener subscribeListener) {
        this.subscribeListener = subscribeListener;
    }

    public void setApiHeaderScreenName(String apiHeaderScreenName) {
        this.apiHeaderScreenName = apiHeaderScreenName;
    }

    @Override
    protected Void call() throws Exception {

        // A SYNCHRONIZED blog is first stored as EDITED with subscribed set to true. If
        // subscribeBlog throws, the record stays EDITED, so the pending change remains marked
        // locally. Any other state is stored as SYNCHRONIZED and no remote call is made.
        boolean allreadySynchronized = SyncState.SYNCHRONIZED.equals(blog.getState());

        // saving connection info to local db
        blog.setState(allreadySynchronized
                ? SyncState.EDITED
                : SyncState.SYNCHRONIZED);

        blog.setSubscribed(true);
        blogDao.persist(blog);

        // if successfully subscribed on remote side we are clearing state info
        if (allreadySynchronized) {
            Api.getInstance(context).subscribeBlog(blog, apiHeaderScreenName);
            blog.setState(SyncState.SYNCHRONIZED);
            blogDao.persist(blog);
        }

        return null;
    }

    @Override
    protected void onSuccess(Void result) {

        if (subscribeListener != null)
            subscribeListener.onSubscribeBlogSuccess(blog);
    }
}
