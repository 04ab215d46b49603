/*
 * Drives the main screen of an alert app that texts the device location to saved phone numbers.
 * onCreate sends users who have not accepted the license to LicenseActivity; otherwise it applies
 * day or night styling, builds the helper objects, requests permissions and wires the buttons. A
 * completed swipe or a double tap on the help button starts the loop: one location fix triggers an
 * immediate SMS plus a schedule of repeats, while a reverse swipe or a STOP_SMS_SENDING broadcast
 * cancels that schedule. isSmsLoopActive and the smsLoopStops counter track whether a loop is
 * running and discard location results that arrive after a stop.
 */
package be.pritanor.protkt

import android.app.AlarmManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.View
import android.view.WindowInsetsController
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class MainActivity : AppCompatActivity() {
    /**
     * These lateinit fields are only assigned once the license check in onCreate has passed, so
     * nothing may read them on the early-return path.
     */
    private lateinit var permissionManager: PermissionManager
    private lateinit var locationManager: LocationManager
    private lateinit var smsSender: SmsSender
    private lateinit var phoneNumberManager: PhoneNumberManager
    private lateinit var smsScheduler: SmsScheduler
    private lateinit var batteryOptimizationManager: BatteryOptimizationManager
    private lateinit var helpButton: Button
    private lateinit var durationSpinner: Spinner
    private lateinit var frequencySpinner: Spinner
    private lateinit var saveNumbersButton: Button
    private lateinit var lastSmsTime: TextView
    private lateinit var clufButton: Button
    private lateinit var swipeButton: SwipeButton
    /**
     * Time of the previous help-button click, compared against DOUBLE_CLICK_TIME_DELTA to detect a
     * double tap.
     */
    private var lastClickTime: Long = 0
    private val DOUBLE_CLICK_TIME_DELTA = 500L // 500ms
    private lateinit var spinnerManager: SpinnerManager
    /**
     * Becomes true only once a location fix has actually produced the first SMS and the schedule,
     * not when startSmsLoop is entered.
     */
    private var isSmsLoopActive = false
    /**
     * Incremented on every stop; a pending location callback compares it with the value it
     * captured to tell whether a stop happened in between.
     */
    private var smsLoopStops = 0
    /**
     * These flags guard Context.unregisterReceiver in onDestroy, which throws
     * IllegalArgumentException for a receiver that was never registered, as happens when onCreate
     * returns early for the license screen.
     */
    private var stopSmsReceiverRegistered = false
    private var smsSentReceiverRegistered = false

    val stopSmsReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            Log.d("MainActivity", "Réception du broadcast STOP_SMS_SENDING")
            if (intent.action == "STOP_SMS_SENDING") {
                stopSendingSms()
                // Resets the swipe control so it no longer shows an active loop once sending has
                // been stopped from outside the screen.
                swipeButton.reset()
            }
        }
    }

    private val smsSentReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // The text shows the moment this broadcast is received on the device, not a time
            // carried by the intent.
            updateLastSmsTime()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val sharedPref = getSharedPreferences("AppPrefs", Context.MODE_PRIVATE)
        val licenseAccepted = sharedPref.getBoolean("LicenseAccepted", false)

        // A missing key reads as false, so a first launch always goes to the license screen, and
        // finish() plus return skip all setup below.
        if (!licenseAccepted) {
            val intent = Intent(this, LicenseActivity::class.java)
            startActivity(intent)
            finish()
            return
        }
        // Vérifiez si le mode nuit est activé
        val currentNightMode = resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
        if (currentNightMode == Configuration.UI_MODE_NIGHT_YES) {
            // setTheme has to run before setContentView, otherwise the already inflated views
            // would keep the day theme.
            setTheme(R.style.Theme_Protkt_Night)
        }
        setContentView(R.layout.activity_main)
        swipeButton = findViewById(R.id.swipeButton)

        initializeViews()
        initializeManagers()
        permissionManager.requestAllPermissions()
        batteryOptimizationManager.requestBatteryOptimizationDisable()
        setupUI()

        spinnerManager = SpinnerManager(this, durationSpinner, frequencySpinner)

        updateToggleButtonState()

        // Each receiver is registered both with LocalBroadcastManager and, below, directly on the
        // context, so it hears a broadcast sent through either channel.
        LocalBroadcastManager.getInstance(this).registerReceiver(stopSmsReceiver, IntentFilter("STOP_SMS_SENDING"))
        LocalBroadcastManager.getInstance(this).registerReceiver(smsSentReceiver, IntentFilter("com.protkt.ACTION_SMS_SENT"))


