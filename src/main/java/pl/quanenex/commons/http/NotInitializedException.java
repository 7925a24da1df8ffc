/*
 * Checked exception without a message, thrown by Http.getInstance when Http.initialize has not
 * been called.
 */
package pl.quanenex.commons.http;

public class NotInitializedException extends Exception {
}
