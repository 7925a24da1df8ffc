/*
 * Wraps the "mobile_notifications" JSON array of notification settings. It can complete that list
 * for a given user, appending an enabled default entry for each type that user should have but the
 * list lacks.
 */
package pl.quanenex.durszlak.sections.notification.model.json;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import pl.quanenex.commons.infrastructure.model.wrapper.Wrapper;
import pl.quanenex.durszlak.sections.notification.model.Notification;
import pl.quanenex.durszlak.sections.notification.model.NotificationType;
import pl.quanenex.durszlak.sections.user.model.User;

public class NotificationsJsonWrapper implements Wrapper<List<Notification>> {

    @JsonProperty("mobile_notifications")
    private List<Notification> notifications;

    @Override
    public List<Notification> getData() {
        return notifications;
    }

    /**
     * Changes the wrapped list in place and returns that same list. Example: the list holds only
     * type A and valuesForUser gives A and B, so one enabled B entry is appended. If valuesForUser
     * is empty, no entry is linked to the user. The list must accept add.
     */
    public List<Notification> getNotifications(User user) {
        for (NotificationType notificationType : NotificationType.valuesForUser(user)) {
            boolean notFoundNotification = true;
            // Links each scanned entry to the user as a side effect of the search, which goes
            // through the whole list.
            for (Notification notification : notifications) {
                notification.setUser(user);
                if (notificationType.equals(notification.getNotificationType())) {
                    notFoundNotification = false;
                }
            }
            // The new entry is appended after the scan, so later types also scan it and link it to
            // the user again.
            if (notFoundNotification) {
                Notification notification = new Notification();
                notification.setEnabled(true);
                notification.setNotificationType(notificationType);
                notification.setUser(user);
                notifications.add(notification);
            }
        }
        return notifications;
    }
}
