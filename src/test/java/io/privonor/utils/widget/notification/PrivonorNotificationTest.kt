package io.privonor.utils.widget.notification

import android.app.Activity
import android.os.Looper
import android.os.SystemClock
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import com.albelor.gamer.Wait
import com.parse.ParseTestAccess
import io.privonor.R
import io.privonor.core.net.ImageLoaderFactory
import io.privonor.core.net.IoExecutors
import io.privonor.utils.widget.notification.htmlparser.PrivonorHtmlParserParams
import io.privonor.utils.widget.notification.htmlparser.Sequence
import io.privonor.utils.widget.notification.htmlparser.SequenceParser
import io.privonor.utils.widget.notification.htmlparser.sequencerenderer.CenteredImageSpan
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PrivonorNotificationTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    /** The banners' host is process-wide: one an earlier test's activity got is let go. */
    @Before
    fun freshHost() {
        PrivonorNotification::class.java.getDeclaredField("host").apply { isAccessible = true }.set(null, null)
    }

    @After
    fun reset() = ParseTestAccess.reset()

    private inline fun <reified T> Spanned.spans(): List<Pair<String, T>> =
        getSpans(0, length, T::class.java).map { subSequence(getSpanStart(it), getSpanEnd(it)).toString() to it }

    /**
     * Runs the main thread's tasks that are due, one at a time: idling would also play the banner's
     * animations to their end and with them its dismiss timer.
     */
    private fun runDueTasksUntil(done: () -> Boolean) {
        val looper = shadowOf(Looper.getMainLooper())
        val end = System.currentTimeMillis() + 20_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "not within 20 s" }
            if (looper.nextScheduledTaskTime.toMillis() in 1..SystemClock.uptimeMillis()) looper.runOneTask() else Thread.sleep(10)
        }
    }

    @Test
    fun bannerShowsTheTitleAndTheParsedMessage() {
        val green = 0xFF00AA00.toInt()
        val param = PrivonorNotificationParam.Builder()
            .setTitle("Reward")
            .setDescription(
                "You got 50 <img token=\"coin\" width=\"16\" height=\"16\"/> in " +
                    "<color token=\"primary_color\">Game</color><br />Play <color hex=\"#FF0000\">more</color>" +
                    "<img width=\"9\"/> <color hex=\"nothex\">now</color> <color hex=\"#0000FF\">open"
            )
            .setPrimaryColor(green)
            .setImageResource(R.drawable.notification_coin_icon)
            .setDuration(60_000)
            .build()

        PrivonorNotification(IoExecutors.executorScope.value, ImageLoaderFactory()()).show(activity, param)

        val message = { activity.findViewById<TextView>(R.id.notification_message) }
        runDueTasksUntil { message()?.text?.isNotEmpty() == true }
        assertEquals("Reward", activity.requireViewById<TextView>(R.id.notification_title).text.toString())
        val text = message()!!.text as Spanned
        // an image without token or href is dropped; an unclosed tag runs to the end
        assertEquals("You got 50 %image% in Game\nPlay more now open", text.toString())
        assertEquals(
            setOf("Game" to green, "more" to 0xFFFF0000.toInt(), "open" to 0xFF0000FF.toInt()), // a bad hex gives no colour
            text.spans<ForegroundColorSpan>().map { (s, span) -> s to span.foregroundColor }.toSet(),
        )
        assertEquals(listOf("%image%"), text.spans<CenteredImageSpan>().map { it.first })

        activity.requireViewById<View>(R.id.notification_close_container).performClick()
        Wait.until { activity.findViewById<View>(R.id.notification_message) == null }
    }

    // Rendered bold isn't shown here: Robolectric's typefaces give a font's weight as its style.
    @Test
    fun boldNestsOtherTags() {
        val params = PrivonorHtmlParserParams.Builder().setHtml("a <b>b <color hex=\"#00FF00\">c</color></b>").build()
        val parsed = SequenceParser.parseSequence(activity, params)
        val bold = (parsed[1] as Sequence.Bold).value.sequenceList
        assertEquals(listOf(Sequence.Text("a "), Sequence.Text("b ")), listOf(parsed[0], bold[0]))
        assertEquals(0xFF00FF00.toInt(), (bold[1] as Sequence.Color).value.color)
        assertEquals(listOf(Sequence.Text("c")), (bold[1] as Sequence.Color).value.sequenceList.filter { it != Sequence.Text("") })
    }
}
