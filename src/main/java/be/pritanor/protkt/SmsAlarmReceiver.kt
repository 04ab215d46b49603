/*
 * Handles each alarm tick. A stop request becomes a local STOP_SMS_SENDING broadcast, while a
 * normal tick starts LocationService with the phone numbers carried in the intent and then books
 * the next tick itself. The interval comes from the SMS_SETTINGS preferences. The next alarm
 * reuses request code 0, the same code SmsScheduler uses, so each tick replaces the pending send
 * alarm rather than adding another.
 */
package be.pritanor.protkt

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Log
import androidx.localbroadcastmanager.content.LocalBroadcastManager

class SmsAlarmReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        Log.d("SmsAlarmReceiver", "Récepteur déclenché.")
        val sharedPrefs = context.getSharedPreferences("SMS_SETTINGS", Context.MODE_PRIVATE)
        // Vérifier si l'action est d'arrêter l'envoi des SMS
        if (intent.hasExtra("stop_sms")) {
            // A stop request returns before starting the service or booking another alarm.
            Log.d("SmsAlarmReceiver", "Arrêt de l'envoi des SMS demandé.")
            // Envoyer un broadcast local pour arrêter l'envoi des SMS
            val stopIntent = Intent("STOP_SMS_SENDING")
            LocalBroadcastManager.getInstance(context).sendBroadcast(stopIntent)

            return
        }

        // Récupérer la liste des numéros de téléphone depuis l'intent
        val phoneNumbers = intent.getStringArrayExtra("phone_numbers")?.toList()
        // With no numbers the receiver returns before booking a further alarm, so no more ticks
        // follow from this one.
        if (phoneNumbers.isNullOrEmpty()) {
            Log.e("SmsAlarmReceiver", "Aucun numéro de téléphone reçu.")
            return
        }
        Log.d("SmsAlarmReceiver", "Numéros de téléphone reçus : ${phoneNumbers.joinToString(", ")}")

        // Démarrer le service de localisation
        val serviceIntent = Intent(context, LocationService::class.java).apply {
            putExtra("phone_numbers", phoneNumbers.toTypedArray())
        }

        // From API 26, a service started from the background must be started as a foreground
        // service.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(serviceIntent)
        } else {
            context.startService(serviceIntent)
        }

        Log.d("SmsAlarmReceiver", "Service de localisation démarré pour envoyer des SMS.")

        // Configurer l'alarme pour répéter le processus à chaque intervalle
        val intervalMinutes = sharedPrefs.getInt("frequency", 1) // Default to 1 minute if no frequency is found
        val intervalMillis = intervalMinutes * 60 * 1000L
        Log.d("SmsAlarmReceiver", "Intervalle récupéré : $intervalMinutes minutes.")


        val repeatIntent = Intent(context, SmsAlarmReceiver::class.java).apply {
            putExtra("phone_numbers", phoneNumbers.toTypedArray()) // Ajout à nouveau des numéros
            putExtra("interval_minutes", intervalMinutes)
        }

        // Request code 0 with FLAG_UPDATE_CURRENT updates the existing send PendingIntent, so
        // cancelScheduledSms can find this chain by that code.
        val pendingIntent = PendingIntent.getBroadcast(
            context, 0, repeatIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        alarmManager.setExactAndAllowWhileIdle(
            AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + intervalMillis, pendingIntent
        )

        Log.d("SmsAlarmReceiver", "Prochaine alarme pour envoyer un SMS planifiée après $intervalMillis ms.")
    }
}
