/*
 * Chooses once, in onCreate, between two modes by reading the fromClufButton extra. In read-only
 * mode only the return button shows, and it closes the screen. In gate mode, accepting with the
 * box ticked writes LicenseAccepted to AppPrefs and then opens MainActivity.
 */
package be.pritanor.protkt

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import be.pritanor.protkt.databinding.ActivityLicenseBinding

/**
 * Shows the licence. Opened by MainActivity's gate, it stores the acceptance and opens MainActivity;
 * opened from the CLUF button ("fromClufButton"), it is only there to be read.
 */
class LicenseActivity : AppCompatActivity() {
    private lateinit var binding: ActivityLicenseBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLicenseBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // A missing extra reads as false, so a plain launch gets the acceptance mode. The early
        // return means the accept and reject listeners are never set in read-only mode.
        if (intent.getBooleanExtra("fromClufButton", false)) {
            binding.cbAcceptLicense.visibility = View.GONE
            binding.btnAccept.visibility = View.GONE
            binding.btnReject.visibility = View.GONE
            binding.btnReturnToMain.visibility = View.VISIBLE
            binding.btnReturnToMain.setOnClickListener { finish() }
            return
        }

        binding.btnReturnToMain.visibility = View.GONE
        binding.btnAccept.setOnClickListener {
            if (binding.cbAcceptLicense.isChecked) {
                // apply() updates the in-memory preferences at once and writes to disk later, so
                // the MainActivity started next already reads true.
                getSharedPreferences("AppPrefs", Context.MODE_PRIVATE).edit()
                    .putBoolean("LicenseAccepted", true)
                    .apply()
                startActivity(Intent(this, MainActivity::class.java))
                // Finishing removes the licence screen from the back stack, so Back from
                // MainActivity does not bring it back.
                finish()
            } else {
                Toast.makeText(this, "Veuillez accepter la licence pour continuer", Toast.LENGTH_SHORT).show()
            }
        }
        // Refuser ferme l'application sans rien enregistrer
        binding.btnReject.setOnClickListener { finishAffinity() }
    }
}
