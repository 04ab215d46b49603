/*
 * Robolectric tests of the licence screen. They cover the first-launch gate from MainActivity
 * through acceptance, the unticked-box and reject cases, the read-only mode opened by the CLUF
 * button, and a check that each View field of the binding matches a layout id. prefs reads the
 * same AppPrefs file that the accept button writes.
 */
package be.pritanor.protkt

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import be.pritanor.protkt.databinding.ActivityLicenseBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LicenseActivityTest {
    /**
     * Same file name and mode as LicenseActivity uses, so the assertions see exactly what the
     * accept button stored.
     */
    private val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("AppPrefs", Context.MODE_PRIVATE)

    @Test
    fun aFreshInstallGoesThroughTheLicenceToTheMainScreen() {
        // finish() in onCreate: the system goes straight on to onDestroy
        val main = Robolectric.buildActivity(MainActivity::class.java).create().get()
        // With no stored acceptance, MainActivity must start LicenseActivity. That intent is
        // reused below to build the licence screen, so it tests the real gate intent, without
        // fromClufButton.
        val gate = shadowOf(main).nextStartedActivity
        assertEquals(LicenseActivity::class.java.name, gate.component?.className)
        assertTrue(main.isFinishing)

        // setup() takes the activity through create, start and resume, so the listeners from
        // onCreate are in place before the clicks.
        val license = Robolectric.buildActivity(LicenseActivity::class.java, gate).setup().get()
        assertEquals(View.GONE, license.findViewById<View>(R.id.btnReturnToMain).visibility)
        // Ticking the box first sends the click into the branch that stores the flag and opens
        // MainActivity.
        license.findViewById<CheckBox>(R.id.cbAcceptLicense).isChecked = true
        license.findViewById<Button>(R.id.btnAccept).performClick()
        assertTrue(prefs.getBoolean("LicenseAccepted", false))
        assertEquals(MainActivity::class.java.name, shadowOf(license).nextStartedActivity.component?.className)
        assertTrue(license.isFinishing)
    }

    @Test
    fun acceptWithTheBoxUntickedOrRejectStoresNothing() {
        val license = Robolectric.buildActivity(LicenseActivity::class.java).setup().get()
        // The box starts unticked, so accept only shows the toast and leaves the screen open.
        license.findViewById<Button>(R.id.btnAccept).performClick()
        assertEquals("Veuillez accepter la licence pour continuer", ShadowToast.getTextOfLatestToast())
        assertFalse(license.isFinishing)

        license.findViewById<Button>(R.id.btnReject).performClick()
        assertTrue(license.isFinishing)
        // Reject goes through finishAffinity without any write, so the key is absent rather than
        // false.
        assertFalse(prefs.contains("LicenseAccepted"))
    }

    @Test
    fun theClufButtonOpensTheLicenceToReadAndReturnClosesIt() {
        val main = openMainScreen().get()
        main.findViewById<Button>(R.id.clufButton).performClick()
        // The CLUF button must send fromClufButton=true; that intent then builds the read-only
        // screen.
        val intent = shadowOf(main).nextStartedActivity
        assertTrue(intent.getBooleanExtra("fromClufButton", false))

        val license = Robolectric.buildActivity(LicenseActivity::class.java, intent).setup().get()
        listOf(R.id.cbAcceptLicense, R.id.btnAccept, R.id.btnReject).forEach {
            assertEquals(View.GONE, license.findViewById<View>(it).visibility)
        }
        license.findViewById<Button>(R.id.btnReturnToMain).performClick()
        assertTrue(license.isFinishing)
        // Return finishes only the licence screen; the main screen it came from stays open.
        assertFalse(main.isFinishing)
    }

    @Test
    fun eachFieldOfTheBindingIsTheLayoutViewOfThatName() {
        // An empty Intent gives the acceptance mode; only the inflated views matter for this test.
        val activity = Robolectric.buildActivity(LicenseActivity::class.java, Intent()).setup().get()
        // A second binding is inflated on its own, so the fields checked are this binding's views,
        // not the activity's views.
        val binding = ActivityLicenseBinding.inflate(activity.layoutInflater)
        assertTrue(binding.root is LinearLayout)
        // Only public fields typed as a View are kept. The expected count pins the layout, so
        // adding or removing an id in it fails this test until the number is updated.
        val fields = ActivityLicenseBinding::class.java.fields.filter { View::class.java.isAssignableFrom(it.type) }
        assertEquals(44, fields.size)
        fields.forEach {
            val view = it.get(binding) as View
            // getResourceEntryName turns the view's id back into its name, so the field btnAccept
            // must hold the view with id btnAccept.
            assertEquals(it.name, activity.resources.getResourceEntryName(view.id))
        }
    }
}