// Enregistrer le BroadcastReceiver
        val intentFilter = IntentFilter("STOP_SMS_SENDING")
        val smsSentIntentFilter = IntentFilter("com.protkt.ACTION_SMS_SENT")

        // Utiliser RECEIVER_NOT_EXPORTED pour les broadcast internes
        ContextCompat.registerReceiver(this, stopSmsReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED)
        ContextCompat.registerReceiver(this, smsSentReceiver, smsSentIntentFilter, ContextCompat.RECEIVER_NOT_EXPORTED)

        stopSmsReceiverRegistered = true
        smsSentReceiverRegistered = true
        clufButton.setOnClickListener {
            val intent = Intent(this, LicenseActivity::class.java).apply {
                // Only passes the fromClufButton flag; how LicenseActivity handles it depends on
                // that activity.
                putExtra("fromClufButton", true)
            }
            startActivity(intent)
        }

        if (currentNightMode == Configuration.UI_MODE_NIGHT_YES) {
            // Mode nuit
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                window.statusBarColor = ContextCompat.getColor(this, R.color.black)
                // Night: clearing APPEARANCE_LIGHT_STATUS_BARS gives light status-bar icons on the
                // black bar; the day branch sets it for dark icons on white.
                window.insetsController?.setSystemBarsAppearance(
                    0,
                    WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
                )
            } else {
                @Suppress("DEPRECATION")
                window.statusBarColor = ContextCompat.getColor(this, R.color.black)
                @Suppress("DEPRECATION")
                window.decorView.systemUiVisibility = 0
            }
        } else {
            // Mode jour
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                window.statusBarColor = ContextCompat.getColor(this, R.color.white)
                window.insetsController?.setSystemBarsAppearance(
                    WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
                    WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
                )
            } else {
                @Suppress("DEPRECATION")
                window.statusBarColor = ContextCompat.getColor(this, R.color.white)
                @Suppress("DEPRECATION")
                window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            }
        }

        // Vérifiez si le programme a les autorisations nécessaires pour programmer des alarmes exactes
        // Vérifiez si l'application peut programmer des alarmes exactes
        val alarmManager = getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // From Android 12 (API 31), exact alarms can be refused; in that case the system settings
        // screen for granting them is opened.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !alarmManager.canScheduleExactAlarms()) {
            val intent = Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM)
            startActivity(intent)
        }

        phoneNumberManager.clearFocusOnAllFields()
        // Three outcomes: swipe completed with saved numbers starts the loop, swipe reversed stops
        // it, and swipe completed with no numbers snaps the button back and shows a toast.
        swipeButton.setOnSwipeCompleteListener { isActivated ->
            if (isActivated && phoneNumberManager.getPhoneNumbers().isNotEmpty()) {
                // Le bouton a été glissé complètement (Activé)
                startSmsLoop()
            } else if (!isActivated) {
                // Le bouton a été remis en position initiale (Désactivé)
                stopSendingSms()
            } else {
                // Afficher un toast si aucun numéro n'est enregistré
                swipeButton.reset()
                Toast.makeText(this, "Veuillez enregistrer au moins un numéro de téléphone.", Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        phoneNumberManager.clearFocusOnAllFields()

    }

    override fun onDestroy() {
        super.onDestroy()
        // Context registrations are removed only when the flags say they exist; the
        // LocalBroadcastManager registrations are removed unconditionally afterwards.
        if (stopSmsReceiverRegistered) {
            unregisterReceiver(stopSmsReceiver)
            stopSmsReceiverRegistered = false
        }
        if (smsSentReceiverRegistered) {
            unregisterReceiver(smsSentReceiver)
            smsSentReceiverRegistered = false
        }
        LocalBroadcastManager.getInstance(this).unregisterReceiver(stopSmsReceiver)
        LocalBroadcastManager.getInstance(this).unregisterReceiver(smsSentReceiver)

    }

    private fun initializeViews() {
        durationSpinner = findViewById(R.id.durationSpinner)
        frequencySpinner = findViewById(R.id.frequencySpinner)
        saveNumbersButton = findViewById(R.id.saveNumbersButton)
        lastSmsTime = findViewById(R.id.lastSmsTime)
        helpButton = findViewById(R.id.helpButton)
        clufButton = findViewById(R.id.clufButton)
    }

    private fun initializeManagers() {
        permissionManager = PermissionManager(this)
        phoneNumberManager = PhoneNumberManager(this, findViewById(R.id.phoneNumbersContainer))
        locationManager = LocationManager(this, lastSmsTime)
        smsSender = SmsSender(this)
        smsScheduler = SmsScheduler(this)
        batteryOptimizationManager = BatteryOptimizationManager(this)
    }

    private fun setupUI() {
        setupSaveNumbersButton()
        setupHelpButton()

        findViewById<Button>(R.id.addNumberButton).setOnClickListener {
            phoneNumberManager.addPhoneNumberField()
            // Enabling of the swipe and help buttons is recomputed from the saved numbers after
            // every change to the list.
            updateToggleButtonState()
        }
    }

    private fun setupSaveNumbersButton() {
        saveNumbersButton.setOnClickListener {
            phoneNumberManager.clearFocusOnAllFields()
            phoneNumberManager.savePhoneNumbers()
            hideKeyboard()
            Toast.makeText(this, "Numéros sauvegardés", Toast.LENGTH_SHORT).show()
            updateToggleButtonState()
        }
    }

    private fun setupHelpButton() {
        helpButton.setOnClickListener {
            val clickTime = System.currentTimeMillis()
            // A second click within 500 ms counts as a double tap, e.g. clicks at 1000 and 1400 ms
            // give 400 ≤ 500. lastClickTime is updated on every click, so a third click at 1800 ms
            // triggers again.
            if (clickTime - lastClickTime <= DOUBLE_CLICK_TIME_DELTA) {
                swipeButton.performSwipeRight() // Simuler le swipe
                sendHelpSms()
            }
            lastClickTime = clickTime
        }
    }

    private fun sendHelpSms() {
        val phoneNumbers = phoneNumberManager.getPhoneNumbers()
        if (phoneNumbers.isNotEmpty()) {
            smsSender.sendHelpSms(phoneNumbers)
            // The help SMS goes out immediately, then the regular location loop is started on top
            // of it.
            startSmsLoop()
        } else {
            Toast.makeText(this, "Aucun numéro de téléphone sauvegardé", Toast.LENGTH_SHORT).show()
        }
    }

    private fun startSmsLoop() {
        Log.d("Mainactivity", "procédure startSendingSms activée dans MainActivity.")
        if (isSmsLoopActive) {
            // Si la boucle SMS est déjà active, ne rien faire
            return
        }

        // Both location and SMS permission are required; without either, nothing is saved or sent.
        if (!permissionManager.isLocationPermissionGranted() || !permissionManager.isSmsPermissionGranted()) {
            Toast.makeText(this, "Veuillez accorder les permissions nécessaires", Toast.LENGTH_SHORT).show()
            return
        }
        val phoneNumbers = phoneNumberManager.getPhoneNumbers()
        // Casts the selected spinner items directly to Int, so both spinner adapters must hold Int
        // values or this throws ClassCastException.
        val frequency = frequencySpinner.selectedItem as Int
        val duration = durationSpinner.selectedItem as Int

        val sharedPrefs = getSharedPreferences("SMS_SETTINGS", Context.MODE_PRIVATE)
        // The chosen frequency and duration are persisted under SMS_SETTINGS before any location
        // is requested.
        sharedPrefs.edit()
            .putInt("frequency", frequency)
            .putInt("duration", duration)
            .apply()

        // The first SMS and the schedule both wait for a location fix. With a null location
        // nothing is sent or scheduled, and the loop is marked inactive. A fix that arrives after
        // a stop is dropped.
        val stopsBefore = smsLoopStops
        locationManager.requestNewLocation { location ->
            if (stopsBefore != smsLoopStops) return@requestNewLocation
            if (location != null) {
                smsSender.sendSms(phoneNumbers, location)
                smsScheduler.scheduleSmsSending(phoneNumbers, frequency, duration)
                isSmsLoopActive = true
            } else {
                Toast.makeText(this, "Localisation indisponible", Toast.LENGTH_SHORT).show()
                isSmsLoopActive = false
            }
        }
    }

    private fun stopSendingSms() {
        smsScheduler.cancelScheduledSms()
        smsScheduler.cancelStopSmsAlarm()
        isSmsLoopActive = false
        // Bumping the counter invalidates any location request still in flight from an earlier
        // startSmsLoop.
        smsLoopStops++
        updateToggleButtonState()
        Log.d("Mainactivity", "procédure stopSendingSms activée dans MainActivity.")
    }

    private fun updateToggleButtonState() {
        val phoneNumbers = phoneNumberManager.getPhoneNumbers()
        // Both controls are enabled only when at least one phone number is stored.
        swipeButton.isEnabled = phoneNumbers.isNotEmpty()
        helpButton.isEnabled = phoneNumbers.isNotEmpty()
    }

    fun updateLastSmsTime() {
        // The pattern gives day/month/year with a 24-hour clock and seconds.
        val sdf = SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.getDefault())
        val currentTime = sdf.format(Date())
        lastSmsTime.text = currentTime
        Log.d("Mainactivity", "Mise à jour lastsmstime dans MainActivity.")
    }

    private fun hideKeyboard() {
        // The keyboard is hidden through the focused view's window token, falling back to the
        // decor root view when nothing has focus.
        val view = currentFocus
        if (view != null) {
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        } else {
            // Si aucun champ n'a le focus, cachez le clavier depuis la vue racine
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            val rootView = window.decorView.rootView
            rootView?.let {
                imm.hideSoftInputFromWindow(it.windowToken, 0)
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Results are forwarded so PermissionManager can react to the outcome of
        // requestAllPermissions.
        permissionManager.handlePermissionsResult(requestCode, grantResults)
    }
}
