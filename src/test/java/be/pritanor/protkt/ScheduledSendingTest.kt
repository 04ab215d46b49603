/*
 * Robolectric tests of timed sending. A fired send alarm must start LocationService with the
 * numbers and arm the next alarm one frequency later. The service must send the position and stop,
 * or stop at once when it has no numbers. The stop alarm must cancel the loop and reset the swipe.
 * Send alarms are found by type RTC_WAKEUP and stop alarms by ELAPSED_REALTIME_WAKEUP.
 */
package be.pritanor.protkt

import android.app.AlarmManager
import android.content.Context
import android.telephony.SmsManager
import android.content.Intent
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ScheduledSendingTest {
    private val app = RuntimeEnvironment.getApplication()

    // SmsManager.getDefault() outlives a test: what it last sent is cleared first.
    @Before
    fun clearLastSms() = shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams()

    @Test
    fun aFiredSendAlarmStartsTheServiceWithTheNumbersAndArmsTheNextOne() {
        grantEverything()
        // commit() writes at once, so a frequency of 10 is stored before the alarm fires. The next
        // alarm is expected to use this value.
        app.getSharedPreferences("SMS_SETTINGS", Context.MODE_PRIVATE).edit().putInt("frequency", 10).commit()
        SmsScheduler(app).scheduleSmsSending(phoneNumbers, 10, 60)
        alarmManager().fireAlarm(alarmManager().scheduledAlarms.first { it.type == AlarmManager.RTC_WAKEUP })
        // Idling the main looper runs the work that the fired alarm queued, before the assertions.
        shadowOf(Looper.getMainLooper()).idle()

        val started = shadowOf(app).nextStartedService
        assertEquals(LocationService::class.java.name, started.component?.className)
        assertEquals(phoneNumbers, started.getStringArrayExtra("phone_numbers")?.toList())
        val next = alarmManager().scheduledAlarms.first { it.type == AlarmManager.RTC_WAKEUP }
        // The next trigger is expected at now + 10 × 60 × 1000 = 600000 ms. The 1000 ms delta
        // absorbs the time the test itself takes.
        assertEquals((System.currentTimeMillis() + 10 * 60 * 1000L).toDouble(), next.triggerAtTime.toDouble(), 1000.0)
    }

    @Test
    fun theServiceSendsThePositionToEachNumberThenStops() {
        grantEverything()
        // An enabled GPS provider lets requestNewLocation choose it instead of calling back with
        // null.
        shadowOf(platformLocationManager()).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true)
        val intent = Intent(app, LocationService::class.java).putExtra("phone_numbers", phoneNumbers.toTypedArray())
        // startCommand(0, 1) calls onStartCommand with flags 0 and startId 1.
        val service = Robolectric.buildService(LocationService::class.java, intent).create().startCommand(0, 1).get()
        // A foreground notification shows that startForeground ran before the position was asked
        // for.
        assertNotNull(shadowOf(service).lastForegroundNotification)
        simulatePosition()
        phoneNumbers.forEach { assertTrue(ShadowToast.showedToast("SMS envoyé à $it")) }
        assertEquals(POSITION_SMS, lastSms())
        // The service stops only from inside the location callback, so this holds only after the
        // simulated position has arrived.
        assertTrue(shadowOf(service).isStoppedBySelf)
    }

    @Test
    fun theServiceWithNoNumberSendsNothingAndStops() {
        // An Intent with no extras gives an empty number list, which takes the early-return path.
        val service = Robolectric.buildService(LocationService::class.java, Intent()).create().startCommand(0, 1).get()
        assertNull(lastSms())
        assertTrue(shadowOf(service).isStoppedBySelf)
    }

    @Test
    fun theStopAlarmStopsTheLoopAndResetsTheSwipe() {
        val main = readyMainScreen()
        val swipe = main.findViewById<SwipeButton>(R.id.swipeButton)
        drag(swipe, 0.05f, 1f)
        simulatePosition()
        alarmManager().fireAlarm(alarmManager().scheduledAlarms.first { it.type == AlarmManager.ELAPSED_REALTIME_WAKEUP })
        shadowOf(Looper.getMainLooper()).idle()
        // Firing the stop alarm leaves no alarm at all: both the send and the stop alarm are
        // cancelled.
        assertEquals(0, alarmManager().scheduledAlarms.size)

        // Back at its start, the swipe starts the loop again.
        drag(swipe, 0.05f, 1f)
        simulatePosition()
        // The repeated swipe arms the pair again, one send alarm and one stop alarm.
        assertEquals(2, alarmManager().scheduledAlarms.size)
    }
}
