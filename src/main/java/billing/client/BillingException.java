package billing.client;

/**
 * Thrown when a billing call fails; carries the failing result.
 */
public final class BillingException extends Exception {
    /**
     * Public and not final, so it can be replaced later, and getMessage() then no longer matches
     * it.
     */
    public BillingResult result;

    public BillingException(int responseCode, String message) {
        // Delegates with no cause, so getCause() returns null.
        this(new BillingResult(responseCode, message), null);
    }

    public BillingException(int code, String message, Exception wrapped) {
        this(new BillingResult(code, message), wrapped);
    }

    // One result serves both as the exception message and as the stored result.
    private BillingException(BillingResult result, Exception cause) {
        super(result.message, cause);
        this.result = result;
    }
}
