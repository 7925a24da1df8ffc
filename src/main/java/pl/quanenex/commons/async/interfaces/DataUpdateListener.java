package pl.quanenex.commons.async.interfaces;

/**
 * Progress of a SimplifiedAsyncTask: start, then either its result or its error.
 */
public interface DataUpdateListener<T> {

    void onStartUpdate();

    void onDataUpdateSuccess(T data);

    void onDataUpdateFailure(Exception exception);
}
