/*
 * Returns a new Logger, tagged with the given class, on each call.
 */
package pl.quanenex.commons.util.log;

public class LoggerFactory {

    public static Logger getInstance(Class<?> clz) {
        return new Logger(clz);
    }
}
