package pl.quanenex.commons.infrastructure.model;

/**
 * Sync status of a local row; it is stored in the SYNC_STATE column.
 */
public enum SyncState {

	SYNCHRONIZING, //right now synchronizing

	CREATED, //in  process of creating

	EDITED, //edited

	DELETED,  //deleted

	SYNCHRONIZED; // correct synchronized

}
