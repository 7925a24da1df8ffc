package pl.quanenex.commons.infrastructure.model;

/**
 * Model kept in step with the server; its SyncState says whether local changes are still to be
 * sent.
 */
public abstract class SynchronizableModel extends BaseModel {
}
