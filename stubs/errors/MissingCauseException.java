// Stand-in for the NullPointerException of kotlin's `cause!!`.
package errors;

public final class MissingCauseException extends NullPointerException {
}
