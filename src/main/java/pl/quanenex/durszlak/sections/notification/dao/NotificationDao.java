/*
 * Declares the synchronizable DAO contract for Notification, with NotificationJson as its JSON
 * form and Long ids.
 */
package pl.quanenex.durszlak.sections.notification.dao;

import pl.quanenex.commons.infrastructure.db.ormilte.SynchronizableDao;
import pl.quanenex.durszlak.sections.notification.model.Notification;
import pl.quanenex.durszlak.sections.notification.model.json.NotificationJson;

public interface NotificationDao extends SynchronizableDao<Notification, NotificationJson, Long> {

}
