/*
 * Shows a checklist screen that mirrors the grant state of location, SMS, background location,
 * notifications, exact alarms and the battery-optimization exemption. Ticking a box starts either
 * a runtime permission dialog or a system settings screen; unticking does nothing. Settings
 * screens return no result, so onResume reads every state again, and onRequestPermissionsResult
 * does the same after dialogs. Whenever every item that applies on this Android version is
 * granted, in onCreate, onResume or after a dialog, the activity starts MainActivity and finishes
 * itself.
 */
package be.pritanor.protkt

import android.Manifest
import android.app.AlarmManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.PowerManager
import android.provider.Settings
import android.view.View
import android.widget.CheckBox

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

class PermissionsActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_permissions)  // Chargement du fichier XML

        // Configurer les cases à cocher pour chaque permission
        setupCheckbox(R.id.checkbox_location, Manifest.permission.ACCESS_FINE_LOCATION)
        setupCheckbox(R.id.checkbox_sms, Manifest.permission.SEND_SMS)
        setupBatteryOptimizationCheckbox(R.id.checkbox_battery)

        // Permission conditionnelle pour la localisation en arrière-plan (Android 10+)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // This box is made visible only on Android 10 and above, where the permission exists;
            // the notification and alarm boxes below follow the same pattern for 13 and 12.
            findViewById<CheckBox>(R.id.checkbox_background_location).visibility = View.VISIBLE
            setupCheckbox(R.id.checkbox_background_location, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        }

        // Permission conditionnelle pour les notifications (Android 13+)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            findViewById<CheckBox>(R.id.checkbox_notifications).visibility = View.VISIBLE
            setupCheckbox(R.id.checkbox_notifications, Manifest.permission.POST_NOTIFICATIONS)
        }

        // Permission d'alarme exacte (Android 12+)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            findViewById<CheckBox>(R.id.checkbox_alarm).visibility = View.VISIBLE
            setupCheckbox(R.id.checkbox_alarm, Manifest.permission.SCHEDULE_EXACT_ALARM)
        }

        // Si toutes les permissions sont déjà accordées, passer directement à MainActivity
        if (areAllPermissionsGranted()) {
            navigateToMainActivity()
        }
    }

    override fun onResume() {
        super.onResume()

        // Mettre à jour l'état des cases à cocher à chaque reprise
        updateCheckboxStates()

        // Vérifiez spécifiquement la permission d'alarme et mettez à jour la case à cocher
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val alarmCheckbox = findViewById<CheckBox>(R.id.checkbox_alarm)
            alarmCheckbox.isChecked = isPermissionGranted(Manifest.permission.SCHEDULE_EXACT_ALARM)
        }

        // Vérifiez si toutes les permissions sont accordées
        if (areAllPermissionsGranted()) {
            navigateToMainActivity()
        }
    }

    private fun setupCheckbox(checkboxId: Int, permission: String) {
        val checkBox = findViewById<CheckBox>(checkboxId)
        checkBox.isChecked = isPermissionGranted(permission)

        // Only ticking triggers a request. updateCheckboxStates also sets isChecked in code, and a
        // change made that way fires this listener too.
        checkBox.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                if (permission == Manifest.permission.SCHEDULE_EXACT_ALARM) {
                    requestExactAlarmPermission()
                } else {
                    requestPermission(permission)
                }
            }
        }
    }

    private fun requestExactAlarmPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // The intent carries no package URI, unlike the battery request below.
            val intent = Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM)
            startActivity(intent)
        }
    }

    private fun setupBatteryOptimizationCheckbox(checkboxId: Int) {
        val checkBox = findViewById<CheckBox>(checkboxId)
        checkBox.isChecked = isBatteryOptimizationIgnored()

        checkBox.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                requestBatteryOptimizationExclusion()
            }
        }
    }

    private fun isPermissionGranted(permission: String): Boolean {
        // On Android 12 and above, exact alarms are a special app access, so the state comes from
        // AlarmManager and not from checkSelfPermission.
        return if (permission == Manifest.permission.SCHEDULE_EXACT_ALARM && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            isExactAlarmGranted()
        } else {
            ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED
        }
    }

    private fun requestPermission(permission: String) {
        // The grant check stops a dialog from reopening when a box is ticked in code for a
        // permission that is already granted.
        if (!isPermissionGranted(permission)) {
            ActivityCompat.requestPermissions(this, arrayOf(permission), PERMISSION_REQUEST_CODE)
        }
    }

    private fun isExactAlarmGranted(): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val alarmManager = getSystemService(Context.ALARM_SERVICE) as AlarmManager
            alarmManager.canScheduleExactAlarms()
        } else {
            // Pour les versions inférieures à Android 12, retournez l'état de la permission système
            isPermissionGranted(Manifest.permission.SCHEDULE_EXACT_ALARM)
        }
    }

    private fun isBatteryOptimizationIgnored(): Boolean {
        val powerManager = getSystemService(Context.POWER_SERVICE) as PowerManager
        return powerManager.isIgnoringBatteryOptimizations(packageName)
    }

    private fun requestBatteryOptimizationExclusion() {
        // startActivity throws if no activity handles the intent. That failure is printed and
        // swallowed, and the box stays ticked until updateCheckboxStates runs again.
        try {
            val intent = Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS)
                .setData(Uri.parse("package:$packageName"))
            startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun areAllPermissionsGranted(): Boolean {
        // Location and SMS are always required; the items added below depend on the version,
        // matching the boxes made visible in onCreate.
        val permissionsToCheck = mutableListOf(
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.SEND_SMS
        )

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            permissionsToCheck.add(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissionsToCheck.add(Manifest.permission.POST_NOTIFICATIONS)
        }

        // Vérification des autres permissions en utilisant isPermissionGranted
        val allBasicPermissionsGranted = permissionsToCheck.all { isPermissionGranted(it) }

        // Vérification spécifique à SCHEDULE_EXACT_ALARM
        val isAlarmGranted = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Exact alarms are required only on Android 12 and above.
            isExactAlarmGranted()
        } else {
            true // Pas besoin de vérifier pour les versions inférieures à Android 12
        }

        // Vérifie également l'optimisation de la batterie
        return allBasicPermissionsGranted && isAlarmGranted && isBatteryOptimizationIgnored()
    }

    private fun navigateToMainActivity() {
        val intent = Intent(this, MainActivity::class.java)
        startActivity(intent)
        // Finishing removes this screen from the back stack, so Back from MainActivity does not
        // return here.
        finish()
    }

    // Actualisation de l'état de la case à cocher après la réponse de l'utilisateur à une demande de permission
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        updateCheckboxStates()
        // Boxes are refreshed for any result, but navigation is considered only for this
        // activity's own request code.
        if (requestCode == PERMISSION_REQUEST_CODE && areAllPermissionsGranted()) {
            navigateToMainActivity()
        }
    }

    // Met à jour l'état de toutes les cases à cocher en fonction des permissions actuelles
    private fun updateCheckboxStates() {
        findViewById<CheckBox>(R.id.checkbox_location).isChecked =
            isPermissionGranted(Manifest.permission.ACCESS_FINE_LOCATION)
        findViewById<CheckBox>(R.id.checkbox_sms).isChecked =
            isPermissionGranted(Manifest.permission.SEND_SMS)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            findViewById<CheckBox>(R.id.checkbox_background_location).isChecked =
                isPermissionGranted(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            findViewById<CheckBox>(R.id.checkbox_notifications).isChecked =
                isPermissionGranted(Manifest.permission.POST_NOTIFICATIONS)
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            findViewById<CheckBox>(R.id.checkbox_alarm).isChecked =
                isExactAlarmGranted()
        }
        findViewById<CheckBox>(R.id.checkbox_battery).isChecked =
            isBatteryOptimizationIgnored()
    }

    companion object {
        /**
         * Equal to PermissionManager.PERMISSION_REQUEST_CODE but separately declared; this
         * activity compares only against its own copy.
         */
        private const val PERMISSION_REQUEST_CODE = 1001
    }
}
