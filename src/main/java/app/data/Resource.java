/*
 * Models a request's lifecycle as a closed family of states that the screens can check with
 * instanceof.
 */
package app.data;

/**
 * The state of one request as the screens observe it: Loading, then Error or Success.
 */
public abstract class Resource<T> {

    /**
     * The private constructor lets only the nested classes extend Resource.
     */
    private Resource() {
    }

    public static final class Loading extends Resource {
        /**
         * Loading carries no data, so one shared instance serves every request.
         */
        public static final Loading INSTANCE = new Loading();

        private Loading() {
        }
    }

    /** statusCode is the HTTP status, or -1 when none applies; code is the server's status. */
    public static final class Error extends Resource {
        public final int statusCode;
        public final String code;
        public final String message;

        public Error(int statusCode, String code, String message) {
            this.statusCode = statusCode;
            this.code = code;
            this.message = message;
        }
    }

    public static final class Success<T> extends Resource<T> {
        public final T data;

        public Success(T data) {
            this.data = data;
        }
    }
}
