/*
 * Serves as the one shared DAO for cook books, building ordering and user linkage on the generic
 * synchronizable DAO. Bulk persist stamps each book with its 1-based position. readAll returns the
 * books not marked deleted, sorted by that position. Both persistJson overloads attach the current
 * user's JSON before delegating, so stored books are tied to that user.
 */
package pl.quanenex.durszlak.sections.cookbook.model.dao;

import android.content.Context;

import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import pl.quanenex.commons.infrastructure.model.SyncState;
import pl.quanenex.durszlak.infrastructure.db.SynchronizableGenericDao;
import pl.quanenex.durszlak.infrastructure.preferences.UserRepository;
import pl.quanenex.durszlak.sections.cookbook.json.CookBookJson;
import pl.quanenex.durszlak.sections.cookbook.model.CookBook;
import pl.quanenex.durszlak.sections.user.model.json.UserJson;

/**
 * DAO implementation for {@link CookBook}
 */
public class CookBookDaoImpl extends SynchronizableGenericDao<CookBook, CookBookJson, Long> implements CookBookDao {
    /**
     * Created lazily by the synchronized getInstance, and the context passed by the first caller
     * is the one kept.
     */
    private static CookBookDaoImpl INSTANCE;

    public static synchronized CookBookDaoImpl getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new CookBookDaoImpl(context);
        }
        return INSTANCE;
    }

    private CookBookDaoImpl(Context context) {
        super(context);
    }

    @Override
    public Collection<CookBook> persist(Collection<CookBook> entities) {
        // Order follows the collection's iteration order; for example, books A, B and C are saved
        // with orders 1, 2 and 3.
        int order = 1;
        for (CookBook entity : entities) {
            entity.setOrder(order);
            persist(entity);
            order++;
        }

        return entities;
    }

    @Override
    public List<CookBook> readAll() {
        List<CookBook> cookbooks;
        try {
            QueryBuilder<CookBook, Long> queryBuilder = lookupRtDao().queryBuilder();
            queryBuilder.orderBy(CookBook.Fields.ORDER, true);
            Where<CookBook, Long> where = queryBuilder.where();
            where.ne("SYNC_STATE", SyncState.DELETED);
            cookbooks = queryBuilder.query();
        } catch (SQLException e) {
            cookbooks = new ArrayList<>();
        }

        return cookbooks;
    }

    @Override
    public void persistJson(CookBookJson dtoEntity) {
        UserJson userJson = UserRepository.getUserJson();
        dtoEntity.setUserJson(userJson);
        super.persistJson(dtoEntity);
    }

    @Override
    public void persistJson(Collection<CookBookJson> dtoEntities) {
        // The user is read once and shared across every item in the batch.
        UserJson userJson = UserRepository.getUserJson();
        for (CookBookJson dtoEntity : dtoEntities) {
            dtoEntity.setUserJson(userJson);
        }
        super.persistJson(dtoEntities);
    }
}
