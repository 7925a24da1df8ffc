/*
 * Loads the subscribed blogs from the local blog DAO and passes the resulting list to an optional
 * OnBlogsDownloadListener. The DAO is resolved once in the constructor from the context held by
 * the base task. call() only delegates to getSubscribed, with no filtering or sorting of its own.
 */
package pl.quanenex.durszlak.sections.blog.async;

import android.app.Activity;

import java.util.List;

import pl.quanenex.commons.async.base.SimplifiedAsyncTask;
import pl.quanenex.durszlak.infrastructure.db.DaoMaster;
import pl.quanenex.durszlak.sections.blog.logic.OnBlogsDownloadListener;
import pl.quanenex.durszlak.sections.blog.model.Blog;
import pl.quanenex.durszlak.sections.blog.model.dao.BlogDao;

/**
 * Loading subscribed blogs description
 *
 */
public class SubscribedBlogsTaskDownloader extends SimplifiedAsyncTask<List<Blog>> {

    private BlogDao blogDao;
    private OnBlogsDownloadListener downloadListener;

    public SubscribedBlogsTaskDownloader(Activity activity) {
        super(activity);

        blogDao = DaoMaster.getBlogDao(context);
    }

    public void setDownloadListener(OnBlogsDownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    @Override
    protected List<Blog> call() throws Exception {
        return blogDao.getSubscribed();
    }

    @Override
    protected void onSuccess(List<Blog> result) {

        // Without a listener the loaded list is dropped.
        if (downloadListener != null)
            downloadListener.onBlogsDownloadSuccess(result);
    }
}
