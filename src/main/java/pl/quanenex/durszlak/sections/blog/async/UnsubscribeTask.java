/*
 * Marks a blog as unsubscribed in the local database and, when the blog was already in sync, tells
 * the remote API to drop the subscription. It follows the subscribe flow: the local record is
 * written first, the remote call follows, and a second write restores the synchronized state. The
 * optional listener receives the same blog in onSuccess.
 */
package pl.quanenex.durszlak.sections.blog.async;

import android.app.Activity;

import pl.quanenex.commons.async.base.SimplifiedAsyncTask;
import pl.quanenex.commons.infrastructure.model.SyncState;
import pl.quanenex.durszlak.infrastructure.api.Api;
import pl.quanenex.durszlak.infrastructure.db.DaoMaster;
import pl.quanenex.durszlak.sections.blog.logic.OnUnsubscribeBlogListener;
import pl.quanenex.durszlak.sections.blog.model.Blog;
import pl.quanenex.durszlak.sections.blog.model.dao.BlogDao;

/**
 * Unsubscribing asynchronous task
 *
 */
public class UnsubscribeTask extends SimplifiedAsyncTask<Void> {

    private BlogDao blogDao;
    private Blog blog;
    private OnUnsubscribeBlogListener unsubscribeBlogListener;

    public UnsubscribeTask(Activity activity, Blog blog) {
        super(activity);

        blogDao = DaoMaster.getBlogDao(context);
        this.blog = blog;
    }

    public void setUnsubscribeBlogListener(OnUnsubscribeBlogListener unsubscribeBlogListener) {
        this.unsubscribeBlogListener = unsubscribeBlogListener;
    }

    @Override
    protected Void call() throws Exception {


        // A SYNCHRONIZED blog is stored as EDITED with subscribed false before unsubscribeBlog
        // runs, so a failing call leaves that marker in the database. Any other state is stored as
        // SYNCHRONIZED without contacting the API.
        boolean allreadySynchronized = SyncState.SYNCHRONIZED.equals(blog.getState());

        // saving connection info to local db
        blog.setState(allreadySynchronized
                ? SyncState.EDITED
                : SyncState.SYNCHRONIZED);

        blog.setSubscribed(false);
        blogDao.persist(blog);

        // if successfully disconnected on remote side we are clearing state info
        if (allreadySynchronized) {
            Api.getInstance(context).unsubscribeBlog(blog);
            blog.setState(SyncState.SYNCHRONIZED);
            blogDao.persist(blog);
        }

        return null;
    }

    @Override
    protected void onSuccess(Void result) {

        if (unsubscribeBlogListener != null)
            unsubscribeBlogListener.onUnsubscribeBlogSuccesfull(blog);
    }
}
