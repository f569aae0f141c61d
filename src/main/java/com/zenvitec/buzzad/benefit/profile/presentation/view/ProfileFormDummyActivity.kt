package com.zenvitec.buzzad.benefit.profile.presentation.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/**
 * A screen that only hosts the profile form sheet; the sheet finishes it when dismissed.
 */
class ProfileFormDummyActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            ProfileFormFragment().apply {
                intent.getStringExtra(EXTRA_UNIT_ID)?.let { setUnitId(it) }
            }.show(supportFragmentManager, TAG)
        }
    }

    companion object {
        const val EXTRA_UNIT_ID = "com.zenvitec.buzzad.benefit.profile.EXTRA_UNIT_ID"
        private const val TAG = "ProfileFormFragment"

        @JvmStatic
        fun start(context: Context, unitId: String) {
            context.startActivity(Intent(context, ProfileFormDummyActivity::class.java).putExtra(EXTRA_UNIT_ID, unitId))
        }
    }
}
