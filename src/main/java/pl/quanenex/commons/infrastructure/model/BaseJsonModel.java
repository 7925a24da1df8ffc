package pl.quanenex.commons.infrastructure.model;

import java.io.Serializable;

import pl.quanenex.commons.infrastructure.db.ormilte.Json;

/**
 * Base class for models built from JSON.
 * <p/>
 * New instances start in the {@link SyncState#SYNCHRONIZED} state.
 */
public abstract class BaseJsonModel extends BaseModel implements Json, Serializable {

    /**
     * Jackson ignores syncState, so deserialization leaves this SYNCHRONIZED default in place.
     */
    protected BaseJsonModel() {
        setState(SyncState.SYNCHRONIZED);
    }

}
