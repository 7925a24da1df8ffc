/*
 * Maps one notification setting per user to both an ORMLite table and Jackson JSON. Each setting
 * records which notification type it covers and whether it is enabled. The type comes from the
 * "notification" JSON property through a custom deserializer, and the flag comes from "enabled".
 * The user link exists only in the database mapping.
 */
package pl.quanenex.durszlak.sections.notification.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import pl.quanenex.commons.infrastructure.model.BaseModel;
import pl.quanenex.durszlak.infrastructure.json.JsonNotificationDeserializer;
import pl.quanenex.durszlak.sections.user.model.User;

@DatabaseTable(tableName = Notification.TABLE_NAME)
public class Notification extends BaseModel {
    public static final String TABLE_NAME = "NOTIFICATION";

    public interface Fields extends BaseModel.Fields {
        String USER_FK = "NOTIFICATION_USER_ID";
        String NOTIFICATION_ENABLED = "NOTIFICATION_IS_ENABLE";
        String NOTIFICATION_TYPE = "NOTIFICATION_TYPE";
    }

    /**
     * The database generates this value on insert, under the column named ID.
     */
    @DatabaseField(columnName = "ID", generatedId = true)
    protected Long id;

    @DatabaseField(columnName = Fields.NOTIFICATION_TYPE)
    @JsonProperty("notification")
    @JsonDeserialize(using = JsonNotificationDeserializer.class)
    private NotificationType notificationType;

    @DatabaseField(columnName = Fields.NOTIFICATION_ENABLED, defaultValue = "true")
    @JsonProperty("enabled")
    private Boolean enabled;

    /**
     * The column is NOT NULL and references USER(ID), so a user must be set before insert.
     * Auto-refresh loads the user and follows nested foreign objects up to two levels.
     */
    @DatabaseField(columnName = Fields.USER_FK, foreign = true, foreignAutoRefresh = true, columnDefinition = "INTEGER NOT NULL REFERENCES USER(ID)", maxForeignAutoRefreshLevel = 2)
    private User user;

    public NotificationType getNotificationType() {
        return notificationType;
    }

    /**
     * This is a boxed value and is null until it is set or loaded.
     */
    public Boolean isEnabled() {
        return enabled;
    }

    public User getUser() {
        return user;
    }

    public void setNotificationType(NotificationType notificationType) {
        this.notificationType = notificationType;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
