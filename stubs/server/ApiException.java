/*
 * Part of the small working replacement for the app's backend server (the real server cannot be
 * had; see ReplacementServer). A business error: the server answers it as HTTP 200 with this
 * non-zero code and readable message in the envelope.
 */
package server;

public class ApiException extends RuntimeException {

    final int code;

    /** A business error with code 1. */
    public ApiException(String message) {
        this(1, message);
    }

    public ApiException(int code, String message) {
        super(message);
        this.code = code;
    }
}
