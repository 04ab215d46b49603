/*
 * Robolectric tests of PermissionsActivity. With nothing granted, it shows six unticked boxes and
 * stays open. Ticking a box starts the matching request: the SEND_SMS prompt, or the battery
 * exemption screen for this package. With everything granted, it goes straight on to MainActivity
 * and finishes.
 */
package be.pritanor.protkt

import android.Manifest
import android.app.AlarmManager
import android.provider.Settings
import android.widget.CheckBox
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PermissionsActivityTest {

    @Test
    fun withNothingGrantedTheBoxesAreUntickedAndTheScreenStays() {
        val activity = Robolectric.buildActivity(PermissionsActivity::class.java).setup().get()
        listOf(R.id.checkbox_location, R.id.checkbox_sms, R.id.checkbox_battery, R.id.checkbox_background_location,
            R.id.checkbox_notifications, R.id.checkbox_alarm).forEach {
            assertFalse(activity.findViewById<CheckBox>(it).isChecked)
        }
        assertFalse(activity.isFinishing)
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun tickingTheSmsBoxAsksForSendSms() {
        val activity = Robolectric.buildActivity(PermissionsActivity::class.java).setup().get()
        // Setting isChecked fires the box's change listener, just as a tap would.
        activity.findViewById<CheckBox>(R.id.checkbox_sms).isChecked = true
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.SEND_SMS), request.requestedPermissions.toList())
    }

    @Test
    fun tickingTheBatteryBoxOpensTheExemptionSettingsOfThisPackage() {
        val activity = Robolectric.buildActivity(PermissionsActivity::class.java).setup().get()
        activity.findViewById<CheckBox>(R.id.checkbox_battery).isChecked = true
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, intent.action)
        assertEquals("package:be.pritanor.protkt", intent.dataString)
    }

    @Test
    fun withEverythingGrantedItOpensMainActivityAndFinishes() {
        // Granting happens before the activity is built, so the checks the screen runs on creation
        // already see every permission.
        grantEverything()
        val activity = Robolectric.buildActivity(PermissionsActivity::class.java).setup().get()
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        assertTrue(activity.isFinishing)
    }
}
