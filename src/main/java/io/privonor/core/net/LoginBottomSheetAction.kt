/*
 * Shows the login bottom sheet on the given activity and stores the resulting dialog on the
 * registrar. It then dispatches a user-sourced login-screen-shown event through the registrar's
 * event manager.
 */
package io.privonor.core.net

import android.app.Activity
import io.privonor.utils.widget.bottomsheet.PrivonorBottomSheet
import io.privonor.utils.widget.bottomsheet.PrivonorBottomSheetParam

internal class LoginBottomSheetAction(
    private val owner: RewardsConnectRegistrar,
    private val activity: Activity,
    private val param: PrivonorBottomSheetParam,
) : () -> Unit {
    override fun invoke() {
        owner.bottomSheetDialog = PrivonorBottomSheet.show(activity, param)

        val event = PlaytimeEvent2(
            "playtime_login_screen_shown", EventSource.USER
        )
        owner.eventManager.dispatch(activity, event)
    }
}
