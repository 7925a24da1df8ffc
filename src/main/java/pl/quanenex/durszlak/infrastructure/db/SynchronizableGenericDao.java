/*
 * Entity DAO with synchronization bookkeeping. A SYNC_STATE column marks soft-deleted and in-sync
 * rows, and negative ids mark entities created locally. Entity queries go through lookupRtDao,
 * while DTO writes use a runtime DAO whose class comes from the subclass's second type argument. A
 * server batch runs as one ORMLite batch task: DELETED rows are removed, the rest are flagged
 * SYNCHRONIZING, incoming DTOs are written as SYNCHRONIZED, and any row still SYNCHRONIZING
 * becomes DELETED. Failed queries give empty lists, and failed updates or deletes are logged.
 */
package pl.quanenex.durszlak.infrastructure.db;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;

import java.lang.reflect.ParameterizedType;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;

import pl.quanenex.commons.infrastructure.db.ormilte.SynchronizableDao;
import pl.quanenex.commons.infrastructure.model.BaseJsonModel;
import pl.quanenex.commons.infrastructure.model.BaseModel;
import pl.quanenex.commons.infrastructure.model.SyncState;
import pl.quanenex.commons.util.log.Logger;

/**
 * Subclasses must extend this class directly with concrete type arguments, because
 * returnedDtoClass reads the JSON type from getGenericSuperclass.
 */
public abstract class SynchronizableGenericDao<E extends BaseModel, JSON extends BaseJsonModel, PK> extends GenericDao<E, PK> implements SynchronizableDao<E, JSON, PK>
{

    private static final Logger LOG = new Logger(SynchronizableGenericDao.class);

    protected SynchronizableGenericDao(Context context)
    {
        super(context);
    }

    /**
     * Soft-deleted rows are hidden, and rows whose SYNC_STATE is null also fail the SQL not-equal
     * test.
     */
    @Override
    public List<E> readAll()
    {
        List<E> entities;
        try
        {
            QueryBuilder<E, PK> qb = lookupRtDao().queryBuilder();
            Where<E, PK> where = qb.where();
            where.ne("SYNC_STATE", SyncState.DELETED);
            entities = qb.query();
        }
        catch (SQLException e)
        {
            entities = new ArrayList<>();
        }

        return entities;
    }

    @Override
    public void removeWithState(SyncState syncState)
    {
        try
        {
            DeleteBuilder<JSON, PK> deleteBuilder = lookupRtJsonDao().deleteBuilder();
            deleteBuilder.where().eq("SYNC_STATE", syncState);
            deleteBuilder.delete();
        }
        catch (SQLException e)
        {
            LOG.e(e);
        }
    }

    @Override
    public List<E> getWithRemovedState()
    {
        List<E> entities;
        try
        {
            QueryBuilder<E, PK> qb = lookupRtDao().queryBuilder();
            Where<E, PK> where = qb.where();
            where.eq("SYNC_STATE", SyncState.DELETED);
            entities = qb.query();
        }
        catch (SQLException e)
        {
            entities = new ArrayList<>();
        }

        return entities;
    }

    /**
     * Negative ids are the ones persist assigns to new entities, so this returns rows created
     * locally.
     */
    public List<E> readAllNotSynchronize()
    {
        List<E> entities;
        try
        {
            QueryBuilder<E, PK> qb = lookupRtDao().queryBuilder();
            Where<E, PK> where = qb.where();
            where.lt("ID", 0);
            entities = qb.query();
        }
        catch (SQLException e)
        {
            entities = new ArrayList<>();
        }

        return entities;
    }

    public List<E> readAllDeleted()
    {
        List<E> entities;
        try
        {
            QueryBuilder<E, PK> qb = lookupRtDao().queryBuilder();
            Where<E, PK> where = qb.where();
            where.eq("SYNC_STATE", SyncState.DELETED);
            entities = qb.query();
        }
        catch (SQLException e)
        {
            entities = new ArrayList<>();
        }

        return entities;
    }

