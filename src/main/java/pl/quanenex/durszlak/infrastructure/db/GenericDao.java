/*
 * Gives each concrete DAO create-or-update, delete, count, existence, read and refresh operations
 * over one ORMLite table without per-entity code. Every operation fetches the runtime DAO anew
 * from DaoProvider, keyed by the stored context and the entity class found by reflection.
 * returnedClass reads the first type argument of the direct superclass, so a concrete DAO should
 * extend GenericDao directly and name its entity type. Collection writes and refreshes go one
 * entity at a time through the single-entity methods. Collection deletes go to ORMLite in one
 * call.
 */
package pl.quanenex.durszlak.infrastructure.db;

import android.content.Context;

import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.lang.reflect.ParameterizedType;
import java.util.Collection;
import java.util.List;

import pl.quanenex.commons.infrastructure.db.ormilte.Dao;

/**
 * ORMLite-backed Dao for the entity named by the first type argument of the concrete DAO's direct
 * superclass. Writes create the row or update the one with the same id.
 */
public abstract class GenericDao<E, PK> implements Dao<E, PK>
{

    protected Context context;

    protected GenericDao(Context context)
    {
        this.context = context;
    }

    public RuntimeExceptionDao<E, PK> lookupRtDao()
    {
        return DaoProvider.lookupRuntimeDao(returnedClass(), context);
    }

    protected Class<E> returnedClass()
    {
        // For a subclass declared as extends GenericDao<User, Long>, this gives GenericDao<User,
        // Long>, and argument 0 is User; a subclass whose superclass is raw or not generic throws
        // ClassCastException here.
        ParameterizedType genericSuperclass = (ParameterizedType) getClass().getGenericSuperclass();
        return (Class<E>) genericSuperclass.getActualTypeArguments()[0];
    }

    @Override
    public E persist(E entity)
    {
        // createOrUpdate inserts when no row has the entity's id and otherwise updates that row;
        // the same instance is returned to the caller.
        lookupRtDao().createOrUpdate(entity);
        return entity;
    }

    @Override
    public Collection<E> persist(Collection<E> entityCollection)
    {
        for (E entity : entityCollection)
        {
            persist(entity);
        }
        return entityCollection;
    }

    @Override
    public void remove(E entity)
    {
        lookupRtDao().delete(entity);
    }

    @Override
    public void remove(Collection<E> entityCollection)
    {
        lookupRtDao().delete(entityCollection);
    }

    @Override
    public void removeAll()
    {
        // Every row is loaded first and then deleted in one call, so the cost grows with the size
        // of the table.
        lookupRtDao().delete(lookupRtDao().queryForAll());
    }

    @Override
    public void removeByPrimaryKey(PK pk)
    {
        lookupRtDao().deleteById(pk);
    }

    @Override
    public long count()
    {
        return lookupRtDao().countOf();
    }

    @Override
    public boolean exists(PK pk)
    {
        return lookupRtDao().idExists(pk);
    }

    @Override
    public List<E> readAll()
    {
        return lookupRtDao().queryForAll();
    }

    /**
     * A null key gives null.
     */
    @Override
    public E readByPrimaryKey(PK pk)
    {
        return pk == null ? null : lookupRtDao().queryForId(pk);
    }

    @Override
    public void refresh(E entity)
    {
        lookupRtDao().refresh(entity);
    }

    @Override
    public void refresh(Collection<E> entityCollection)
    {
        for (E entity : entityCollection)
        {
            refresh(entity);
        }
    }
}
