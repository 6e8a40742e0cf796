/*
 * Lets the user pick one language of a program certification and ask the server for a certificate,
 * then shows the server's reply. start packs the ProgramCertification into the intent, and
 * onCreate reads it back and builds one radio button per language. onCreate also wires the buttons
 * and the view model's LiveData to the companion handlers. A send click disables the button and
 * hands the chosen language id to RequestProgramCertViewModel. The reply handler hides the
 * progress bar, shows a message and re-enables sending only on error. Whether the send button is
 * enabled survives a configuration change.
 */
package com.selmetec.dls.features.certification

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import android.view.View
import android.widget.RadioButton
import com.selmetec.dls.R
import com.selmetec.dls.databinding.ActivityRequestProgramCertificateBinding
import com.selmetec.dls.ui.BaseActivity

class RequestProgramCertActivity : BaseActivity() {

    companion object {
        @JvmStatic
        fun start(context: Context, programCertification: ProgramCertification) {
            // The ProgramCertification goes in under the key that onCreate reads, so every launch
            // must go through this method.
            Intent(context, RequestProgramCertActivity::class.java).let { intent ->
                intent.putExtra("extra_program_certification", programCertification)
                context.startActivity(intent)
            }
        }

        @JvmStatic
        fun onSendRequestButtonClick(activity: RequestProgramCertActivity, view: View) = with(activity) {
            // The checked button's position in the group maps back to
            // programCertification.languages, which works because the group holds only the buttons
            // added in onCreate.
            val indexOfChild = binding.languagesRadioGroup.indexOfChild(
                findViewById<View>(binding.languagesRadioGroup.checkedRadioButtonId)
            )
            val language = programCertification.languages[indexOfChild]
            binding.progressBar.visibility = View.VISIBLE
            // Disabled until a reply arrives so a second tap can't send a duplicate request; only
            // an error reply turns it back on.
            binding.sendRequestCertButton.isEnabled = false
            certViewModel.requestCertificateForProgram(language.id)
        }

        @JvmStatic
        fun onCertResponse(activity: RequestProgramCertActivity, response: ProgramCertResponse) = with(activity) {
            binding.progressBar.visibility = View.GONE
            binding.messagesTextView.visibility = View.VISIBLE
            binding.messagesTextView.text = response.message
            // On success the send button stays disabled, since the certificate has already been
            // requested.
            if (response.error) {
                binding.sendRequestCertButton.isEnabled = true
                if (response.message.isEmpty())
                    binding.messagesTextView.setText(R.string.error)
            } else {
                if (response.message.isEmpty())
                    binding.messagesTextView.setText(R.string.course_cert_success)
            }
        }

        @JvmStatic
        fun onCancelButtonClick(activity: RequestProgramCertActivity, view: View) {
            // Cancel just leaves the screen; a request already sent is not withdrawn.
            activity.onBackPressed()
        }
    }

    private lateinit var binding: ActivityRequestProgramCertificateBinding
    /**
     * ViewModelProvider(this) returns the same view model after a rotation, so a reply to a
     * request made before it still reaches the new activity.
     */
    private val certViewModel by lazy {
        ViewModelProvider(this).get(RequestProgramCertViewModel::class.java)
    }

    private lateinit var programCertification: ProgramCertification

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityRequestProgramCertificateBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The extra must be present; a launch without it throws here.
        programCertification = intent?.getParcelableExtra<ProgramCertification>("extra_program_certification")!!

        binding.priceTextView.text = getString(R.string.program_cert_message)

        for (language in programCertification.languages) {
            val radioButton = RadioButton(this)
            radioButton.text = language.name
            binding.languagesRadioGroup.addView(radioButton)
        }
        (binding.languagesRadioGroup.getChildAt(0) as RadioButton).isChecked = true

        // Absent on a first launch, so sending starts enabled.
        binding.sendRequestCertButton.isEnabled = savedInstanceState?.getBoolean("send_enabled", true) ?: true

        binding.sendRequestCertButton.setOnClickListener { onSendRequestButtonClick(this, it) }

        // LiveData hands its last value to a new observer, so after a rotation the previous reply
        // is shown again.
        certViewModel.certResponseLiveData.observe(this) { onCertResponse(this, it) }

        binding.cancelRequestCertButton.setOnClickListener { onCancelButtonClick(this, it) }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Kept off across a configuration change only; a fresh process has no request in flight.
        outState.putBoolean("send_enabled", binding.sendRequestCertButton.isEnabled || !isChangingConfigurations)
    }
}