    // Entities not yet synchronized get negative ids, one below the lowest negative id in use
    private Long getIdForNewEntity()
    {
        Long newId;
        try
        {
            QueryBuilder<E, PK> builder = lookupRtDao().queryBuilder();
            // Ascending order puts the smallest id first: ids -3, -1 and 5 yield -3, so the new id
            // is -4.
            builder.orderBy("ID", true);
            E entity = builder.queryForFirst();
            if (entity != null && entity.getId() < 0)
            {
                newId = entity.getId() - 1;
            }
            else
            {
                // An empty table, or a smallest id of zero or more, starts the sequence at -1.
                newId = -1L;
            }
        }
        catch (SQLException e)
        {
            newId = -1L;
        }
        return newId;
    }

    @Override
    public E persist(E entity)
    {
        // Only entities reporting isPersist false get a fresh negative id, and the others keep
        // their current id.
        if (!entity.isPersist())
        {
            entity.setId(getIdForNewEntity());
        }
        return super.persist(entity);
    }

    @Override
    public void persistJson(JSON dtoEntity)
    {
        // Marking the DTO SYNCHRONIZED keeps it from being flagged DELETED at the end of
        // batchPersistJson.
        dtoEntity.setState(SyncState.SYNCHRONIZED);
        lookupRtJsonDao().createOrUpdate(dtoEntity);
    }

    // Rows not present in the new batch end up marked as DELETED
    @Override
    public void batchPersistJson(final Collection<JSON> dtoEntities)
    {
        // The inner steps log their own SQLExceptions instead of throwing, so a failed step does
        // not stop the rest of the task.
        lookupRtJsonDao().callBatchTasks(new Callable<Void>()
        {
            @Override
            public Void call() throws Exception
            {
                // Clearing old DELETED rows first means the final step marks only rows that this
                // batch left out.
                removeWithState(SyncState.DELETED);
                // Flags every non-deleted row. persistJson sets each row in the batch back to
                // SYNCHRONIZED.
                changeSycStatusFor(SyncState.SYNCHRONIZING);
                for (JSON dtoEntity : dtoEntities)
                {
                    persistJson(dtoEntity);
                }
                // With local rows 1, 2 and 3 and a batch of 2, 3 and 4, row 1 becomes DELETED,
                // rows 2 and 3 are updated and row 4 is created.
                changeSyncStatus(SyncState.SYNCHRONIZING, SyncState.DELETED);
                return null;
            }
        });
    }

    @Override
    public void persistJson(Collection<JSON> dtoEntities)
    {
        for (JSON dto : dtoEntities)
        {
            persistJson(dto);
        }
    }

    private void changeSycStatusFor(SyncState state)
    {
        try
        {
            UpdateBuilder<JSON, PK> ub = lookupRtJsonDao().updateBuilder();
            // Rows that are already DELETED, or whose state is null, are left unchanged.
            ub.updateColumnValue("SYNC_STATE", state).where().ne("SYNC_STATE", SyncState.DELETED);
            ub.update();
        }
        catch (SQLException e)
        {
            LOG.e(e);
        }
    }

    private void changeSyncStatus(SyncState old, SyncState newState)
    {
        try
        {
            UpdateBuilder<JSON, PK> ub = lookupRtJsonDao().updateBuilder();
            ub.updateColumnValue("SYNC_STATE", newState).where().eq("SYNC_STATE", old);
            ub.update();
        }
        catch (SQLException e)
        {
            LOG.e(e);
        }
    }

    private Dao lookupDao() throws SQLException
    {
        return DaoProvider.lookupDao(returnedDtoClass(), context);
    }

    /**
     * Each call resolves the DTO class again by reflection and asks DaoProvider for its runtime
     * DAO.
     */
    protected RuntimeExceptionDao<JSON, PK> lookupRtJsonDao()
    {
        return DaoProvider.lookupRuntimeDao(returnedDtoClass(), context);
    }

    protected Class<JSON> returnedDtoClass()
    {
        // Index 1 is JSON in <E, JSON, PK>. If the direct superclass is not parameterized, the
        // cast throws a ClassCastException.
        ParameterizedType genericSuperclass = (ParameterizedType) getClass().getGenericSuperclass();
        int secondGeneric = 1;
        return (Class<JSON>) genericSuperclass.getActualTypeArguments()[secondGeneric];
    }
}
