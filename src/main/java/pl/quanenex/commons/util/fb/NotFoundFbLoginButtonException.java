/*
 * Unchecked exception type with no fields or message of its own.
 */
package pl.quanenex.commons.util.fb;

public class NotFoundFbLoginButtonException extends RuntimeException{
}
