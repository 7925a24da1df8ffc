/*
 * Logs the user out in the background. It unregisters the device's push token with the server,
 * flushes the stored authorization token, clears cookbook data, resets blog subscriptions and
 * recipe new-marks, and restores the channel state from the given user. On success the optional
 * listener is told. On failure the error is logged and, for server or network errors, a dialog is
 * shown on the activity.
 */
package pl.quanenex.durszlak.sections.user.async;

import android.support.v4.app.FragmentActivity;

import pl.quanenex.commons.async.base.SimplifiedAsyncTask;
import pl.quanenex.commons.async.exeption.NetworkConnectionException;
import pl.quanenex.commons.http.ApiException;
import pl.quanenex.commons.http.InternalServerException;
import pl.quanenex.commons.util.log.Logger;
import pl.quanenex.commons.util.log.LoggerFactory;
import pl.quanenex.durszlak.infrastructure.api.Api;
import pl.quanenex.durszlak.infrastructure.db.DaoMaster;
import pl.quanenex.durszlak.infrastructure.preferences.AuthorizationRepository;
import pl.quanenex.durszlak.infrastructure.preferences.DeviceRepository;
import pl.quanenex.durszlak.infrastructure.push.ChanelManager;
import pl.quanenex.durszlak.sections.blog.model.dao.BlogDao;
import pl.quanenex.durszlak.sections.cookbook.model.dao.CookBookDao;
import pl.quanenex.durszlak.sections.recipe.model.dao.RecipeDao;
import pl.quanenex.durszlak.sections.recipeincookbook.model.dao.RecipeInCookBookDao;
import pl.quanenex.durszlak.sections.user.model.User;
import pl.quanenex.durszlak.ui.dialog.NoConnectionDialog;

public class LogoutTask extends SimplifiedAsyncTask<Void> {

    private static final Logger LOG = LoggerFactory.getInstance(LogoutTask.class);

    private User user;
    private RecipeDao recipeDao;
    private BlogDao blogDao;
    private CookBookDao cookBookDao;
    private RecipeInCookBookDao recipeInCookBookDao;
    private OnLogoutListener listener;

    public LogoutTask(FragmentActivity activity, User user, OnLogoutListener listener) {
        super(activity);
        this.user = user;
        this.listener = listener;
        recipeDao = DaoMaster.getRecipeDao(context);
        recipeInCookBookDao = DaoMaster.getRecipeInCookBookDao(context);
        cookBookDao = DaoMaster.getCookBookDao(context);
        blogDao = DaoMaster.getBlogDao(context);
    }

    @Override
    protected Void call() throws Exception {

        Api api = Api.getInstance(context);

        String deviceToken = DeviceRepository.getFirebaseToken();
        // The server call comes first. If it throws, none of the local clearing below runs and the
        // token stays stored.
        api.unregistrationDevice(deviceToken);

        AuthorizationRepository.flushToken();

        // Recipe-in-cookbook links are removed before the cookbooks themselves.
        recipeInCookBookDao.removeAll();
        cookBookDao.removeAll();
        blogDao.resetAllSubscriptions();
        recipeDao.resetAllNewMarks();


        ChanelManager.restoreStateChannels(user);

        return null;
    }

    @Override
    protected void onSuccess(Void result) {

        // The listener is optional and is skipped when null.
        if (listener != null) listener.onLogout();
    }

    @Override
    protected void onException(Exception exception) {

        // An ApiException is swallowed: the listener is not called and nothing is shown.
        try {
            LOG.e(exception);
            throw exception;
        } catch (ApiException e) {
            // do nothing
        } catch (InternalServerException e) {
            // The cast holds because the constructor accepts only a FragmentActivity.
            NoConnectionDialog.showNoServer((FragmentActivity) activity);
        } catch (NetworkConnectionException e) {
            NoConnectionDialog.showNoNetwork((FragmentActivity) activity);
        } catch (Exception e) {
            super.onException(e);
        }
    }

}
