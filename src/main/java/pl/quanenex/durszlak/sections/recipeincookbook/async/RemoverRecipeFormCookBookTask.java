package pl.quanenex.durszlak.sections.recipeincookbook.async;

import android.support.v4.app.FragmentActivity;

import pl.quanenex.commons.async.base.SimplifiedAsyncTask;
import pl.quanenex.commons.infrastructure.model.SyncState;
import pl.quanenex.commons.ui.fragments.base.BaseFragment;
import pl.quanenex.durszlak.infrastructure.api.Api;
import pl.quanenex.durszlak.infrastructure.db.DaoMaster;
import pl.quanenex.durszlak.sections.recipeincookbook.logic.RecipeInCookBooksUpdateListener;
import pl.quanenex.durszlak.sections.recipeincookbook.model.RecipeInCookBook;
import pl.quanenex.durszlak.sections.recipeincookbook.model.dao.RecipeInCookBookDao;

/**
 * Background task that takes one recipe out of a cookbook. An entry known to the server is first
 * saved locally in the DELETED state and then removed through the API. The local row is deleted
 * only after that call returns. If the API call throws, the local removal is skipped and the row
 * stays saved as DELETED. An entry never sent to the server is simply deleted locally.
 */
public class RemoverRecipeFormCookBookTask extends SimplifiedAsyncTask<Void> {

    private RecipeInCookBook recipeInCookBook;
    private RecipeInCookBooksUpdateListener downloadListener;

    private RecipeInCookBookDao recipeInCookBookDao;


    /**
     * Two constructors let the task start from an activity or a fragment; both load the DAO from
     * the inherited context.
     */
    public RemoverRecipeFormCookBookTask(FragmentActivity activity, RecipeInCookBook recipeInCookBook) {
        super(activity);
        this.recipeInCookBook = recipeInCookBook;
        recipeInCookBookDao = DaoMaster.getRecipeInCookBookDao(context);
    }

    public RemoverRecipeFormCookBookTask(BaseFragment fragment, RecipeInCookBook recipeInCookBook) {
        super(fragment);
        this.recipeInCookBook = recipeInCookBook;
        recipeInCookBookDao = DaoMaster.getRecipeInCookBookDao(context);
    }


    public void setUpdateListener(RecipeInCookBooksUpdateListener downloadListener) {
        this.downloadListener = downloadListener;
    }


    @Override
    protected Void call() throws Exception {
        // Entries not yet on the server need no API call and go straight to local removal.
        if (recipeInCookBook.isPersistOnServer()) {
            recipeInCookBook.setState(SyncState.DELETED);
            // The state is saved before the network call, so a failed request still leaves the
            // DELETED mark in the database.
            recipeInCookBookDao.persist(recipeInCookBook);

            Api api = Api.getInstance(context);
            api.removeRecipesFromCookBook(recipeInCookBook);
        }
        recipeInCookBookDao.remove(recipeInCookBook);
        return null;
    }


    @Override
    protected void onSuccess(Void result) {
        if (downloadListener != null) {
            downloadListener.onRecipeUpdateSuccess(recipeInCookBook);
        }
    }


}
