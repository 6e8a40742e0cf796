/*
 * Asks the user to confirm one listing option before it is sent. newInstance stores the option in
 * the fragment arguments as a Parcelable, and onCreateDialog reads it back to build the title,
 * message and buttons. Confirm hands the option's uid to the host, which onAttach takes as the
 * Listener; onDetach drops that reference.
 */
package com.selmetec.dls.features.listing

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.selmetec.dls.R

class ListingConfirmDialog : DialogFragment() {

    companion object {
        const val TAG = "ListingConfirmDialog"

        fun newInstance(listingData: Listing.Data): ListingConfirmDialog {
            val args = Bundle()
            args.putParcelable("listing_data_extra", listingData)
            val fragment = ListingConfirmDialog()
            fragment.arguments = args
            return fragment
        }
    }

    interface Listener {
        fun onPaymentConfirmed(listingUid: String)
    }

    var listener: Listener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The hosting context must implement Listener; otherwise this cast throws
        // ClassCastException.
        listener = context as Listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val listingData = arguments!!.getParcelable<Listing.Data>("listing_data_extra")!!
        val builder = AlertDialog.Builder(context)
            .setTitle(getString(R.string.payment_confirm_title))
        val messageFormat = getString(R.string.payment_confirm_message)
        // The price goes in as a string first and the name second, so the format's placeholders
        // must take them in that order.
        val message = String.format(messageFormat, listingData.price.toString(), listingData.name)
        return builder.setMessage(message)
            .setPositiveButton("Confirm") { _: DialogInterface, _: Int ->
                listener?.onPaymentConfirmed(listingData.uid)
            }
            .setNegativeButton("Cancel", null)
            .create()
    }

    override fun onDetach() {
        listener = null
        super.onDetach()
    }
}
