/*
 * Loads the blogs owned by a user from the local blog DAO and hands the list to an optional
 * listener. The constructor resolves the DAO from the context the base task keeps, call() runs the
 * query, and onSuccess or onException receives the outcome. Failures are sorted by type: server
 * and network problems open a no-connection dialog, and everything else falls back to the base
 * handling.
 */
package pl.quanenex.durszlak.sections.blog.async;

import android.app.Activity;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import java.util.ArrayList;
import java.util.List;

import pl.quanenex.commons.async.base.SimplifiedAsyncTask;
import pl.quanenex.commons.async.exeption.NetworkConnectionException;
import pl.quanenex.commons.http.ApiException;
import pl.quanenex.durszlak.infrastructure.db.DaoMaster;
import pl.quanenex.durszlak.sections.blog.logic.OnBlogDownloadListener;
import pl.quanenex.durszlak.sections.blog.model.Blog;
import pl.quanenex.durszlak.sections.blog.model.dao.BlogDao;
import pl.quanenex.durszlak.sections.user.model.User;
import pl.quanenex.durszlak.ui.dialog.NoConnectionDialog;

/**
 * Loading blogs description
 *
 */
public class BlogsTaskDownloader extends SimplifiedAsyncTask<List<Blog>> {

    private User user;
    private BlogDao blogDao;
    private SmoothProgressBar progressBar;
    private OnBlogDownloadListener downloadListener;

    public BlogsTaskDownloader(Activity activity, User user, SmoothProgressBar progressBar) {
        super(activity);

        this.user = user;
        this.progressBar = progressBar;
        blogDao = DaoMaster.getBlogDao(context);
    }

    public void setDownloadListener(OnBlogDownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected List<Blog> call() throws Exception {

        // Only an author has blogs to fetch, so a null user or a non-author gets a new empty list
        // instead of a DAO query.
        return user != null && user.isAuthor()
                ? blogDao.getUserBlogs(user) : new ArrayList<Blog>();
    }

    @Override
    protected void onSuccess(List<Blog> result) {

        if (downloadListener != null)
            downloadListener.onBlogsDownloadSuccess(result);
    }

    @Override
    protected void onException(final Exception e) {

        try {
            // Rethrowing the caught exception lets the catch clauses pick a handler by its runtime
            // type. For example, an ApiException with code 503 opens the no-server dialog, while
            // code 404 goes to the base handler.
            throw e;
        } catch (ApiException apie) {

            if (apie.getCode() >= 500)
                NoConnectionDialog.showNoServer(baseFragment);
            else
                super.onException(e);

        } catch (final NetworkConnectionException nce) {
            NoConnectionDialog.showNoNetwork(baseFragment);
        } catch (Exception e2) {
            super.onException(e2);
        }
    }
}
