/*
 * Syncs the cook book list with the server in one background task. call first publishes the books
 * already stored locally, then pushes pending local removals, then stores the server's list and
 * returns the whole local table. onPublishData and onSuccess hand their lists to the same listener
 * method, so the listener gets the local snapshot first and the synced list after it.
 */
package pl.quanenex.durszlak.sections.cookbook.async;

import android.app.Activity;

import java.util.List;

import pl.quanenex.commons.async.base.SimplifiedAsyncTask;
import pl.quanenex.commons.async.exeption.NetworkConnectionException;
import pl.quanenex.commons.http.ApiException;
import pl.quanenex.commons.http.InternalServerException;
import pl.quanenex.durszlak.infrastructure.api.Api;
import pl.quanenex.durszlak.infrastructure.db.DaoMaster;
import pl.quanenex.durszlak.sections.cookbook.logic.CookBooksDownloadListener;
import pl.quanenex.durszlak.sections.cookbook.model.CookBook;
import pl.quanenex.durszlak.sections.cookbook.model.dao.CookBookDao;

/**
 * Fetching cook books from API
 */
public class CookBooksTaskDownloader extends SimplifiedAsyncTask<List<CookBook>> {

    private CookBookDao cookBookDao;
    private CookBooksDownloadListener downloadListener;

    public CookBooksTaskDownloader(Activity activity) {
        super(activity);
        cookBookDao = DaoMaster.getCookBookDao(activity);
    }

    public void setDownloadListener(CookBooksDownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    @Override
    protected List<CookBook> call() throws Exception {
        Api api = Api.getInstance(context);

        // first, publish local books
        publishProgress(cookBookDao.readAll());

        // Pending removals are sent before the list is fetched, so the stored server list no
        // longer holds books the server has already deleted.
        syncRemovedCookBooks(api);

        cookBookDao.persistJson(api.getCookBooks());

        // The result is read back from the local table, not taken from the reply, so local-only
        // books are included too.
        return cookBookDao.readAll();
    }

    /**
     * Each book is removed on the server first and locally second. If the server call throws, that
     * book keeps its removed state locally for the next sync.
     */
    private void syncRemovedCookBooks(Api api) throws NetworkConnectionException, InternalServerException {
        try {
            for (CookBook cookBook : cookBookDao.getWithRemovedState()) {
                api.removeCookBook(cookBook);
                cookBookDao.remove(cookBook);
            }
        } catch (ApiException e) {
            super.onException(e);
        }
    }

    @Override
    protected void onPublishData(List<CookBook> result) {
        if (downloadListener != null) {
            downloadListener.onCookBooksDownloadSuccess(result);
        }
    }

    @Override
    protected void onSuccess(List<CookBook> result) {
        if (downloadListener != null) {
            downloadListener.onCookBooksDownloadSuccess(result);
        }
    }

}
