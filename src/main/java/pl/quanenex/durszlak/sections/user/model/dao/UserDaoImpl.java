/*
 * Provides one shared user DAO built on the generic synchronizable DAO; getInstance creates it
 * lazily and the private constructor blocks other instances.
 */
package pl.quanenex.durszlak.sections.user.model.dao;

import android.content.Context;

import pl.quanenex.durszlak.infrastructure.db.SynchronizableGenericDao;
import pl.quanenex.durszlak.sections.user.model.User;
import pl.quanenex.durszlak.sections.user.model.json.UserJson;

public class UserDaoImpl extends SynchronizableGenericDao<User, UserJson, Long> implements UserDao {

    private static UserDaoImpl INSTANCE;

    /**
     * Synchronized so two threads cannot both see null and build two instances; the first caller's
     * context is kept, later ones are ignored.
     */
    public static synchronized UserDaoImpl getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new UserDaoImpl(context);
        }
        return INSTANCE;
    }

    private UserDaoImpl(Context context) {
        super(context);
    }
}
