/*
 * Write operations for entities of type E keyed by PK, on single items, collections or all rows.
 */
package pl.quanenex.commons.infrastructure.db.ormilte;

import java.util.Collection;

public interface ModifiableDao<E, PK> {

    E persist(E entity);

    Collection<E> persist(Collection<E> entityCollection);

    void remove(E entity);

    void remove(Collection<E> entityCollection);

    void removeAll();

    void removeByPrimaryKey(PK pk);
}
