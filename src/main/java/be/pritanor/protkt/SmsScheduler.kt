/*
 * Books and cancels the alarms that drive SmsAlarmReceiver. Scheduling sets a first send alarm,
 * after which the receiver reschedules itself, plus a separate stop alarm after the requested
 * duration. Both PendingIntents target the same receiver and are told apart only by request codes
 * 0 and 1. The cancel methods must reuse those codes to find them.
 */
package be.pritanor.protkt

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.SystemClock
import android.provider.Settings
import android.util.Log
import android.widget.Toast

class SmsScheduler(private val context: Context) {

    private val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
    private val TAG = "SmsScheduler"

    fun scheduleSmsSending(phoneNumbers: List<String>, intervalMinutes: Int, durationMinutes: Int) {
        Log.d(TAG, "scheduleSmsSending - Start: phoneNumbers=$phoneNumbers, intervalMinutes=$intervalMinutes, durationMinutes=$durationMinutes")

        // From API 31, exact alarms need the user's approval. Without it the user is sent to the
        // settings screen and nothing is scheduled, so this must be called again after approval.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !alarmManager.canScheduleExactAlarms()) {
            Log.w(TAG, "Permission de planifier des alarmes exactes requise.")
            Toast.makeText(context, "Permission de planifier des alarmes exactes requise", Toast.LENGTH_SHORT).show()
            val intent = Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM)
            context.startActivity(intent)
            return
        }

        val intent = Intent(context, SmsAlarmReceiver::class.java).apply {
            putExtra("phone_numbers", phoneNumbers.toTypedArray())
        }

        // Request code 0 is shared with the receiver's own rescheduling, so both refer to one send
        // PendingIntent.
        val pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

        // The first send fires one interval after now, not immediately. For example, interval 5
        // and duration 30 give 300000 ms to the first send and 30 * 60000 + 20000 = 1820000 ms to
        // the stop alarm.
        val intervalMillis = intervalMinutes * 60 * 1000L
        val durationMillis = durationMinutes * 60 * 1000L + 20000L  // 20 seconds buffer

        Log.d(TAG, "Scheduling repeating alarm - intervalMillis=$intervalMillis, durationMillis=$durationMillis")

        // Set alarm for the first SMS sending
        alarmManager.setExactAndAllowWhileIdle(
            AlarmManager.RTC_WAKEUP,
            System.currentTimeMillis() + intervalMillis,
            pendingIntent
        )
        Log.d(TAG, "Repeating alarm scheduled successfully")

        // Create an intent to stop sending SMS
        val stopIntent = Intent(context, SmsAlarmReceiver::class.java).apply {
            putExtra("stop_sms", true)
        }

        // FLAG_CANCEL_CURRENT cancels any earlier stop PendingIntent, so a new schedule replaces
        // the old stop time rather than adding a second one.
        val stopPendingIntent = PendingIntent.getBroadcast(context, 1, stopIntent, PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE)

        // The stop alarm counts elapsed time since boot, while the send alarms use wall-clock
        // time.
        alarmManager.setExact(
            AlarmManager.ELAPSED_REALTIME_WAKEUP,
            SystemClock.elapsedRealtime() + durationMillis,
            stopPendingIntent
        )
        Log.d(TAG, "Exact alarm scheduled to stop SMS sending after durationMillis=$durationMillis")

        Toast.makeText(context, "Envoi des SMS planifié", Toast.LENGTH_SHORT).show()
    }




    fun cancelScheduledSms() {
        Log.d(TAG, "cancelScheduledSms - Start")
        val intent = Intent(context, SmsAlarmReceiver::class.java)
        // FLAG_NO_CREATE returns null when no matching PendingIntent exists. Matching ignores
        // extras, so a plain intent finds the one that carried the phone numbers.
        val pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_NO_CREATE or PendingIntent.FLAG_IMMUTABLE)
        if (pendingIntent != null) {
            alarmManager.cancel(pendingIntent)
            Log.d(TAG, "SMS sending cancel scheduled")
        } else {
            Log.d(TAG, "No scheduled SMS found to cancel")
        }

        val stopIntent = Intent(context, SmsAlarmReceiver::class.java)
        val stopPendingIntent = PendingIntent.getBroadcast(context, 1, stopIntent, PendingIntent.FLAG_NO_CREATE or PendingIntent.FLAG_IMMUTABLE)
        if (stopPendingIntent != null) {
            alarmManager.cancel(stopPendingIntent)
            Log.d(TAG, "Stop SMS sending cancel scheduled")
        } else {
            Log.d(TAG, "No stop alarm found to cancel")
        }
    }



    /**
     * Cancels only the stop alarm (request code 1) and leaves the send chain running.
     */
    fun cancelStopSmsAlarm() {
        Log.d(TAG, "cancelStopSmsAlarm - Start")
        val stopIntent = Intent(context, SmsAlarmReceiver::class.java)
        val stopPendingIntent = PendingIntent.getBroadcast(context, 1, stopIntent, PendingIntent.FLAG_NO_CREATE or PendingIntent.FLAG_IMMUTABLE)
        if (stopPendingIntent != null) {
            alarmManager.cancel(stopPendingIntent)
            Log.d(TAG, "Stop SMS sending cancel scheduled")
        } else {
            Log.d(TAG, "No stop alarm found to cancel")
        }
    }
}
