package be.pritanor.protkt

import android.content.Context
import android.content.SharedPreferences

/**
 * Stores a list as a count plus "phone_0", "phone_1"… keys, which keeps both order and duplicates.
 */
class PreferencesHelper(context: Context) {

    private val sharedPref: SharedPreferences =
        context.getSharedPreferences("phone_prefs", Context.MODE_PRIVATE)

    fun savePhoneNumbers(numbers: List<String>) {
        val editor = sharedPref.edit()

        // Stocker la taille de la liste
        editor.putInt("phone_count", numbers.size)

        // Stocker chaque numéro sous une clé différente
        numbers.forEachIndexed { index, number ->
            editor.putString("phone_$index", number)
        }

        // apply() writes asynchronously and gives no result.
        editor.apply()
    }

    fun loadPhoneNumbers(): List<String> {
        // Only the first "phone_count" keys are read, so older higher-index keys left by a longer
        // list are ignored.
        val count = sharedPref.getInt("phone_count", 0)  // Récupérer le nombre de numéros
        val numbers = mutableListOf<String>()

        // Restaurer chaque numéro à partir de la clé correspondante
        for (i in 0 until count) {
            val key = "phone_$i"
            numbers.add(sharedPref.getString(key, "") ?: "")
        }

        return numbers
    }

    fun clearPhoneNumbers() {
        val editor = sharedPref.edit()
        // Clears every key in "phone_prefs", not just the phone entries.
        editor.clear()  // Effacer toutes les préférences
        editor.apply()
    }
}
