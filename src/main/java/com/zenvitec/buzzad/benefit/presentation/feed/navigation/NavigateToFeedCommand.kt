/*
 * Launches the feed screen from any context. The factory wraps the application context in a weak
 * reference and pairs it with the feed settings. execute later builds an intent that carries the
 * unit id and the settings, then starts the activity. It does nothing if the settings have no unit
 * id or the context has been collected.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.navigation

import android.content.Context
import android.content.Intent

import com.zenvitec.buzzad.benefit.presentation.feed.FeedActivity
import com.zenvitec.buzzad.benefit.presentation.feed.FeedConfig
import com.zenvitec.buzzad.benefit.presentation.navigation.NavigateCommand

import java.lang.ref.WeakReference

internal class NavigateToFeedCommand private constructor(
    private val context: WeakReference<Context>,
    private val feedConfig: FeedConfig
) : NavigateCommand {

    companion object {
        @JvmStatic
        fun with(context: Context, feedConfig: FeedConfig): NavigateCommand =
            NavigateToFeedCommand(WeakReference(context.applicationContext), feedConfig)
    }

    override fun execute() {
        feedConfig.unitId?.let { unitId ->
            context.get()?.let {
                val intent = Intent(it, FeedActivity::class.java).apply {
                    putExtra("com.zenvitec.buzzad.benefit.presentation.feed.EXTRA_UNIT_ID", unitId)
                    putExtra("com.zenvitec.buzzad.benefit.presentation.feed.EXTRA_CONFIG", feedConfig)
                    // The application context is not an activity, so the activity has to start in
                    // its own task.
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                }

                it.startActivity(intent)
            }
        }
    }
}
