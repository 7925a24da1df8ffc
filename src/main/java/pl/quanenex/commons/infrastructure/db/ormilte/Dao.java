/*
 * Combines the writable and readable DAO contracts for one entity type.
 */
package pl.quanenex.commons.infrastructure.db.ormilte;

public interface Dao<E, PK> extends ModifiableDao<E, PK>, ReadableDao<E, PK> {
}
