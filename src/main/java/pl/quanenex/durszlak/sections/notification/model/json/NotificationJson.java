/*
 * Maps one user's setting for one notification type, switched on or off, to a table row and to a
 * JSON object. The user link is stored as a foreign key column. The type is read from the
 * "notification" JSON key through a custom deserializer.
 */
package pl.quanenex.durszlak.sections.notification.model.json;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

import pl.quanenex.commons.infrastructure.model.BaseJsonModel;
import pl.quanenex.durszlak.infrastructure.json.JsonNotificationDeserializer;
import pl.quanenex.durszlak.sections.notification.model.NotificationType;
import pl.quanenex.durszlak.sections.user.model.json.UserJson;

@DatabaseTable(tableName = "NOTIFICATION")
public class NotificationJson extends BaseJsonModel implements Serializable {

    /**
     * Filled in by ORMLite when the row is inserted, so it stays null until the first save.
     */
    @DatabaseField(columnName = "ID", generatedId = true)
    protected Long id;
    @DatabaseField(foreign = true, columnName = "NOTIFICATION_USER_ID")
    private UserJson userJson;
    @JsonProperty("enabled")
    @DatabaseField(defaultValue = "true", columnName = "NOTIFICATION_IS_ENABLE")
    private Boolean enabled;
    @JsonProperty("notification")
    @JsonDeserialize(using = JsonNotificationDeserializer.class)
    @DatabaseField(columnName = "NOTIFICATION_TYPE")
    private NotificationType notificationType;

    public void setUser(Long userId) {
        // Zero or negative ids leave the current user unchanged. A null id throws when it is
        // unboxed for the comparison.
        if (userId > 0) {
            this.userJson = new UserJson(userId);
        }
    }

    public NotificationType getNotificationType() {
        return notificationType;
    }

    /**
     * Returns the boxed value, which can be null, so unboxing callers must check first.
     */
    public Boolean isEnabled() {
        return enabled;
    }

    public UserJson getUserJson() {
        return userJson;
    }
}
