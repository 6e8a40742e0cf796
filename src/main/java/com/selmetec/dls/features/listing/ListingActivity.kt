/*
 * Shows the listing options as radio buttons, lets the user confirm one, sends it and then opens
 * the payment dialog. onCreate observes the view model's two LiveData streams and requests the
 * listing, and onListingChanged fills the radio group. onSendClick opens ListingConfirmDialog,
 * whose confirm callback onPaymentConfirmed asks the view model to send the choice, and
 * onSendListingChanged then opens PayNowDialog. The sendResultShown flag is saved across
 * recreation so that a replayed send result does not open the payment dialog again.
 */
package com.selmetec.dls.features.listing

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import android.view.View
import android.widget.RadioButton
import com.selmetec.dls.R
import com.selmetec.dls.databinding.ActivityListingBinding
import com.selmetec.dls.features.paynow.PayNowDialog
import com.selmetec.dls.ui.BaseActivity

class ListingActivity : BaseActivity(), ListingConfirmDialog.Listener {

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, ListingActivity::class.java)
            context.startActivity(intent)
        }
    }

    private lateinit var binding: ActivityListingBinding
    // View model scoped to this activity
    private val listingViewModel: ListingViewModel by lazy {
        ViewModelProvider(this).get(ListingViewModel::class.java)
    }
    /**
     * Set only when the listing may be issued; its data order matches the radio buttons' order,
     * which both selection lookups rely on.
     */
    private var listing: Listing? = null
    // True once the current send result has opened the payment dialog
    private var sendResultShown = false

    /**
     * Receives the view model's listing, or null after an error; a null listing and a forbidden
     * listing both show a message instead of options.
     */
    fun onListingChanged(listing: Listing?) {
        binding.progressBar.visibility = View.GONE

        if (listing == null) {
            binding.messageTextView.visibility = View.VISIBLE
            binding.messageTextView.setText(R.string.error)
        } else if (!listing.canIssue) {
            binding.messageTextView.visibility = View.VISIBLE
            binding.messageTextView.text = listing.forbiddenReason
        } else {
            this.listing = listing
            // Buttons are added in data order, so a child's index in the group maps back to
            // data[index].
            for (data in listing.data) {
                val radioButton = RadioButton(this)
                radioButton.text = data.properName
                binding.listingsRadioGroup.addView(radioButton)
            }
            (binding.listingsRadioGroup.getChildAt(0) as RadioButton).isChecked = true
            binding.sendListingButton.isEnabled = true
        }
    }

    fun onSendListingChanged(send: ListingSend?) {
        binding.progressBar.visibility = View.GONE

        // isSaved 0 is treated as a failure, the same as a null result.
        if (send == null || send.isSaved == 0) {
            binding.messageTextView.visibility = View.VISIBLE
            binding.messageTextView.setText(R.string.error)
        } else {
            binding.sendListingButton.isEnabled = false
            // LiveData replays the last result to a new observer after recreation, and this flag
            // keeps that replay from showing the dialog a second time.
            if (sendResultShown) {
                return
            }
            sendResultShown = true
            // Finds the chosen option by its position in the group, which matches listing.data.
            val selectedIndex = binding.listingsRadioGroup.indexOfChild(
                    findViewById(binding.listingsRadioGroup.checkedRadioButtonId))
            val listingData = listing!!.data[selectedIndex]
            val messageFormat = getString(R.string.pay_now_listing_message)
            PayNowDialog.newInstance(
                    messageFormat,
                    send.paymentAllowed == 1,
                    listingData.name,
                    listingData.price,
                    0
            ).show(supportFragmentManager, "ListingPaymentDialog")
        }
    }

    fun onCancelClick(view: View) {
        onBackPressed()
    }

    fun onSendClick(view: View) {
        if (listing == null) {
            return
        }

        val selectedIndex = binding.listingsRadioGroup.indexOfChild(
                findViewById(binding.listingsRadioGroup.checkedRadioButtonId))
        val listingData = listing!!.data[selectedIndex]
        ListingConfirmDialog.newInstance(listingData).show(supportFragmentManager, "ListingConfirmDialog")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restored before observing, because observing can at once redeliver a stored send result.
        sendResultShown = savedInstanceState?.getBoolean("sendResultShown") ?: false

        binding = ActivityListingBinding.inflate(layoutInflater)
        setContentView(binding.root)

        listingViewModel.listingLiveData.observe(this) { onListingChanged(it) }
        listingViewModel.sendListingLiveData.observe(this) { onSendListingChanged(it) }
        binding.cancelListingButton.setOnClickListener { onCancelClick(it) }
        binding.sendListingButton.setOnClickListener { onSendClick(it) }

        binding.progressBar.visibility = View.VISIBLE
        // The view model skips the request if it already holds a listing, and the replayed value
        // then hides the progress bar.
        listingViewModel.getListing()
    }

    override fun onPaymentConfirmed(listingUid: String) {
        binding.progressBar.visibility = View.VISIBLE
        // Cleared so that the result of this new send opens the payment dialog.
        sendResultShown = false
        listingViewModel.sendListing(listingUid)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("sendResultShown", sendResultShown)
    }
}
