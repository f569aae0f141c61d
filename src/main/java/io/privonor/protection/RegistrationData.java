package io.privonor.protection;

/** Who a request of the library is about. */
final class RegistrationData {
    final String uuid;
    final String appId;
    final String advertisingId;
    final String clientUserId;
    final String packageName;

    RegistrationData(String uuid, String appId, String advertisingId, String clientUserId, String packageName) {
        this.uuid = uuid;
        this.appId = appId;
        this.advertisingId = advertisingId;
        this.clientUserId = clientUserId;
        this.packageName = packageName;
    }
}
