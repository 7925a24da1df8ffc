/*
 * Syncs this device's push setup with the server in the background. For a logged-in user it
 * re-applies each stored notification preference, both to the local channel and to the server
 * under the device's push token. Authors get four notification types and other users two. With
 * nobody logged in, it only registers the device token.
 */
package pl.quanenex.durszlak.sections.user.async;

import android.content.Context;

import pl.quanenex.commons.async.base.SimplifiedAsyncTask;
import pl.quanenex.commons.util.log.Logger;
import pl.quanenex.commons.util.log.LoggerFactory;
import pl.quanenex.durszlak.infrastructure.api.Api;
import pl.quanenex.durszlak.infrastructure.db.DaoMaster;
import pl.quanenex.durszlak.infrastructure.preferences.DeviceRepository;
import pl.quanenex.durszlak.infrastructure.preferences.UserRepository;
import pl.quanenex.durszlak.infrastructure.push.ChanelManager;
import pl.quanenex.durszlak.sections.notification.model.NotificationType;
import pl.quanenex.durszlak.sections.user.model.User;

public class RegistrationDeviceTask extends SimplifiedAsyncTask<Void> {

    private static final Logger LOG = LoggerFactory.getInstance(RegistrationDeviceTask.class);

    public RegistrationDeviceTask(Context context) {
        super(context);
    }

    @Override
    protected Void call() throws Exception {
        Api api = Api.getInstance(context);

        String deviceToken = DeviceRepository.getFirebaseToken();

        // isLogged is checked first, so the logged-user lookup only runs when a login is stored.
        if (UserRepository.isLogged()) {
            User user = UserRepository.getLoggedUser(DaoMaster.getUserDao(context));
            // Each pair below reads the stored flag for one type, subscribes or unsubscribes its
            // channel, then sends the same flag to the server. The author branch adds the two blog
            // types after the two recipe types.
            if (user.isAuthor()) {
                ChanelManager.subUnsubChannel(context, NotificationType.RECIPE_RECOMMENDED,
                        UserRepository.notificationIsEnable(NotificationType.RECIPE_RECOMMENDED));
                // Each server call may throw, which ends the task at once. The types after it then
                // have neither their channel nor their server flag synced.
                api.setEnableNotification(deviceToken, NotificationType.RECIPE_RECOMMENDED, UserRepository.notificationIsEnable(NotificationType.RECIPE_RECOMMENDED));

                ChanelManager.subUnsubChannel(context, NotificationType.RECIPE_SUBSCRIBED,
                        UserRepository.notificationIsEnable(NotificationType.RECIPE_SUBSCRIBED));
                api.setEnableNotification(deviceToken, NotificationType.RECIPE_SUBSCRIBED, UserRepository.notificationIsEnable(NotificationType.RECIPE_SUBSCRIBED));

                ChanelManager.subUnsubChannel(context, NotificationType.BLOG_RECIPE,
                        UserRepository.notificationIsEnable(NotificationType.BLOG_RECIPE));
                api.setEnableNotification(deviceToken, NotificationType.BLOG_RECIPE, UserRepository.notificationIsEnable(NotificationType.BLOG_RECIPE));

                ChanelManager.subUnsubChannel(context, NotificationType.BLOG_SUBSCRIPTION,
                        UserRepository.notificationIsEnable(NotificationType.BLOG_SUBSCRIPTION));
                api.setEnableNotification(deviceToken, NotificationType.BLOG_SUBSCRIPTION, UserRepository.notificationIsEnable(NotificationType.BLOG_SUBSCRIPTION));
            } else {
                // Non-authors sync only the two recipe types; blog channels and their server flags
                // are left as they are.
                ChanelManager.subUnsubChannel(context, NotificationType.RECIPE_RECOMMENDED,
                        UserRepository.notificationIsEnable(NotificationType.RECIPE_RECOMMENDED));
                api.setEnableNotification(deviceToken, NotificationType.RECIPE_RECOMMENDED, UserRepository.notificationIsEnable(NotificationType.RECIPE_RECOMMENDED));

                ChanelManager.subUnsubChannel(context, NotificationType.RECIPE_SUBSCRIBED,
                        UserRepository.notificationIsEnable(NotificationType.RECIPE_SUBSCRIBED));
                api.setEnableNotification(deviceToken, NotificationType.RECIPE_SUBSCRIBED, UserRepository.notificationIsEnable(NotificationType.RECIPE_SUBSCRIBED));
            }
        } else {
            api.registrationDevice(deviceToken);
        }

        return null;
    }


}
