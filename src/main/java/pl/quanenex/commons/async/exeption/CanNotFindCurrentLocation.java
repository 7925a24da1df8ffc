/*
 * Checked exception that carries only a detail message to its catcher.
 */
package pl.quanenex.commons.async.exeption;

public class CanNotFindCurrentLocation extends Exception {

    public CanNotFindCurrentLocation(String detailMessage) {
        super(detailMessage);
    }
}
