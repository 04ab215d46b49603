package be.pritanor.protkt

import android.content.Context
import android.location.Location
import android.os.CancellationSignal
import android.util.Log
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.location.LocationManagerCompat
import android.location.LocationManager as PlatformLocationManager

/**
 * Asks the platform location service for one fresh position, from GPS or else the network. The
 * main screen gives it lastSmsTime; the service has no screen.
 */
class LocationManager(private val context: Context, lastSmsTime: TextView? = null) {

    /** Calls back once: with the position, or with null when no provider is enabled or none comes. */
    fun requestNewLocation(callback: (Location?) -> Unit) {
        val platform = context.getSystemService(Context.LOCATION_SERVICE) as PlatformLocationManager
        val provider = listOf(PlatformLocationManager.GPS_PROVIDER, PlatformLocationManager.NETWORK_PROVIDER)
            .firstOrNull { platform.isProviderEnabled(it) }
        if (provider == null) {
            Log.w("LocationManager", "Aucun fournisseur de localisation activé.")
            callback(null)
            return
        }
        try {
            LocationManagerCompat.getCurrentLocation(platform, provider, null as CancellationSignal?, ContextCompat.getMainExecutor(context)) { location: Location? ->
                Log.d("LocationManager", "Position reçue de $provider : $location")
                callback(location)
            }
        } catch (e: SecurityException) {
            Log.e("LocationManager", "Permission de localisation manquante.", e)
            callback(null)
        }
    }
}
