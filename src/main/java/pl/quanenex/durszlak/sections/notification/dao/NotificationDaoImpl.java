/*
 * Provides one shared DAO for notification settings, taking all behaviour unchanged from the
 * generic synchronizable DAO.
 */
package pl.quanenex.durszlak.sections.notification.dao;

import android.content.Context;

import pl.quanenex.durszlak.infrastructure.db.SynchronizableGenericDao;
import pl.quanenex.durszlak.sections.notification.model.Notification;
import pl.quanenex.durszlak.sections.notification.model.json.NotificationJson;

/**
 * DAO implementation for {@link Notification}
 */
public class NotificationDaoImpl extends SynchronizableGenericDao<Notification, NotificationJson, Long> implements NotificationDao {
    /**
     * Created lazily by the synchronized getInstance, and the context passed by the first caller
     * is the one kept.
     */
    private static NotificationDaoImpl INSTANCE;

    public static synchronized NotificationDaoImpl getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new NotificationDaoImpl(context);
        }
        return INSTANCE;
    }

    private NotificationDaoImpl(Context context) {
        super(context);
    }
}
