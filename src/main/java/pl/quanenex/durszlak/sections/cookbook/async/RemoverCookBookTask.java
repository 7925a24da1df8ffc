package pl.quanenex.durszlak.sections.cookbook.async;

import android.app.Activity;

import java.util.List;

import pl.quanenex.commons.async.base.SimplifiedAsyncTask;
import pl.quanenex.commons.infrastructure.model.SyncState;
import pl.quanenex.durszlak.infrastructure.api.Api;
import pl.quanenex.durszlak.infrastructure.db.DaoMaster;
import pl.quanenex.durszlak.sections.cookbook.model.CookBook;
import pl.quanenex.durszlak.sections.cookbook.model.dao.CookBookDao;

/**
 * Task removing the given cook books
 */
public class RemoverCookBookTask extends SimplifiedAsyncTask<Void> {

    private List<CookBook> removedCookBooks;
    private CookBookDao cookBookDao;

    public RemoverCookBookTask(Activity activity,
                               List<CookBook> removedCookBooks) {
        super(activity);

        this.removedCookBooks = removedCookBooks;
        this.cookBookDao = DaoMaster.getCookBookDao(context);
    }

    @Override
    protected Void call() throws Exception {
        // Books on the server are saved as DELETED before the server call, so a throwing call
        // leaves them marked and stops the loop. Books that exist only locally skip the server.
        for (CookBook cookBook : removedCookBooks) {
            // if cook book is stored on server, mark it as removed and remove it there
            if (cookBook.isPersistOnServer()) {
                cookBook.setState(SyncState.DELETED);
                cookBookDao.persist(cookBook);

                Api.getInstance(context).removeCookBook(cookBook);
            }

            // in both cases (new or server cook book) we remove it locally
            cookBookDao.remove(cookBook);
        }

        return null;
    }

}
