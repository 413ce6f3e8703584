/*
 * Holds an error message and an error domain, both set only at construction; neither is checked
 * for null, so either getter may return null.
 */
package ir.tapsell.plus.model;

public class AdNetworkError {
    private String errorMessage;
    private String errorDomain;

    public AdNetworkError(final String errorMessage, final String errorDomain) {
        this.errorMessage = errorMessage;
        this.errorDomain = errorDomain;
    }

    public String getErrorDomain() {
        return errorDomain;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
