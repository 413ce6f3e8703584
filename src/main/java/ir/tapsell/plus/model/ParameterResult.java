/*
 * Outcome of a parameter check: the no-arg constructor means success with a null message, and the
 * string constructor means failure.
 */
package ir.tapsell.plus.model;

public class ParameterResult {

    private final boolean hasError;
    private String errorMessage;

    public ParameterResult() {
        hasError = false;
    }

    public ParameterResult(String errorMessage) {
        this.hasError = true;
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public boolean hasError() {
        return hasError;
    }
}
