/*
 * Abstract SynchronizableModel subtype that also carries the Json marker interface.
 */
package pl.quanenex.commons.infrastructure.model;

import pl.quanenex.commons.infrastructure.db.ormilte.Json;

public abstract class SynchronizableJsonModel extends SynchronizableModel implements Json {
}
