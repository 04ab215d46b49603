/*
 * Builds and tracks up to five phone number rows inside the given container, and mirrors their
 * contents to private preferences. Each row is a horizontal layout whose child 0 is the EditText
 * and child 1 the remove button, and every method reads rows by those indexes. Adding or removing
 * a row refreshes remove-button visibility and then saves the non-blank trimmed numbers.
 * Construction restores saved numbers through the same add path, so the screen starts with at
 * least one row.
 */
package be.pritanor.protkt

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.os.Handler
import android.text.InputType
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Toast

class PhoneNumberManager(private val context: Context, private val phoneNumbersContainer: LinearLayout) {

    /**
     * Rows in screen order. The container holds the same layouts, so both must be changed together
     * when a row is added or removed.
     */
    private val phoneFields = ArrayList<LinearLayout>() // Liste pour gérer les champs de téléphone
    /**
     * Both this and phoneFields are declared above the init block so they exist when loading runs,
     * since Kotlin runs property initializers and init blocks in source order.
     */
    private val sharedPreferences: SharedPreferences = context.getSharedPreferences("PhoneNumberPrefs", Context.MODE_PRIVATE)

    init {
        // Chargement des numéros sauvegardés au démarrage
        loadPhoneNumbers()
    }

    /**
     * Appends one row prefilled with number and then saves. With a toast, it refuses a sixth row,
     * and it refuses a new row while the last row is still empty.
     */
    fun addPhoneNumberField(number: String = "") {
        if (phoneFields.size >= 5) {
            Toast.makeText(context, "Maximum 5 numéros", Toast.LENGTH_SHORT).show()
            return
        }

        // Vérifier que le dernier champ n'est pas vide avant d'ajouter un nouveau
        if (phoneFields.isNotEmpty()) {
            // Child 0 of every row is its EditText, so this cast depends on the order in which the
            // views are added below.
            val lastEditText = phoneFields.last().getChildAt(0) as EditText
            if (lastEditText.text.isEmpty()) {
                Toast.makeText(context, "Remplissez le champ avant d'en ajouter un autre", Toast.LENGTH_SHORT).show()
                return
            }
        }

        // Création du layout pour un nouveau champ téléphone
        val fieldLayout = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                setMargins(0, 8, 0, 8)
            }
        }

        // Width 0 with weight 1 lets the field take all the width the button leaves free.
        val editText = EditText(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                0,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                1f
            )
            hint = "Insérez un numéro"
            inputType = InputType.TYPE_CLASS_PHONE
            this.setText(number) // If there's a number to prefill
            setPadding(32, 0, 0, 24)  // Padding interne pour le champ
            gravity = android.view.Gravity.START // Aligne le texte à gauche
        }

        val removeButton = Button(context).apply {
            text = "❌"
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                setMargins(8, 0, 0, 0)
            }
            background = null
            setPadding(8, 8, 8, 8)
            setOnClickListener {
                // The last remaining row cannot be removed, so removal from the UI never leaves
                // zero rows.
                if (phoneFields.size > 1) {
                    // Suppression sans fade in/out
                    phoneNumbersContainer.removeView(fieldLayout)
                    phoneFields.remove(fieldLayout)
                    // Visibility is refreshed before saving so that a lone remaining row hides its
                    // button.
                    updateRemoveButtonsVisibility()
                    savePhoneNumbers()
                } else {
                    Toast.makeText(context, "Il doit toujours y avoir au moins un numéro", Toast.LENGTH_SHORT).show()
                }
            }
        }

        // Ajout des vues au layout
        fieldLayout.addView(editText)
        fieldLayout.addView(removeButton)

        // Affichage sans fade in ni animation
        phoneNumbersContainer.addView(fieldLayout)
        phoneFields.add(fieldLayout)

        updateRemoveButtonsVisibility()
        // During loading this save also runs once per restored number, rewriting the stored set
        // each time.
        savePhoneNumbers() // Sauvegarder les numéros
    }

    fun getPhoneNumbers(): List<String> {
        // Trims each field and drops blank ones. For example, fields "  0470 " and "" give
        // ["0470"].
        return phoneFields.mapNotNull {
            val number = (it.getChildAt(0) as EditText).text.toString().trim()
            if (number.isNotEmpty()) number else null
        }
    }


    /**
     * Fields are first made unfocusable so clearFocus cannot hand focus straight to another field.
     * Focus is then parked on the focusDummy view when the context is an Activity, and
     * focusability is restored on the main thread after 200 ms.
     */
    fun clearFocusOnAllFields() {
        for (field in phoneFields) {
            val editText = field.getChildAt(0) as EditText
            editText.clearFocus()
            // Disable focus temporarily
            editText.isFocusable = false
            editText.isFocusableInTouchMode = false
            editText.isCursorVisible = false
        }

        val activity = context as? Activity
        val dummyView = activity?.findViewById<View>(R.id.focusDummy)
        dummyView?.requestFocus()

        Handler(context.mainLooper).postDelayed({
            for (field in phoneFields) {
                val editText = field.getChildAt(0) as EditText
                editText.isFocusable = true
                editText.isFocusableInTouchMode = true
                editText.isCursorVisible = true
            }
        }, 200)
    }



    private fun updateRemoveButtonsVisibility() {
        phoneFields.forEach { field ->
            val removeButton = field.getChildAt(1) as Button
            // INVISIBLE rather than GONE keeps the button's space, so a lone field keeps the same
            // width.
            removeButton.visibility = if (phoneFields.size > 1) View.VISIBLE else View.INVISIBLE
        }
    }


    fun savePhoneNumbers() {
        // Converting to a set drops duplicate numbers and does not keep row order, so a reload may
        // show rows in a different order.
        val phoneNumbers = getPhoneNumbers().toSet()
        val editor = sharedPreferences.edit()

        editor.putStringSet("saved_numbers", phoneNumbers)
        // commit writes synchronously and returns whether it succeeded, which the failure toast
        // below needs.
        val success = editor.commit()
        if (!success) {
            Toast.makeText(context, "Échec de la sauvegarde des numéros", Toast.LENGTH_SHORT).show()
        }

        Log.d("PhoneNumberManager", "Numéros sauvegardés: $phoneNumbers")
    }


    /**
     * Restoring goes through addPhoneNumberField, so each restored number passes the same limits
     * and triggers a save.
     */
    private fun loadPhoneNumbers() {
        val savedNumbers: Set<String> = sharedPreferences.getStringSet("saved_numbers", emptySet()) ?: emptySet()
        if (savedNumbers.isNotEmpty()) {
            savedNumbers.forEach { number ->
                addPhoneNumberField(number)
            }
        } else {
            addPhoneNumberField() // Ajoute un champ vide si aucune donnée n'est trouvée
        }
    }
}
