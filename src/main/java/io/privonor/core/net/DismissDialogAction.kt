package io.privonor.core.net

internal class DismissDialogAction(
    private val flow: RewardsConnectRegistrar,
) : () -> Unit {

    /**
     * Dismisses the current dialog, if any, and clears the reference to it.
     */
    override fun invoke() {
        flow.bottomSheetDialog?.dismiss()
        // With the reference cleared, a second invocation does nothing.
        flow.bottomSheetDialog = null
    }
}
