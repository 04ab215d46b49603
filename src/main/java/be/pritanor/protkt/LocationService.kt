/*
 * Runs one sending job per start command. It goes to the foreground with a low-importance
 * notification, reads the phone_numbers array, asks LocationManager for a single fix, passes it to
 * SmsSender and stops that start id. With no numbers or no fix it sends nothing and still stops.
 */
package be.pritanor.protkt

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.os.IBinder
import android.util.Log
import androidx.core.app.NotificationCompat

/**
 * Started by SmsAlarmReceiver: in the foreground, it gets one fresh position, sends it by SMS to the
 * numbers of "phone_numbers" and stops.
 */
class LocationService : Service() {

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        startForeground(NOTIFICATION_ID, buildNotification())
        val phoneNumbers = intent?.getStringArrayExtra("phone_numbers")?.toList().orEmpty()
        if (phoneNumbers.isEmpty()) {
            Log.e("LocationService", "Aucun numéro de téléphone reçu.")
            // stopSelf(startId) stops the service only if no later start has arrived, so a newer
            // job still waiting for its position keeps running.
            stopSelf(startId)
            return START_NOT_STICKY
        }
        LocationManager(this).requestNewLocation { location ->
            if (location != null) {
                SmsSender(this).sendSms(phoneNumbers, location)
            } else {
                Log.w("LocationService", "Localisation indisponible, aucun SMS envoyé.")
            }
            stopSelf(startId)
        }
        // Not sticky: if the process is killed, the system does not restart the service with a
        // null intent. The location callback later calls stopSelf for this start.
        return START_NOT_STICKY
    }

    private fun buildNotification() = NotificationCompat.Builder(this, CHANNEL_ID).also {
        // The channel is created on every start; creating a channel with an id that already exists
        // does not add a second one.
        val channel = NotificationChannel(CHANNEL_ID, "Envoi de la position", NotificationManager.IMPORTANCE_LOW)
        getSystemService(NotificationManager::class.java).createNotificationChannel(channel)
    }
        .setSmallIcon(R.drawable.ic_notification)
        .setContentTitle(getString(R.string.app_name))
        .setContentText("Envoi de votre position par SMS")
        .build()

    companion object {
        private const val CHANNEL_ID = "location_service"
        private const val NOTIFICATION_ID = 1
    }
}
