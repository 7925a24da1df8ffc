/*
 * Resolves ORMLite DAOs for an entity class through the shared DatabaseHelper. It comes in two
 * forms: a checked form that throws SQLException and a runtime form whose DAO wraps SQL errors in
 * unchecked exceptions.
 */
package pl.quanenex.durszlak.infrastructure.db;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.sql.SQLException;
import java.util.concurrent.ConcurrentHashMap;

public abstract class DaoProvider
{
    private static final ConcurrentHashMap<Class, ? extends RuntimeExceptionDao> runtimeDaos = new ConcurrentHashMap<>();
    private static final ConcurrentHashMap<Class, ? extends Dao> daos = new ConcurrentHashMap<>();

    /**
     * D is chosen by the caller and not checked here. A mismatched D shows up as a
     * ClassCastException where the result is assigned.
     */
    public static <D extends RuntimeExceptionDao<T, ?>, T> D lookupRuntimeDao(Class<T> clazz, Context context)
    {
        D dao;
        if (runtimeDaos.contains(clazz))
        {
            dao = (D) runtimeDaos.get(clazz);
        }
        else
        {
            // Both lookups go through the single helper instance, so every DAO shares its
            // connection source.
            DatabaseHelper helper = DatabaseHelper.getHelper(context);
            dao = (D) helper.getRuntimeExceptionDao(clazz);
        }
        return dao;
    }

    /**
     * Any SQLException from helper.getDao reaches the caller unwrapped.
     */
    public static <D extends Dao<T, ?>, T> D lookupDao(Class<T> clazz, Context context) throws SQLException
    {
        D dao;
        if (daos.contains(clazz))
        {
            dao = (D) daos.get(clazz);
        }
        else
        {
            DatabaseHelper helper = DatabaseHelper.getHelper(context);
            dao = (D) helper.getDao(clazz);
        }
        return dao;
    }
}
