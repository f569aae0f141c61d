package io.privonor.core.net;

/**
 * Declares no members, so implementing it adds no obligations.
 */
public interface DeviceInfoProvider2 {
}
