/*
 * Sends one SMS per number containing a Google Maps link built from the given coordinates, and
 * shows a toast for each success or failure. A failure for one number does not stop the others,
 * because each send has its own try block.
 */
package be.pritanor.protkt

import android.content.Context
import android.telephony.SmsManager
import android.widget.Toast

class SmsManagerHelper(private val context: Context) {

    fun sendLocationSms(phoneNumbers: List<String>, latitude: Double, longitude: Double) {
        val locationUrl = "https://maps.google.com/?q=$latitude,$longitude"

        phoneNumbers.forEach { phoneNumber ->
            try {
                val smsManager = SmsManager.getDefault()
                val message = "Voici mon dernier relevé de position : $locationUrl"
                smsManager.sendTextMessage(phoneNumber, null, message, null, null)
                Toast.makeText(context, "SMS envoyé à $phoneNumber", Toast.LENGTH_SHORT).show()
            } catch (e: Exception) {
                Toast.makeText(context, "Échec de l'envoi du SMS", Toast.LENGTH_SHORT).show()
            }
        }
    }
}
