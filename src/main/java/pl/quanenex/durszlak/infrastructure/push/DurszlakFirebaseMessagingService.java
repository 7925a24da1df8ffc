/*
 * Receives Firebase push messages and turns them into system notifications. Each message's data
 * map is serialized to JSON with Gson, bound to PushData with Jackson, and its channel is looked
 * up as a NotificationType. Known types show a notification that opens the type's start intent on
 * top of MainActivity's parent stack. Unknown, non-blank channels are unsubscribed. The other
 * Firebase callbacks only log.
 */
package pl.quanenex.durszlak.infrastructure.push;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;

import java.io.IOException;

import pl.quanenex.commons.util.StringUtils;
import pl.quanenex.durszlak.MainActivity;
import pl.quanenex.durszlak.R;
import pl.quanenex.durszlak.infrastructure.tracking.DurszlakTracker;
import pl.quanenex.durszlak.sections.notification.model.NotificationType;

public class DurszlakFirebaseMessagingService extends FirebaseMessagingService {

    protected ObjectMapper mapper;

    public DurszlakFirebaseMessagingService() {
        mapper = initJsonMapper();
    }

    /**
     * Unknown keys are ignored and private fields are bound directly, so PushData needs no setters
     * and extra payload keys don't fail the parse.
     */
    private ObjectMapper initJsonMapper() {
        ObjectMapper mapper = new ObjectMapper();

        mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        mapper.setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY);

        return mapper;
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        sendNotification(remoteMessage);
    }

    @Override
    public void onMessageSent(String messageId) {
        super.onMessageSent(messageId);
        Log.d("FCM", "onMessageSent");
    }

    @Override
    public void onSendError(String messageId, Exception e) {
        super.onSendError(messageId, e);
        Log.d("FCM", "onSendError");
    }

    @Override
    public void onDeletedMessages() {
        super.onDeletedMessages();
        Log.d("FCM", "onDeletedMessages");
    }

    /**
     * Returns null when Jackson cannot read the JSON; the caller treats that as "show nothing".
     */
    protected PushData getPushData(String json) {
        PushData data = null;

        try {
            data = mapper.readValue(json, PushData.class);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return data;
    }

    /**
     * Title is always the app name and the text is the given content; the notification dismisses
     * itself when tapped and only gets a tap action when nextIntent is non-null.
     */
    protected void showNotification(Context context, String content, Intent nextIntent, int id) {
        final NotificationManager notificationManager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context).setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(content)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setAutoCancel(true);

        if (nextIntent != null) {
            builder.setContentIntent(createPendingIntent(context, nextIntent));
        }

        // The id allows updating the notification later on.
        notificationManager.notify(id, builder.build());
    }

    /**
     * The analytics event is sent while the notification is being built, not when it is tapped,
     * and always with value 0.
     */
    private PendingIntent createPendingIntent(Context context, Intent nextIntent) {
        Long notificationId = 0L;

        DurszlakTracker.sendEventToGoogleAnalitics(
                DurszlakTracker.EventCategories.NOTIFICATION,
                DurszlakTracker.EventActions.VISITED,
                DurszlakTracker.EventScreenNames.NOTIFICATION,
                notificationId
        );

        // The back stack holds MainActivity's declared parents and then the target intent, so Back
        // from the target leads into the app.
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addParentStack(MainActivity.class);
        stackBuilder.addNextIntent(nextIntent);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses a single PendingIntent and replaces its
        // extras, so only the latest target is kept.
        return stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);

    }

    private void sendNotification(RemoteMessage remoteMessage) {
        // The data map is turned back into JSON so Jackson can bind its keys onto PushData. A
        // message that does not bind shows nothing.
        String json = new Gson().toJson(remoteMessage.getData());
        PushData data = getPushData(json);
        if (data == null) {
            return;
        }

        String pushChannelName = data.getChannel();
        // The channel string alone selects the type and, through it, the screen to open.
        NotificationType notificationType = NotificationType.getNotificationBy(pushChannelName);
        boolean isUnknownPush = NotificationType.UNKNOWN.equals(notificationType);

        if (!isUnknownPush) {
            Long recipeId = data.getRecipeId();
            String alert = data.getAlert();
            Intent startIntent = notificationType.getStartIntent(this, recipeId);

            // The id is always 0, so each new push replaces the notification before it.
            showNotification(this, alert, startIntent, 0);
        } else if (StringUtils.isNotBlank(pushChannelName)) {
            FirebaseMessaging.getInstance().unsubscribeFromTopic(pushChannelName);
        }
    }
}
