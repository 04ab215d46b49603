/*
 * Sends two kinds of SMS. The position link goes to each number through SmsManagerHelper and is
 * followed by a local ACTION_SMS_SENT broadcast. A fixed call-for-help text is sent directly
 * through the default SmsManager, one number at a time.
 */
package be.pritanor.protkt

import android.content.Context
import android.content.Intent
import android.location.Location
import android.telephony.SmsManager
import android.widget.Toast
import androidx.localbroadcastmanager.content.LocalBroadcastManager

class SmsSender(private val context: Context) {

    /** Sends the position link to each number, then tells the main screen when it was sent. */
    fun sendSms(phoneNumbers: List<String>, location: Location) {
        SmsManagerHelper(context).sendLocationSms(phoneNumbers, location.latitude, location.longitude)
        // The broadcast goes out as soon as sendLocationSms returns, and its result is not
        // checked.
        LocalBroadcastManager.getInstance(context).sendBroadcast(Intent("com.protkt.ACTION_SMS_SENT"))
    }

    fun sendHelpSms(phoneNumbers: List<String>) {
        phoneNumbers.forEach { phoneNumber ->
            try {
                SmsManager.getDefault().sendTextMessage(phoneNumber, null, "À l'aide ! J'ai besoin d'aide, ma position suit.", null, null)
            } catch (e: Exception) {
                // A failure for one number only shows this toast, and the loop goes on to the next
                // number.
                Toast.makeText(context, "Échec de l'envoi du SMS d'aide", Toast.LENGTH_SHORT).show()
            }
        }
    }
}
