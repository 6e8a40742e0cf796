/*
 * Asks the user to confirm a payment for course certificate creation and tells the hosting
 * activity when they accept. newInstance stores the price in the arguments, onCreateDialog formats
 * it into the message, and the listener set in onAttach and cleared in onDetach receives the
 * confirm tap.
 */
package com.selmetec.dls.features.certification

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.selmetec.dls.R

class CourseCertConfirmDialog : DialogFragment() {

    var listener: Listener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The hosting activity must implement Listener
        listener = context as Listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The price is there only when the dialog is created through newInstance, which puts it
        // under this key.
        val priceExtra = arguments!!.getInt(EXTRA_PRICE)

        return AlertDialog.Builder(context)
            .setTitle(getString(R.string.payment_confirm_title))
            .setMessage(String.format(
                    getString(R.string.payment_confirm_message),
                    priceExtra,
                    getString(R.string.course_certificate_creation)))
            .setPositiveButton("Confirm") { _, _ ->
                listener?.onPaymentConfirmed()
            }
            .setNegativeButton("Cancel", null)
            .create()
    }

    override fun onDetach() {
        listener = null
        super.onDetach()
    }

    interface Listener {
        fun onPaymentConfirmed()
    }

    companion object {
        const val TAG = "CourseCertConfirmDialog"
        private const val EXTRA_PRICE = "price_extra"

        fun newInstance(price: Int) = CourseCertConfirmDialog().apply {
            arguments = Bundle().apply {
                putInt(EXTRA_PRICE, price)
            }
        }
    }
}
