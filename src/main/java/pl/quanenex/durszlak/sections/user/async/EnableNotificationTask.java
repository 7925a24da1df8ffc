/*
 * Turns one notification type on or off for this device in the background. It subscribes or
 * unsubscribes the push channel, stores the choice locally, then reports it to the server with the
 * stored push token.
 */
package pl.quanenex.durszlak.sections.user.async;

import android.app.Activity;

import pl.quanenex.commons.async.base.SimplifiedAsyncTask;
import pl.quanenex.durszlak.infrastructure.api.Api;
import pl.quanenex.durszlak.infrastructure.preferences.DeviceRepository;
import pl.quanenex.durszlak.infrastructure.preferences.UserRepository;
import pl.quanenex.durszlak.infrastructure.push.ChanelManager;
import pl.quanenex.durszlak.sections.notification.model.NotificationType;

public class EnableNotificationTask extends SimplifiedAsyncTask<Void> {

    private boolean enable;
    private NotificationType notificationType;

    public EnableNotificationTask(Activity activity, NotificationType notificationType, boolean enable) {
        super(activity);
        this.notificationType = notificationType;
        this.enable = enable;
    }


    @Override
    protected Void call() throws Exception {

        Api api = Api.getInstance(context);
        // The channel change and the saved preference happen before the server call. If that call
        // throws, both are already applied and stay that way.
        ChanelManager.subUnsubChannel(context, notificationType, enable);
        UserRepository.saveEnableNotification(notificationType, enable);
        api.setEnableNotification(DeviceRepository.getFirebaseToken(), notificationType, enable);

        return null;
    }


}
