/*
 * Confirmation dialog for deleting the profile: the positive button calls deleteUser on the given
 * listener, or on the parent fragment when there is none, and the negative button only dismisses.
 * The layout binding becomes the view of an AlertDialog.
 */
package com.selmetec.dls.ui.personalrecord

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.selmetec.dls.databinding.DialogDeleteProfileBinding

class DeleteDialog(
    // A recreated dialog is built with no listener and calls the fragment that shows it.
    private val listener: Listener? = null
) : DialogFragment() {
    interface Listener {
        fun deleteUser()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val binding =
            DialogDeleteProfileBinding.inflate(LayoutInflater.from(context))

        // This button does not dismiss the dialog, and the cast throws if the parent fragment is
        // missing or is not a Listener.
        binding.dialogDeletePositiveButton.setOnClickListener {
            (listener ?: parentFragment as Listener).deleteUser()
        }
        binding.dialogDeleteNegativeButton.setOnClickListener {
            dismiss()
        }

        val builder = AlertDialog.Builder(requireContext())
        builder.setView(binding.root)

        return builder.create()
    }

    companion object {
        @JvmStatic
        fun newInstance(listener: Listener) = DeleteDialog(listener)
    }
}
