/*
 * Builds the activity that the manifest marks as launcher, using the resolved launch intent, and
 * takes it to the resumed state. It then prints a text view of the visible screen and the short
 * name of the next activity it started, or "aucune" when it started none.
 */
package be.pritanor.protkt

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The start command (see README): Robolectric, the host here, starts the manifest's launcher
 * activity; this prints what its screen shows and which activity it opens next.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val screen = Class.forName(launch.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(screen, launch).setup().get()
        println("Écran : ${screen.simpleName}")
        show(activity.window.decorView)
        println("Activité suivante : ${shadowOf(activity).nextStartedActivity?.component?.shortClassName ?: "aucune"}")
    }

    private fun show(view: View) {
        // isShown is false for a view that is hidden or has a hidden ancestor, so whole hidden
        // branches are skipped.
        if (!view.isShown) return
        // CompoundButton comes before TextView because it is a TextView subclass. Boxes print as
        // [x] or [ ] followed by their label, and views that are neither text nor groups print
        // nothing.
        when (view) {
            is CompoundButton -> println("  [${if (view.isChecked) "x" else " "}] ${view.text}")
            is TextView -> println("  ${view.text}")
            is ViewGroup -> (0 until view.childCount).forEach { show(view.getChildAt(it)) }
        }
    }
}
