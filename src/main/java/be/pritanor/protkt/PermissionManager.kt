/*
 * Drives runtime permission requests for the hosting activity one permission at a time.
 * requestAllPermissions collects the permissions not yet granted into permissionsQueue.
 * requestNextPermission then walks that queue from currentPermissionIndex, opens one system dialog
 * and returns. The activity must pass each dialog result to handlePermissionsResult, which
 * advances the index and resumes the walk. When the queue is used up, or was empty from the start,
 * a second set is requested in one dialog under OTHER_PERMISSIONS_REQUEST_CODE. Exact-alarm access
 * is reached by opening a system settings screen rather than a dialog.
 */
package be.pritanor.protkt

import android.Manifest
import android.app.AlarmManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.util.Log
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

class PermissionManager(private val activity: AppCompatActivity) {

    /**
     * Index in permissionsQueue of the permission whose dialog is pending; it only ever grows, and
     * neither it nor the queue is reset, so a second requestAllPermissions call appends to the
     * queue and resumes from the old index.
     */
    private var currentPermissionIndex = 0
    private val permissionsQueue: MutableList<String> = mutableListOf()

    companion object {
        private const val TAG = "PermissionManager"
        // Code for the one-at-a-time queue dialogs; handlePermissionsResult acts only on results
        // carrying this code.
        const val PERMISSION_REQUEST_CODE = 1001
        // Code for the single grouped dialog sent by requestOtherPermissions;
        // handlePermissionsResult does not act on it.
        const val OTHER_PERMISSIONS_REQUEST_CODE = 1002
    }

    fun requestAllPermissions() {
        Log.d(TAG, "Demande de toutes les permissions")
        // Ajoute chaque permission non accordée à la file d'attente
        if (!isLocationPermissionGranted()) permissionsQueue.add(Manifest.permission.ACCESS_FINE_LOCATION)
        // ACCESS_BACKGROUND_LOCATION exists only from Android 10, so it is queued only there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !isBackgroundLocationPermissionGranted()) {
            permissionsQueue.add(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        }
        if (!isSmsPermissionGranted()) permissionsQueue.add(Manifest.permission.SEND_SMS)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !isExactAlarmPermissionGranted()) {
            // This starts the settings screen at once and does not wait for it; the queued dialogs
            // below are requested right after.
            requestExactAlarmPermission() // Redirection vers les paramètres d'alarme exacte
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && !isNotificationPermissionGranted()) {
            permissionsQueue.add(Manifest.permission.POST_NOTIFICATIONS)
        }

