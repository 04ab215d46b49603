package be.pritanor.protkt

import android.content.Context
import android.widget.ArrayAdapter
import android.widget.Spinner

/**
 * Fills the duration and frequency spinners with minutes as Int, which MainActivity reads back
 * through selectedItem.
 */
class SpinnerManager(context: Context, durationSpinner: Spinner, frequencySpinner: Spinner) {

    init {
        durationSpinner.adapter = minutesAdapter(context, listOf(15, 30, 60, 120, 240))
        durationSpinner.setSelection(2) // 60 minutes
        frequencySpinner.adapter = minutesAdapter(context, listOf(1, 2, 5, 10, 15, 30))
        frequencySpinner.setSelection(2) // toutes les 5 minutes
    }

    private fun minutesAdapter(context: Context, minutes: List<Int>) =
        ArrayAdapter(context, android.R.layout.simple_spinner_item, minutes).apply {
            setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        }
}
