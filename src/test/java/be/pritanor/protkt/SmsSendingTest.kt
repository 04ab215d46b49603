/*
 * Robolectric tests of sending from the main screen. Once a position arrives after a completed
 * swipe, the app sends it to every number, stores the spinner values in SMS_SETTINGS, arms a send
 * alarm and a stop alarm, and shows the send time. Swiping back cancels this, both after the
 * position arrives and before. The tests also cover having no position, the double tap on help,
 * and when the battery exemption is asked.
 */
package be.pritanor.protkt

import android.app.AlarmManager
import android.content.Context
import android.telephony.SmsManager
import android.provider.Settings
import android.widget.Button
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SmsSendingTest {

    // SmsManager.getDefault() outlives a test: what it last sent is cleared first.
    @Before
    fun clearLastSms() = shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams()

    @Test
    fun aSwipeSendsThePositionToEveryNumberAndArmsTheAlarmsASwipeBackCancelsThem() {
        val main = readyMainScreen()
        val swipe = main.findViewById<SwipeButton>(R.id.swipeButton)
        drag(swipe, 0.05f, 1f)
        simulatePosition()

        phoneNumbers.forEach { assertTrue(ShadowToast.showedToast("SMS envoyé à $it")) }
        assertEquals(POSITION_SMS, lastSms())
        val settings = main.getSharedPreferences("SMS_SETTINGS", Context.MODE_PRIVATE)
        // 5 and 60 are the default selections that SpinnerManager sets: index 2 of both the
        // frequency and the duration lists.
        assertEquals(5, settings.getInt("frequency", 0))
        assertEquals(60, settings.getInt("duration", 0))
        // One alarm of each type is expected: RTC_WAKEUP for the next send and
        // ELAPSED_REALTIME_WAKEUP for the stop.
        assertEquals(setOf(AlarmManager.RTC_WAKEUP, AlarmManager.ELAPSED_REALTIME_WAKEUP),
            alarmManager().scheduledAlarms.map { it.type }.toSet())
        // The send time must read as two-digit fields separated by slashes with a four-digit year,
        // then the time as two-digit hours, minutes and seconds.
        assertTrue(main.findViewById<TextView>(R.id.lastSmsTime).text.matches(Regex("""\d\d/\d\d/\d{4} \d\d:\d\d:\d\d""")))

        drag(swipe, 1f, 0f)
        assertEquals(0, alarmManager().scheduledAlarms.size)
    }

    @Test
    fun aSwipeBackBeforeThePositionArrivesSendsNothingNorArms() {
        val swipe = readyMainScreen().findViewById<SwipeButton>(R.id.swipeButton)
        // The swipe back comes before the position arrives, so the late position must neither send
        // nor arm anything.
        drag(swipe, 0.05f, 1f)
        drag(swipe, 1f, 0f)
        simulatePosition()
        assertNull(lastSms())
        assertEquals(0, alarmManager().scheduledAlarms.size)
    }

    @Test
    fun withNoPositionNothingIsSentNorArmed() {
        val main = readyMainScreen()
        // GPS is turned off after the screen is ready, so it is already off when the swipe asks
        // for a position.
        shadowOf(platformLocationManager()).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, false)
        drag(main.findViewById(R.id.swipeButton), 0.05f, 1f)
        assertEquals("Localisation indisponible", ShadowToast.getTextOfLatestToast())
        assertNull(lastSms())
        assertEquals(0, alarmManager().scheduledAlarms.size)
    }

    @Test
    fun aDoubleTapOnHelpSendsTheCallForHelpThenThePositionAndMovesTheSwipeToItsEnd() {
        val main = readyMainScreen()
        val help = main.findViewById<Button>(R.id.helpButton)
        // Two clicks in a row make the double tap. The call for help is sent at once, before any
        // position is known.
        help.performClick()
        help.performClick()
        assertTrue(lastSms()!!.startsWith("À l'aide"))
        simulatePosition()
        // After the position arrives, the last SMS is the position text and both alarms are armed,
        // just as after a swipe.
        assertEquals(POSITION_SMS, lastSms())
        assertEquals(2, alarmManager().scheduledAlarms.size)

        // Dragging back from the end cancels the alarms, which shows the help tap moved the swipe
        // to its end.
        drag(main.findViewById(R.id.swipeButton), 1f, 0f)
        assertEquals(0, alarmManager().scheduledAlarms.size)
    }

    @Test
    fun theBatteryExemptionIsAskedOnlyWhenTheAppIsNotExempt() {
        // generateSequence keeps taking started activities until none is left, so the exemption
        // intent is found wherever it sits in that queue.
        fun asksExemption(main: MainActivity) = generateSequence { shadowOf(main).nextStartedActivity }
            .any { it.action == Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS && it.dataString == "package:be.pritanor.protkt" }
        assertTrue(asksExemption(openMainScreen().get()))
        // After grantEverything, a newly created MainActivity must start no exemption request.
        grantEverything()
        assertFalse(asksExemption(Robolectric.buildActivity(MainActivity::class.java).setup().get()))
    }
}
