package app.install;

/** A refused update package: errorCode and errorMessage become the method error. */
public final class InstallException extends RuntimeException {
    public final String errorCode;
    public final String errorMessage;

    public InstallException(String errorCode, String errorMessage) {
        super(errorMessage);
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }
}
