package pl.quanenex.commons.http;

/**
 * One error reported by the API: the field or kind it concerns and its message.
 */
public class ApiError {

    private String field;
    private String message;

    public ApiError() {
    }

    public ApiError(String field, String message) {
        this.field = field;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