        // Lance la première demande de permission si la file n'est pas vide
        if (permissionsQueue.isNotEmpty()) {
            requestNextPermission()
        } else {
            Log.d(TAG, "Toutes les permissions nécessaires sont déjà accordées.")
            // Demande les autres permissions directement ici
            requestOtherPermissions()
        }
    }

    private fun requestNextPermission() {
        // Skips entries granted since they were queued: with queue [ACCESS_FINE_LOCATION,
        // SEND_SMS] and SMS granted meanwhile, after the location result the index is 1, SEND_SMS
        // is found granted, the index becomes 2, the loop ends and the grouped request follows.
        while (currentPermissionIndex < permissionsQueue.size) {
            val permission = permissionsQueue[currentPermissionIndex]
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                Log.d(TAG, "Demande de permission : $permission")
                ActivityCompat.requestPermissions(activity, arrayOf(permission), PERMISSION_REQUEST_CODE)
                // Returning keeps a single dialog open; the walk continues only when
                // handlePermissionsResult is called with PERMISSION_REQUEST_CODE.
                return
            } else {
                Log.d(TAG, "Permission déjà accordée, on passe à la suivante : $permission")
                currentPermissionIndex++
            }
        }
        // Passe aux autres permissions une fois que toute la file a été traitée
        requestOtherPermissions()
    }

    private fun requestOtherPermissions() {
        Log.d(TAG, "Vérification et demande des autres permissions")
        // Checks are made again here, so anything granted during the queue walk is left out; if
        // nothing remains, no dialog is shown.
        val permissionsToRequest = mutableListOf<String>()

        if (!isSmsPermissionGranted()) permissionsToRequest.add(Manifest.permission.SEND_SMS)
        // isForegroundServiceLocationPermissionGranted reports true below Android 14, so this is
        // added only on 14 and above.
        if (!isForegroundServiceLocationPermissionGranted()) permissionsToRequest.add(Manifest.permission.FOREGROUND_SERVICE_LOCATION)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !isExactAlarmPermissionGranted()) permissionsToRequest.add(Manifest.permission.SCHEDULE_EXACT_ALARM)

        if (permissionsToRequest.isNotEmpty()) {
            Log.d(TAG, "Demande des permissions supplémentaires : ${permissionsToRequest.joinToString()}")
            ActivityCompat.requestPermissions(
                activity,
                permissionsToRequest.toTypedArray(),
                OTHER_PERMISSIONS_REQUEST_CODE
            )
        }
    }

    fun isLocationPermissionGranted(): Boolean {
        val isGranted = ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
        Log.d(TAG, "Permission de localisation accordée : $isGranted")
        return isGranted
    }

    private fun isBackgroundLocationPermissionGranted(): Boolean {
        // Below Android 10 the permission does not exist and is reported as granted.
        val isGranted = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED
        } else true
        Log.d(TAG, "Permission de localisation en arrière-plan accordée : $isGranted")
        return isGranted
    }

    private fun isForegroundServiceLocationPermissionGranted(): Boolean {
        val isGranted = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            ContextCompat.checkSelfPermission(activity, Manifest.permission.FOREGROUND_SERVICE_LOCATION) == PackageManager.PERMISSION_GRANTED
        } else true
        Log.d(TAG, "Permission de service de localisation au premier plan accordée : $isGranted")
        return isGranted
    }

    fun isSmsPermissionGranted(): Boolean {
        val isGranted = ContextCompat.checkSelfPermission(activity, Manifest.permission.SEND_SMS) == PackageManager.PERMISSION_GRANTED
        Log.d(TAG, "Vérification permission SMS : accordée = $isGranted")
        return isGranted
    }

    /**
     * Exact-alarm access is read from AlarmManager.canScheduleExactAlarms rather than
     * checkSelfPermission; below Android 12 it is treated as granted.
     */
    private fun isExactAlarmPermissionGranted(): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val alarmManager = activity.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            val isGranted = alarmManager.canScheduleExactAlarms()
            Log.d(TAG, "Permission SCHEDULE_EXACT_ALARM accordée : $isGranted")
            isGranted
        } else true
    }

    fun isNotificationPermissionGranted(): Boolean {
        val isGranted = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ContextCompat.checkSelfPermission(activity, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED
        } else true
        Log.d(TAG, "Permission de notifications accordée : $isGranted")
        return isGranted
    }

    /**
     * Reads the current grant state from the system instead of grantResults; if the index is
     * already past the end of the queue, the permission is null and counted as refused. The index
     * always advances, so a refusal does not stop the rest of the queue.
     */
    fun handlePermissionsResult(requestCode: Int, grantResults: IntArray) {
        if (requestCode == PERMISSION_REQUEST_CODE) {
            val currentPermission = permissionsQueue.getOrNull(currentPermissionIndex)
            val isGranted = currentPermission?.let {
                ContextCompat.checkSelfPermission(activity, it) == PackageManager.PERMISSION_GRANTED
            } ?: false

            if (isGranted) {
                Log.d(TAG, "Permission accordée : $currentPermission")
                Toast.makeText(activity, "Permission accordée : $currentPermission", Toast.LENGTH_SHORT).show()
            } else {
                Log.d(TAG, "Permission refusée : $currentPermission")
                Toast.makeText(activity, "Permission refusée : $currentPermission", Toast.LENGTH_SHORT).show()
            }

            currentPermissionIndex++
            requestNextPermission() // Demande la prochaine permission
        }
    }

    // Gérer les autorisations d’alarme exacte
    private fun requestExactAlarmPermission() {
        val alarmManager = activity.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !alarmManager.canScheduleExactAlarms()) {
            val intent = Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM).apply {
                // The package URI points the settings screen at this app's own entry.
                data = Uri.parse("package:${activity.packageName}")

            }
            activity.startActivity(intent)
        } else {
            Log.d(TAG, "Permission d'alarmes exactes déjà accordée, pas besoin de rediriger.")
        }
    }
}
