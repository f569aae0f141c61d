package io.privonor.core.net

import org.json.JSONObject

/**
 * Where the app list's upload by [InstalledAppReceiver] ends once [AppsResponseCallback] has
 * stored the answer: the store marks its partner apps as the device has them now (installed, with
 * their install time), and the receiver's next waiting run starts.
 */
internal class RefreshResponseHandler {
    fun onSuccess(response: JSONObject) {
        PartnerAppRepository.getInstance(ServiceLocator.appContext).scheduleRefresh()
        InstalledAppReceiver.dequeueNext()
    }
}
