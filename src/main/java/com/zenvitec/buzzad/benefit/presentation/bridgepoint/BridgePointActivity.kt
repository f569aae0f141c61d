/*
 * Shows how many points the user has collected toward the next redeemable amount, as a grid of
 * reward icons and a description line. On create it applies any intent-supplied config, then
 * fetches the point manager and closes if there is none. Otherwise it loads the app point config
 * asynchronously, which sets pointConfig, builds the grid and then queries the balance.
 * pointConfig is lateinit, so the grid and balance steps must only run after the config arrives. A
 * failed config load also closes the screen.
 */
package com.zenvitec.buzzad.benefit.presentation.bridgepoint

import android.app.Activity
import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable
import android.os.Build
import android.os.Bundle
import android.util.StateSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import com.zenvitec.buzzad.benefit.BuzzAdBenefit
import com.zenvitec.buzzad.benefit.base.R
import com.zenvitec.buzzad.benefit.core.point.BuzzAdPointConfig
import com.zenvitec.buzzad.benefit.core.point.PointManager
import com.zenvitec.lib.BuzzLog

internal class BridgePointActivity : Activity() {

    private var pointManager: PointManager? = null
    private lateinit var pointConfig: BuzzAdPointConfig

    private fun setupPointLayout() {
        runOnUiThread {
            // Builds one icon per point in minRedeemAmount; this must happen before updateBalance
            // marks icons, or there would be nothing to mark.
            findViewById<BridgePointLayout>(R.id.bridgePointLayout).setTotal(this, pointConfig.minRedeemAmount)
            val description = findViewById<TextView>(R.id.bridgePointDescription)
            // The description's current text is used as a format string, filled here with the full
            // amount before the balance is known.
            val userBenefit = String.format(description.text.toString(), pointConfig.minRedeemAmount)
            description.text = userBenefit
            updateBalance()
        }
        setBackgroundClickListener()
    }

    private fun updateBalance() {
        // balance is null when there is no point manager or it has no balance source; in that case
        // no subscription is made.
        val balance = pointManager?.balance?.subscribe({ it ->
            runOnUiThread {
                // Points collected toward the next redeemable amount
                val remainder = it % pointConfig.minRedeemAmount
                findViewById<BridgePointLayout>(R.id.bridgePointLayout).markPointsActive(remainder)
                val description = findViewById<TextView>(R.id.bridgePointDescription)
                // Example: minRedeemAmount 10 and balance 23 give remainder 3, so three icons are
                // selected and the text is formatted with 7 points still needed.
                val userBenefit = String.format(getDescriptionText(), pointConfig.minRedeemAmount - remainder)
                description.text = userBenefit
                val layout = findViewById<BridgePointLayout>(R.id.bridgePointLayout)
                val progressBar = findViewById<ProgressBar>(R.id.progressBar)
                layout.visibility = View.VISIBLE
                progressBar.visibility = View.GONE
            }
        }, {
            // On a balance error all icons are left unselected, and the progress bar is not
            // hidden.
            runOnUiThread {
                findViewById<BridgePointLayout>(R.id.bridgePointLayout).markPointsActive(0)
            }
        })
        if (balance == null) {
            findViewById<BridgePointLayout>(R.id.bridgePointLayout).markPointsActive(0)
        }
    }

    private fun loadAppConfig() {
        val subscription = pointManager?.appConfig?.subscribe({ it: BuzzAdPointConfig ->
            pointConfig = it
            setupPointLayout()
        }, { throwable: Throwable ->
            BuzzLog.e(TAG, "", throwable)
            finish()
        })

        // A null subscription means there is no manager or config source, so the screen cannot be
        // filled and is closed.
        if (subscription == null) {
            finish()
        }
    }

    private fun getIntentConfig(): BridgePointConfig? {
        // Returns null when there are no extras or no config under EXTRA_CONFIG.
        return intent.extras?.getSerializable(EXTRA_CONFIG) as BridgePointConfig?
    }

    private fun getDescriptionText(): String {
        return getIntentConfig()?.description ?: getString(R.string.bz_bridge_point_main_description)
    }

    private fun setBackgroundClickListener() {
        findViewById<FrameLayout>(R.id.bridgePointBackground).setOnClickListener {
            finish()
        }
    }

    private fun bindConfig() {
        val config = getIntentConfig() ?: return
        config.title?.let {
            findViewById<TextView>(R.id.bridgePointTitle).text = it
        }
        config.description?.let {
            findViewById<TextView>(R.id.bridgePointDescription).text = it
        }
        config.topImage?.let {
            findViewById<ImageView>(R.id.bridgePointTopImage).setImageResource(it)
        }
        val stateListDrawable = StateListDrawable()
        // StateListDrawable uses the first state that matches, so the activated (final) icon wins
        // over selected, and the wildcard entry is the default for all other icons.
        stateListDrawable.addState(intArrayOf(android.R.attr.state_activated), loadDrawable(config.appCurrencyIcon ?: R.drawable.bz_ic_reward))
        stateListDrawable.addState(intArrayOf(android.R.attr.state_selected), loadDrawable(config.highlightedRewardIcon ?: R.drawable.bzv_ic_gift_blue))
        stateListDrawable.addState(StateSet.WILD_CARD, loadDrawable(config.rewardIcon ?: R.drawable.bzv_ic_gift_gray))
        findViewById<BridgePointLayout>(R.id.bridgePointLayout).applyCustomRewardIcon(stateListDrawable)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bridge_point)

        findViewById<TextView>(R.id.bridgePointCloseButton).setOnClickListener {
            finish()
        }

        bindConfig()

        // bindConfig runs first, so its icon drawable is stored in the layout before setTotal
        // rebuilds the icons.
        pointManager = BuzzAdBenefit.getInstance().core.authManager.pointManager
        if (pointManager != null) {
            loadAppConfig()
        } else {
            finish()
        }
    }

    @Suppress("DEPRECATION")
    private fun loadDrawable(resId: Int): Drawable {
        // From API 21 the theme-aware overload is used with no theme; older versions only have the
        // single-argument call.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            resources.getDrawable(resId, null)
        } else {
            resources.getDrawable(resId)
        }
    }

    companion object {
        const val EXTRA_CONFIG = "com.zenvitec.buzzad.benefit.presentation.bridgepoint.EXTRA_CONFIG"

        const val TAG = "BridgePointActivity"
    }
}
