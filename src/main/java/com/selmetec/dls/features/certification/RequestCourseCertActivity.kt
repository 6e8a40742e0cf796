/*
 * Drives a screen that loads a certificate offer for a completed course, lets the user pick a
 * language and a delivery address, and submits the request after a confirmation dialog. onCreate
 * reads the course name and history id from the launching intent, observes both LiveData fields of
 * RequestCourseCertViewModel and starts the load. showCertification either shows a message or
 * fills both radio groups and enables the send button, which opens CourseCertConfirmDialog.
 * onPaymentConfirmed maps the checked buttons back to language and address ids and submits them,
 * and showCertResponse either allows a retry or offers payment through PayNowDialog.
 */
package com.selmetec.dls.features.certification

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import android.view.View
import android.widget.RadioButton
import android.widget.Toast

import com.selmetec.dls.R
import com.selmetec.dls.databinding.ActivityRequestCourseCertificateBinding
import com.selmetec.dls.features.paynow.PayNowDialog
import com.selmetec.dls.ui.BaseActivity

class RequestCourseCertActivity : BaseActivity(), CourseCertConfirmDialog.Listener {

    private lateinit var binding: ActivityRequestCourseCertificateBinding
    /**
     * Resolved lazily through ViewModelProvider, so the same view model, with its loaded offer and
     * last response, outlives configuration changes of this activity.
     */
    private val certViewModel by lazy { ViewModelProvider(this).get(RequestCourseCertViewModel::class.java) }
    private var courseName = ""
    private var courseHistoryId = 0
    /**
     * Set only when the offer allows a request; onPaymentConfirmed reads its language and address
     * lists and showCertResponse reads its price.
     */
    private var courseCertification: CourseCertification? = null

