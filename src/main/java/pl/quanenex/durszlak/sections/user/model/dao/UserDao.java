/*
 * User DAO: a synchronizable DAO over User entities, their UserJson form and Long keys, with
 * nothing added.
 */
package pl.quanenex.durszlak.sections.user.model.dao;

import pl.quanenex.commons.infrastructure.db.ormilte.SynchronizableDao;
import pl.quanenex.durszlak.sections.user.model.User;
import pl.quanenex.durszlak.sections.user.model.json.UserJson;

public interface UserDao extends SynchronizableDao<User, UserJson, Long> {
}
