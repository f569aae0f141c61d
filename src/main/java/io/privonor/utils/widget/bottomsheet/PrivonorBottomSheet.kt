package io.privonor.utils.widget.bottomsheet

import android.app.Activity
import android.graphics.Color
import android.util.TypedValue
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * The SDK's bottom sheet: a title, a text and two buttons. The primary button and the secondary one
 * close the sheet and run their action; closing it any other way runs the secondary action.
 */
object PrivonorBottomSheet {
    fun show(activity: Activity, param: PrivonorBottomSheetParam): BottomSheetDialog {
        val dialog = BottomSheetDialog(activity)
        var answered = false
        fun answer(action: () -> Unit) {
            if (answered) return
            answered = true
            dialog.dismiss()
            action()
        }
        val padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24f, activity.resources.displayMetrics).toInt()
        val content = LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(padding, padding, padding, padding)
            setBackgroundColor(Color.WHITE)
            addView(TextView(activity).apply {
                text = param.title
                setTextColor(param.primaryColor)
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
            })
            addView(TextView(activity).apply {
                text = param.text
                setTextColor(Color.DKGRAY)
                setPadding(0, padding / 2, 0, padding / 2)
            })
            addView(Button(activity).apply {
                text = param.primaryButtonText
                setBackgroundColor(param.primaryColor)
                setTextColor(Color.WHITE)
                setOnClickListener { answer(param.onPrimary) }
            })
            addView(Button(activity).apply {
                text = param.secondaryButtonText
                setOnClickListener { answer(param.onSecondary) }
            })
        }
        dialog.setContentView(content)
        dialog.setOnCancelListener { answer(param.onSecondary) }
        dialog.show()
        return dialog
    }
}