    companion object {
        @JvmStatic
        fun start(context: Context, courseName: String, courseHistoryId: Int) {
            // The extra keys must match the ones onCreate reads back.
            val starter = Intent(context, RequestCourseCertActivity::class.java)
                .putExtra("extra_course_name", courseName)
                .putExtra("extra_course_history_id", courseHistoryId)
            context.startActivity(starter)
        }

        @JvmStatic
        fun showCertification(activity: RequestCourseCertActivity, courseCertification: CourseCertification?) {
            activity.binding.progressBar.visibility = View.GONE
            // Checks run in order: a null offer shows a toast, a false canOrderCertificate a fixed
            // message, a false canRequest the newest server message (for messages ["a", "b"] it
            // shows "b") or the generic error, and only otherwise the form is filled.
            if(courseCertification == null) {
                Toast.makeText(activity, R.string.error, Toast.LENGTH_SHORT).show()
            } else if (!courseCertification.canOrderCertificate) {
                activity.binding.messagesTextView.visibility = View.VISIBLE
                activity.binding.messagesTextView.setText(R.string.course_certificate_cannot_order)
            } else if (!courseCertification.canRequest) {
                activity.binding.messagesTextView.visibility = View.VISIBLE
                if (courseCertification.messages.isEmpty()) {
                    activity.binding.messagesTextView.setText(R.string.error)
                } else {
                    activity.binding.messagesTextView.text = courseCertification.messages.last()
                }
            } else {
                activity.courseCertification = courseCertification
                val priceStringTemplate = activity.getString(R.string.course_certificate_price)
                val priceString = String.format(priceStringTemplate, courseCertification.price)
                activity.binding.priceTextView.text = priceString
                // Buttons are added in list order, so a button's child index equals its language's
                // list index, which onPaymentConfirmed relies on.
                for (l in courseCertification.languages) {
                    val radioButton = RadioButton(activity)
                    radioButton.text = l.name
                    activity.binding.languagesRadioGroup.addView(radioButton)
                }
                (activity.binding.languagesRadioGroup.getChildAt(0) as RadioButton).isChecked = true
                for (address in courseCertification.addresses) {
                    val radioButton = RadioButton(activity)
                    radioButton.text = address.properAddress
                    activity.binding.addressesRadioGroup.addView(radioButton)
                }
                (activity.binding.addressesRadioGroup.getChildAt(0) as RadioButton).isChecked = true
                // Appends the price in euros, so a price of 25 turns label L into "L (25€)".
                activity.binding.sendRequestCertButton.text = activity.binding.sendRequestCertButton.text.toString() + " (" + courseCertification.price + "€)"
                activity.binding.sendRequestCertButton.isEnabled = true
                activity.binding.sendRequestCertButton.setOnClickListener { v ->
                    showConfirmDialog(courseCertification, activity, v)
                }
            }
        }

        @JvmStatic
        fun showConfirmDialog(courseCertification: CourseCertification, activity: RequestCourseCertActivity, v: View) {
            // Only the price goes to the dialog; this activity implements its Listener, whose
            // onPaymentConfirmed sends the request.
            val confirmDialog = CourseCertConfirmDialog.newInstance(courseCertification.price)
            confirmDialog.show(activity.supportFragmentManager, "CourseCertConfirmDialog")
        }

        private fun onCancelClicked(activity: RequestCourseCertActivity, v: View) {
            activity.onBackPressed()
        }

        @JvmStatic
        fun showCertResponse(activity: RequestCourseCertActivity, courseCertResponse: CourseCertResponse) {
            // The server message is shown first and replaced by a fallback text only when it is
            // empty.
            activity.binding.progressBar.visibility = View.GONE
            activity.binding.messagesTextView.text = courseCertResponse.message
            if(courseCertResponse.error) {
                // Re-enabled so the user can send the request again after a failure.
                activity.binding.sendRequestCertButton.isEnabled = true
                if (courseCertResponse.message.isEmpty()) {
                    activity.binding.messagesTextView.setText(R.string.error)
                }
            } else {
                if (courseCertResponse.message.isEmpty()) {
                    activity.binding.messagesTextView.setText(R.string.course_cert_success)
                }
                val message = activity.getString(R.string.pay_now_cert_message)
                // The payment option is allowed only when paymentAllowed is 1, and the amount is
                // the price of the offer stored by showCertification.
                val dlg: PayNowDialog = PayNowDialog.newInstance(message,
                    courseCertResponse.paymentAllowed == 1,
                    "Izrada sertifikata", activity.courseCertification?.price!!, 0)
                dlg.show(activity.supportFragmentManager, "ListingPaymentDialog")
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityRequestCourseCertificateBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val intent = intent
        // Missing extras fall back to an empty name and history id 0.
        courseName = intent?.getStringExtra("extra_course_name") ?: ""
        courseHistoryId = intent?.getIntExtra("extra_course_history_id", 0) ?: 0
        binding.courseNameTextView.text = courseName
        // LiveData also delivers its current value to a new observer, so after recreation the
        // stored offer is redrawn, while getCertification skips a second fetch.
        certViewModel.requestCertLiveData.observe(this) { info ->
            showCertification(this, info)
        }
        binding.sendRequestCertButton.isEnabled = false
        binding.progressBar.visibility = View.VISIBLE
        binding.messagesTextView.text = ""
        certViewModel.getCertification(this.courseHistoryId)

        // Taken before observing because LiveData replays its latest value; a successful response
        // that arrived before recreation is recognised by identity and only keeps the button
        // disabled instead of reopening PayNowDialog, while errors are shown again.
        val deliveredResponse = certViewModel.certResponseLiveData.value
        certViewModel.certResponseLiveData.observe(this) { response ->
            if (response !== deliveredResponse || response.error) {
                showCertResponse(this, response)
            } else {
                binding.sendRequestCertButton.isEnabled = false
            }
        }

        binding.cancelRequestCertButton.setOnClickListener { v ->
            onCancelClicked(this, v)
        }
    }

    override fun onPaymentConfirmed() {
        // indexOfChild turns the checked button into its position in the group, which is also the
        // index into the languages list.
        val languageIndex = binding.languagesRadioGroup.indexOfChild(findViewById(binding.languagesRadioGroup.checkedRadioButtonId))
        val languageId = courseCertification?.languages?.get(languageIndex)?.id
        val addressIndex = binding.addressesRadioGroup.indexOfChild(findViewById(binding.addressesRadioGroup.checkedRadioButtonId))
        val addressId = courseCertification?.addresses?.get(addressIndex)?.uid
        binding.progressBar.visibility = View.VISIBLE
        // Progress stays visible and sending stays disabled until showCertResponse handles the
        // outcome.
        binding.sendRequestCertButton.isEnabled = false
        certViewModel.requestCertificateForCourse(this.courseHistoryId, languageId!!, addressId!!)
    }
}
