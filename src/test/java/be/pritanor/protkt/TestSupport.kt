/*
 * Robolectric test helpers that bring the app into a usable state and drive it the way a user and
 * the system would. readyMainScreen chains the steps: it grants permissions, turns the GPS
 * provider on, accepts the licence to reach MainActivity and then fills and saves the number rows.
 * simulatePosition then delivers a fix, and lastSms and alarmManager read back what the app sent
 * or scheduled. All of these helpers work on the shared Robolectric application and its shadowed
 * system services, so anything one helper sets up is visible to the others.
 */
package be.pritanor.protkt

import android.Manifest
import android.app.Activity
import android.app.AlarmManager
import android.content.Intent
import android.content.pm.PackageManager
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.os.PowerManager
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.telephony.SmsManager
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlarmManager

/** Grants every runtime permission, exact alarms and the battery exemption. */
fun grantEverything() {
    val app = RuntimeEnvironment.getApplication()
    shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION,
        Manifest.permission.SEND_SMS, Manifest.permission.POST_NOTIFICATIONS)
    ShadowAlarmManager.setCanScheduleExactAlarms(true)
    shadowOf(app.getSystemService(Context.POWER_SERVICE) as PowerManager).setIgnoringBatteryOptimizations(app.packageName, true)
}

/** Accepts the licence on its screen, as a user does, and opens the MainActivity that it starts. */
fun openMainScreen(): ActivityController<MainActivity> {
    val license = Robolectric.buildActivity(LicenseActivity::class.java).setup().get()
    license.findViewById<CheckBox>(R.id.cbAcceptLicense).isChecked = true
    license.findViewById<Button>(R.id.btnAccept).performClick()
    // The intent that the accept click started is handed to MainActivity, so the main screen opens
    // with exactly what the licence screen launched.
    return Robolectric.buildActivity(MainActivity::class.java, shadowOf(license).nextStartedActivity).setup()
}

/** Drags across the view from one fraction of its width to another, then releases. */
fun drag(view: View, from: Float, to: Float) {
    val time = SystemClock.uptimeMillis()
    val y = view.height / 2f
    // All three events share one timestamp and half the view's height. For example, with from 0.1
    // and to 0.9 on a 200 px wide view, DOWN lands at x 20, and MOVE and UP land at x 180.
    listOf(MotionEvent.ACTION_DOWN to from, MotionEvent.ACTION_MOVE to to, MotionEvent.ACTION_UP to to).forEach { (action, at) ->
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, action, at * view.width, y, 0))
    }
}

/** Answers the pending permission dialog of the activity, as the system does. */
fun answerPermissionRequest(activity: Activity, granted: Boolean) {
    // The permissions are granted before the result is delivered, so a permission check made in
    // the result callback agrees with that result.
    val names = shadowOf(activity).lastRequestedPermission.requestedPermissions
    if (granted) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*names)
    // Queued activity starts are consumed until the permission request appears. Starts queued
    // before it are dropped, and first throws if the queue empties without one.
    val dialog = generateSequence { shadowOf(activity).nextStartedActivityForResult }
        .first { it.intent.action == "android.content.pm.action.REQUEST_PERMISSIONS" }
    // Holds one entry per requested name, and every entry carries the same answer.
    val results = IntArray(names.size) { if (granted) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED }
    shadowOf(activity).receiveResult(dialog.intent, Activity.RESULT_OK, Intent()
        .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
        .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results))
}

val phoneNumbers = listOf("+32470000001", "+32470000002")

/** Everything granted, GPS on, the licence accepted and [phoneNumbers] typed in and saved. */
fun readyMainScreen(): MainActivity {
    grantEverything()
    shadowOf(platformLocationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
    val main = openMainScreen().get()
    val rows = main.findViewById<LinearLayout>(R.id.phoneNumbersContainer)
    // Row 0 already exists, so each later number first adds a row. With two numbers that means one
    // click, and then each row's first child is cast to EditText.
    phoneNumbers.forEachIndexed { i, number ->
        if (i > 0) main.findViewById<Button>(R.id.addNumberButton).performClick()
        ((rows.getChildAt(i) as LinearLayout).getChildAt(0) as EditText).setText(number)
    }
    main.findViewById<Button>(R.id.saveNumbersButton).performClick()
    return main
}

fun platformLocationManager() =
    RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE) as LocationManager

/** A GPS fix in Brussels reaches whoever waits for one. */
fun simulatePosition() {
    shadowOf(platformLocationManager()).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
        latitude = 50.85
        longitude = 4.35
        // Both clocks are set to now, so the fix reads as current rather than stale.
        time = System.currentTimeMillis()
        elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
    })
    // Running the queued main-looper work delivers the fix to listeners before this helper
    // returns.
    shadowOf(Looper.getMainLooper()).idle()
}

/**
 * The coordinates in the link match those given by simulatePosition.
 */
const val POSITION_SMS = "Voici mon dernier relevé de position : https://maps.google.com/?q=50.85,4.35"

fun alarmManager() = shadowOf(RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE) as AlarmManager)

/**
 * Returns null when no text message has been sent.
 */
fun lastSms(): String? = shadowOf(SmsManager.getDefault()).lastSentTextMessageParams?.text
