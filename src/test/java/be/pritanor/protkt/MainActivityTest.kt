/*
 * Robolectric tests of the main screen. They cover the phone-number rows (adding up to five,
 * removing, saving and reloading), the swipe and help controls that are enabled only after a save,
 * permissions asked one at a time and night-mode colours. They also test SwipeButton on its own
 * and PreferencesHelper. Each row in phoneNumbersContainer is a LinearLayout with its EditText at
 * index 0 and its remove button at index 1.
 */
package be.pritanor.protkt

import android.Manifest
import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import kotlin.math.abs

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private fun rows(main: MainActivity) = main.findViewById<LinearLayout>(R.id.phoneNumbersContainer)
    private fun row(main: MainActivity, i: Int) = rows(main).getChildAt(i) as LinearLayout
    private fun field(main: MainActivity, i: Int) = row(main, i).getChildAt(0) as EditText

    @Test
    fun numbersAreAddedUpToFiveRemovedSavedAndReloaded() {
        val main = openMainScreen().get()
        val add = main.findViewById<Button>(R.id.addNumberButton)
        // Before any number is saved, the swipe cannot be used.
        assertFalse(main.findViewById<SwipeButton>(R.id.swipeButton).isEnabled)
        // Add is refused while the only field is empty: a toast shows and no row is added.
        add.performClick()
        assertEquals("Remplissez le champ avant d'en ajouter un autre", ShadowToast.getTextOfLatestToast())
        assertEquals(1, rows(main).childCount)
        // Each pass fills the last row and clicks add. The fifth click, with five full rows, is
        // refused with the maximum toast, so rows 0 to 4 hold +32470000000 to +32470000004.
        for (i in 0 until 5) {
            field(main, i).setText("+3247000000$i")
            add.performClick()
        }
        assertEquals("Maximum 5 numéros", ShadowToast.getTextOfLatestToast())
        assertEquals(5, rows(main).childCount)

        (row(main, 1).getChildAt(1) as Button).performClick()
        // Row 1, holding +32470000001, was removed, which leaves four rows to save.
        assertEquals(4, rows(main).childCount)
        main.findViewById<Button>(R.id.saveNumbersButton).performClick()
        assertEquals("Numéros sauvegardés", ShadowToast.getTextOfLatestToast())
        // Saving enables both the swipe and the help button.
        assertTrue(main.findViewById<SwipeButton>(R.id.swipeButton).isEnabled)
        assertTrue(main.findViewById<Button>(R.id.helpButton).isEnabled)

        // A new MainActivity must load the saved numbers back. The comparison uses a set, so row
        // order is not checked.
        val again = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertEquals(setOf("+32470000000", "+32470000002", "+32470000003", "+32470000004"),
            (0 until rows(again).childCount).map { field(again, it).text.toString() }.toSet())
    }

    @Test
    fun theLastNumberFieldCannotBeRemoved() {
        val main = openMainScreen().get()
        (row(main, 0).getChildAt(1) as Button).performClick()
        // The remove button of the only row is refused with a toast and the row stays.
        assertEquals("Il doit toujours y avoir au moins un numéro", ShadowToast.getTextOfLatestToast())
        assertEquals(1, rows(main).childCount)
    }

    @Test
    fun aSwipeWithNoSavedNumberIsRolledBackWithAToast() {
        val main = openMainScreen().get()
        // The number is saved and then the field is cleared. The swipe is still expected to be
        // refused with the save-a-number toast, although a number is stored.
        field(main, 0).setText("+32470000000")
        main.findViewById<Button>(R.id.saveNumbersButton).performClick()
        field(main, 0).setText("")
        val swipe = main.findViewById<SwipeButton>(R.id.swipeButton)
        drag(swipe, 0.05f, 1f)
        assertEquals("Veuillez enregistrer au moins un numéro de téléphone.", ShadowToast.getTextOfLatestToast())

        // Back at its start, the slider completes the next swipe.
        field(main, 0).setText("+32470000000")
        drag(swipe, 0.05f, 1f)
        // With the field filled again and permissions not granted in this test, the next swipe
        // reaches the permissions toast. This shows the refused swipe left the slider back at its
        // start.
        assertEquals("Veuillez accorder les permissions nécessaires", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun theSliderCallsItsListenerOnlyForFullSwipes() {
        // A plain Activity hosts a SwipeButton built without attributes and laid out at 500×100,
        // so its travel is 400 px and the default threshold of 0.8 applies.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val swipe = SwipeButton(activity).apply { layout(0, 0, 500, 100) }
        val calls = mutableListOf<Boolean>()
        swipe.setOnSwipeCompleteListener { calls.add(it) }
        drag(swipe, 0.1f, 0.5f)
        drag(swipe, 0.1f, 1f)
        drag(swipe, 1f, 0.6f)
        drag(swipe, 1f, 0f)
        swipe.performSwipeRight()
        swipe.reset()
        drag(swipe, 1f, 0f)
        swipe.performSwipeRight()
        drag(swipe, 1f, 0f)
        swipe.isEnabled = false
        drag(swipe, 0f, 1f)
        // Traced: the partial drag and the drag back that stops short call nothing. The full drag
        // calls true, and each full drag back from the end calls false. performSwipeRight and
        // reset move the slider silently. The leftward drag right after reset starts at position 0
        // and cannot complete. The disabled view ignores the last drag.
        assertEquals(listOf(true, false, false), calls)
    }

    @Test
    fun permissionsAreAskedOneAtATimeAndTheQueueMovesOnAfterEachResult() {
        val main = openMainScreen().get()
        // lastRequestedPermission holds only the latest request, so each step checks which single
        // permission is now being asked.
        fun asked() = shadowOf(main).lastRequestedPermission.requestedPermissions.toList()
        assertEquals(listOf(Manifest.permission.ACCESS_FINE_LOCATION), asked())
        answerPermissionRequest(main, true)
        assertEquals(listOf(Manifest.permission.ACCESS_BACKGROUND_LOCATION), asked())
        answerPermissionRequest(main, false)
        // A refusal shows a toast naming the permission, and the queue still moves on to SEND_SMS.
        assertEquals("Permission refusée : ${Manifest.permission.ACCESS_BACKGROUND_LOCATION}", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf(Manifest.permission.SEND_SMS), asked())
    }

    /**
     * The night qualifier runs this test with the night resources, as on a device in dark mode.
     */
    @Test
    @Config(qualifiers = "night")
    fun inNightModeTheStatusBarIsBlackAndAddedNumbersReadOnTheBackground() {
        val main = openMainScreen().get()
        assertEquals(Color.BLACK, main.window.statusBarColor)
        field(main, 0).setText("+32470000000")
        main.findViewById<Button>(R.id.addNumberButton).performClick()
        val background = (main.window.decorView.background as ColorDrawable).color
        // Luminance runs from 0 to 1. A gap above 0.5 between the new field's text and the window
        // background keeps the text readable; for example, white text (1.0) on black (0.0) gives a
        // gap of 1.0.
        assertTrue(abs(Color.luminance(field(main, 1).currentTextColor) - Color.luminance(background)) > 0.5f)
    }

    @Test
    fun preferencesHelperKeepsOrderAndDuplicatesUntilCleared() {
        val helper = PreferencesHelper(RuntimeEnvironment.getApplication())
        // The duplicate number and the given order both survive the round trip, so the store keeps
        // a list, not a set.
        helper.savePhoneNumbers(listOf("+32470000002", "+32470000001", "+32470000002"))
        assertEquals(listOf("+32470000002", "+32470000001", "+32470000002"), helper.loadPhoneNumbers())
        helper.clearPhoneNumbers()
        assertEquals(emptyList<String>(), helper.loadPhoneNumbers())
    }
}
