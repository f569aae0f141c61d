package io.privonor.protection;

/** A failure of the device token that registration sends (see DeviceUtils.createToken). */
public class PrivonorProtectionNativeException extends RuntimeException {
    public PrivonorProtectionNativeException(String message, Throwable cause) {
        super(message, cause);
    }
}
