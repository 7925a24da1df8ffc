/*
 * Read operations for entities of type E keyed by PK: counting, existence checks, lookups and
 * reloading given entities.
 */
package pl.quanenex.commons.infrastructure.db.ormilte;

import java.util.Collection;
import java.util.List;

public interface ReadableDao<E, PK> {

    long count();

    boolean exists(PK pk);

    List<E> readAll();

    E readByPrimaryKey(PK pk);

    void refresh(E entity);

    void refresh(Collection<E> entityCollection);
}
