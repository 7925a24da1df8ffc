/*
 * Extends the DAO for BaseModel entities with storing of JSON models, singly, as a collection or
 * as a batch, plus reading and deleting entities by their SyncState.
 */
package pl.quanenex.commons.infrastructure.db.ormilte;

import java.util.Collection;
import java.util.List;

import pl.quanenex.commons.infrastructure.model.BaseJsonModel;
import pl.quanenex.commons.infrastructure.model.BaseModel;
import pl.quanenex.commons.infrastructure.model.SyncState;

public interface SynchronizableDao<E extends BaseModel, JSON extends BaseJsonModel, PK> extends Dao<E, PK> {

    void persistJson(Collection<JSON> synchronizables);

    void persistJson(JSON synchronizable);

    List<E> getWithRemovedState();

    void removeWithState(SyncState state);

    void batchPersistJson(Collection<JSON> synchronizables);

}
