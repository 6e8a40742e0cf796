/*
 * Asks for a finance PIN in an AlertDialog, sends it through FinancePinViewModel and opens
 * FinanceActivity once the reply says the user is logged in. The progress bar shows while a
 * request runs and hides on any reply. Any other reply shows an error toast and leaves the dialog
 * open.
 */
package com.selmetec.dls.features.finance.pin

import android.os.Bundle
import android.app.Dialog
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.selmetec.dls.R
import com.selmetec.dls.databinding.DialogFinancePinBinding
import com.selmetec.dls.features.finance.FinanceActivity

class FinancePinDialog : DialogFragment() {
  companion object {
    const val TAG="FinancePinDialog"

    @JvmStatic
    fun onOkClick(binding: DialogFinancePinBinding, dialog: FinancePinDialog, view: View) {
      binding.pinEditText.text.toString().let {
        if(it.length<4) {
          binding.pinEditText.error=""
          return
        }
        binding.progressBar.visibility = View.VISIBLE
        dialog.pinViewModel.pinLogin(it)
      }
    }
  }

  private val pinViewModel by lazy { ViewModelProvider(this).get(FinancePinViewModel::class.java) }

  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
    DialogFinancePinBinding.inflate(LayoutInflater.from(context))
      .apply {
        // Observes with the fragment as owner. A null value from a failed request hides progress
        // and shows the error toast.
        pinViewModel.financePinLiveData.observe(this@FinancePinDialog, Observer { financePin ->
          progressBar.visibility = View.INVISIBLE
          if(financePin?.loggedIn == true)
            FinanceActivity.start(context).also { this@FinancePinDialog.dismiss() }
          else
            Toast.makeText(context, R.string.error_unknown, Toast.LENGTH_SHORT).show()
        })
        okButton.setOnClickListener { onOkClick(this, this@FinancePinDialog, it) }
        cancelButton.setOnClickListener { this@FinancePinDialog.dismiss() }
      }.let {
        AlertDialog.Builder(requireContext()).setView(it.root).create()
      }
}
