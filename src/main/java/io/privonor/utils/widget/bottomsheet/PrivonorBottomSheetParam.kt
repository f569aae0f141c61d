package io.privonor.utils.widget.bottomsheet

/** What the SDK's bottom sheet shows, and what its two buttons and its dismissal do. */
class PrivonorBottomSheetParam(
    val title: String,
    val text: String,
    val primaryButtonText: String,
    val secondaryButtonText: String,
    val primaryColor: Int,
    val onPrimary: () -> Unit,
    val onSecondary: () -> Unit,
)
