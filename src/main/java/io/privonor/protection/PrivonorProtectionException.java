package io.privonor.protection;

/** An error of the protection library, handed to the callbacks of its calls. */
public class PrivonorProtectionException extends Exception {
    public PrivonorProtectionException(String message) {
        super(message);
    }

    public PrivonorProtectionException(String message, Throwable cause) {
        super(message, cause);
    }
}
