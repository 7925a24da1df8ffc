package pl.quanenex.commons.infrastructure.db.ormilte;

/**
 * Marker type for models that are built from JSON; it declares no methods.
 */
public interface Json {
    //empty marker interface
}
