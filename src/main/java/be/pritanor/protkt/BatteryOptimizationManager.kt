/*
 * Sends the user to the system screen that asks to exempt this package from battery optimization,
 * but skips it when the exemption is already held. A failure to open that screen is only printed,
 * never thrown.
 */
package be.pritanor.protkt

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.PowerManager
import android.provider.Settings

class BatteryOptimizationManager(private val context: Context) {

    /** Opens the exemption request for this package unless the app is already exempt. */
    fun requestBatteryOptimizationDisable() {
        val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager
        if (powerManager.isIgnoringBatteryOptimizations(context.packageName)) return
        try {
            context.startActivity(
                Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS)
                    .setData(Uri.parse("package:${context.packageName}"))
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
