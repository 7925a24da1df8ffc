/*
 * Checked exception that holds an HTTP status code and a message, which can be given directly or
 * taken from a result entity's status and body.
 */
package pl.quanenex.commons.http;

import java.util.ArrayList;
import java.util.List;

import pl.quanenex.commons.util.log.Logger;

public class ApiException extends Exception {

    private static final Logger LOG = new Logger(ApiException.class);

    private List<ApiError> apiErrors;
    private String message;
    private int code;

    public ApiException() {
        apiErrors = new ArrayList<ApiError>();
    }

    public ApiException(String message) {
        this();
        this.message = message;
    }

    /**
     * Code and message come from the response status and body.
     */
    public ApiException(HttpResultEntity resultEntity) {
        this();
        // getContent reads the response body stream, so a body that was not buffered in memory
        // cannot be read again afterwards.
        code = resultEntity.getStatusCode();
        message = resultEntity.getContent();
    }

    /**
     * Returns this class's own field rather than the superclass message, so it is null after the
     * no-argument constructor.
     */
    @Override
    public String getMessage() {
        return message;
    }

    public int getCode() {
        return code;
    }
}
