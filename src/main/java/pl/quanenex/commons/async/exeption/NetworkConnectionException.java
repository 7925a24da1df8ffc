package pl.quanenex.commons.async.exeption;

/**
 * Thrown before a request is sent when the device has no network connection.
 */
public class NetworkConnectionException extends Exception {
}
