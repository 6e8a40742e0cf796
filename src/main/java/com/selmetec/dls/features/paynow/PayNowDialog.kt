/*
 * Shows a payment prompt built from fragment arguments and lets the user ask for a payment page,
 * which is then opened in another app. newInstance packs the values into a Bundle, and
 * onCreateDialog reads them back and fills the layout. The pay button asks the view model for a
 * URL. The answer comes back through payNowLiveData: a usable URL launches a view intent and
 * dismisses the dialog, and anything else shows an error toast.
 */
package com.selmetec.dls.features.paynow

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider

import com.selmetec.dls.R

class PayNowDialog : DialogFragment() {

    /**
     * Scoped to this fragment, so a request in flight and its last result outlive recreation of
     * the dialog.
     */
    private val payNowViewModel: PayNowViewModel by lazy {
        ViewModelProvider(this).get(PayNowViewModel::class.java)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Needs the arguments set by newInstance, since the !! throws without them; getInt returns
        // 0 for a missing key.
        val message = arguments?.getString(MESSAGE_EXTRA)!!
        val paymentAllowed = arguments?.getBoolean(PAYMENT_ALLOWED_EXTRA) ?: false
        val name = arguments?.getString(NAME_EXTRA)!!
        val price = arguments?.getInt(PRICE_EXTRA)!!
        // A zero here selects the one-argument format below. For example, price 50 with priceDays
        // 30 fills a message expecting both numbers, while priceDays 0 fills only the price.
        val priceDays = arguments?.getInt(PRICE_DAYS)!!

        val view = LayoutInflater.from(context).inflate(R.layout.dialog_listing_payment, null)

        val payNowButton: Button = view.findViewById(R.id.payNowButton)
        val cardsImageView: ImageView = view.findViewById(R.id.cardsImageView)
        val messageTextView: TextView = view.findViewById(R.id.messageTextView)
        val noteTextView: TextView = view.findViewById(R.id.noteTextView)

        // The message takes the price, and also the number of days when one is given
        val messageText = if (priceDays == 0) String.format(message, price) else String.format(message, price, priceDays)

        messageTextView.text = messageText

        // The card image, pay button and note appear together only when payment is allowed;
        // otherwise just the message and OK remain.
        if (paymentAllowed) {
            cardsImageView.visibility = View.VISIBLE
            payNowButton.visibility = View.VISIBLE
            noteTextView.visibility = View.VISIBLE
        } else {
            cardsImageView.visibility = View.GONE
            payNowButton.visibility = View.GONE
            noteTextView.visibility = View.GONE
        }

        // The click only starts the request; its result arrives later through the observer below.
        payNowButton.setOnClickListener { handlePayClick(this, name, price, it) }
        // A null result, which the view model sends on error, and an empty URL both end in the
        // error toast.
        payNowViewModel.payNowLiveData.observe(this) { payNow ->
            if (payNow != null && payNow.url.isNotEmpty()) {
                openPaymentUrl(payNow)
            } else {
                Toast.makeText(context, R.string.error, Toast.LENGTH_SHORT).show()
            }
        }

        return AlertDialog.Builder(context)
            .setView(view)
            .setPositiveButton(R.string.ok) { _, _ -> dismiss() }.show()
    }

    /**
     * Every dismissal, other than one caused by a configuration change, also backs out of the host
     * activity, whether it comes from OK, from a successful payment redirect or from a cancel.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // A rotation recreates the dialog, so backing out then would close the activity still on
        // screen. With no activity attached, the ?. call does nothing.
        if (activity?.isChangingConfigurations != true) {
            activity?.onBackPressed()
        }
    }

    /**
     * Dismissing after the launch also backs out of the host activity, per onDismiss.
     */
    private fun openPaymentUrl(payNow: PayNow) {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(payNow.url)
        startActivity(intent)
        dismiss()
    }

    companion object {
        const val TAG = "ListingPaymentDialog"
        private const val MESSAGE_EXTRA = "message_extra"
        private const val PAYMENT_ALLOWED_EXTRA = "payment_allowed_extra"
        private const val NAME_EXTRA = "name_extra"
        private const val PRICE_EXTRA = "price_extra"
        private const val PRICE_DAYS = "price_days"

        @JvmStatic
        fun handlePayClick(dialog: PayNowDialog, name: String, price: Int, view: View) {
            dialog.payNowViewModel.getPayNowUrl(name, price)
        }

        @JvmStatic
        fun openPaymentUrl(dialog: PayNowDialog, payNow: PayNow) {
            dialog.openPaymentUrl(payNow)
        }

        @JvmStatic
        fun newInstance(message: String, isPaymentAllowed: Boolean, name: String, price: Int, priceDays: Int): PayNowDialog {
            val args = Bundle()
            args.putString(MESSAGE_EXTRA, message)
            args.putBoolean(PAYMENT_ALLOWED_EXTRA, isPaymentAllowed)
            args.putString(NAME_EXTRA, name)
            args.putInt(PRICE_EXTRA, price)
            args.putInt(PRICE_DAYS, priceDays)

            val dialog = PayNowDialog()
            dialog.arguments = args
            return dialog
        }
    }
}
