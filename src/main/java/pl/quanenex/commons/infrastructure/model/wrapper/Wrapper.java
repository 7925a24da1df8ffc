package pl.quanenex.commons.infrastructure.model.wrapper;

/**
 * Gives access to a single wrapped value.
 */
public interface Wrapper<T> {

    /**
     * Get wrapped data
     * @return wrapped data
     */
    public T getData();
}
