/*
 * Shows a dialog that extends the course passed in through newInstance, in one of two ways chosen
 * by the course's extendOption. Option 1 gives a simple confirm dialog whose positive button asks
 * the view model for a free extension. Any other option inflates a custom layout, subscribes to
 * the view model's payment data and then requests it. The returned prices fill PeriodAdapter, and
 * picking a row enables the extend button. That button stores the chosen price on the view model,
 * requests the paid extension with the price's ordinal and closes the dialog. The view model
 * belongs to the parent fragment, so it outlives this dialog.
 */
package com.selmetec.dls.ui.courselist

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ListView
import android.widget.RadioButton
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer

import com.selmetec.dls.DlsApp
import com.selmetec.dls.R
import com.selmetec.dls.common.UiState
import com.selmetec.dls.data.Course
import com.selmetec.dls.features.WebApiManager
import com.selmetec.dls.ui.courselist.courseoptions.ExtendCourseRepository
import com.selmetec.dls.ui.courselist.courseoptions.ExtendCourseViewModel
import com.selmetec.dls.ui.courselist.courseoptions.ExtendPaymentData

import androidx.appcompat.app.AlertDialog

/**
 * Dialog for extending a course, either free of charge or paid.
 */
class ExtendCourseDialog : DialogFragment() {

    /**
     * Assigned in onCreateDialog from a provider scoped to the parent fragment, so the parent and
     * this dialog get the same instance.
     */
    lateinit var extendCourseViewModel: ExtendCourseViewModel


    /**
     * Null until onCreateDialog reads it back from the arguments; every later use dereferences it
     * with !!.
     */
    var course: Course? = null


    var periodAdapter: PeriodAdapter? = null


    /**
     * Stays null until a period row is clicked; the extend button is disabled until then, so the
     * !! in its click handler only runs after a pick.
     */
    private var selectedPrice: ExtendPaymentData.Price? = null


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // requireArguments throws if the dialog was created without arguments, which newInstance
        // always sets.
        course = requireArguments().getSerializable(COURSE_EXTRA) as Course?
        val app = context?.applicationContext as DlsApp
        val webServicesApi = WebApiManager.get(app)
        // The view model is shared with the parent fragment:
        extendCourseViewModel = ViewModelProvider(
                requireParentFragment(),
                ExtendCourseViewModel.Factory(
                        ExtendCourseRepository.getInstance(webServicesApi),
                        app.executor,
                ),
        ).get(ExtendCourseViewModel::class.java)

        // Only the value 1 gives the free path; every other value, including 0, goes to the paid
        // layout.
        return when (course!!.extendOption) {
            1 -> {
                val builder = AlertDialog.Builder(requireContext())
                        .setTitle(course!!.name)
                // Dialog message:
                builder.setMessage(R.string.course_options_extend_message)
                builder
                        .setPositiveButton(R.string.course_options_extend) { _, _ ->
                            extendCourseViewModel.getExtendCourseFree(course!!.historyId)
                        }
                        .setNegativeButton(R.string.cancel, null)
                        .create()
            }
            else -> {
                // Inflated without a parent because the AlertDialog takes the view through
                // setView.
                val rootView = LayoutInflater.from(context).inflate(R.layout.dialog_extend_course_paid, null)
                val dialog = AlertDialog.Builder(requireContext())
                        .setTitle(course!!.name)
                        .setView(rootView)
                        .create()

                rootView.apply {
                    val messageTextView = findViewById<TextView>(R.id.messageTextView)
                    val contentListView = findViewById<ListView>(R.id.extendPeriodListView)
                    val buttonTextView = findViewById<Button>(R.id.extendButton)
                    val dismissButton = findViewById<Button>(R.id.cancelButton)

                    // Kept disabled until a period is picked, because its handler needs
                    // selectedPrice.
                    buttonTextView.isEnabled = false
                    messageTextView.setText(R.string.course_extend_payment_1)
                    periodAdapter = PeriodAdapter(requireContext())
                    contentListView.adapter = periodAdapter

                    dismissButton.setOnClickListener {
                        dismiss()
                    }

                    // Registered with the dialog as lifecycle owner before getPayData is called;
                    // LiveData also delivers any value it already holds as soon as this observer
                    // starts.
                    extendCourseViewModel.payDataLiveData.observe(this@ExtendCourseDialog, Observer<UiState<ExtendPaymentData>> {
                        // Payment data retrieved:
                        if (it is UiState.Success) {
                            // When extension is not possible, only the message changes; the
                            // adapter stays empty and the extend button stays disabled.
                            if (!it.data.canExtend) {
                                messageTextView.text = this@ExtendCourseDialog.context?.getString(R.string.course_extension_unavailable)
                                extendCourseViewModel.clearPaidData()
                                return@Observer
                            }
                            periodAdapter!!.setData(it.data.prices)
                            // The listener uses this Success's price list, which is the same list
                            // passed to the adapter, so row i maps to prices[i]. Clicking row 2
                            // checks only that radio button, stores prices[2] and writes its price
                            // and days into the message.
                            contentListView.setOnItemClickListener { _, _, i, _ ->
                                periodAdapter!!.setSelection(i)
                                selectedPrice = it.data.prices[i]
                                buttonTextView.isEnabled = true
                                messageTextView.text = String.format(
                                        getString(R.string.course_extend_payment_2),
                                        selectedPrice!!.price,
                                        selectedPrice!!.days,
                                )
                            }
                            buttonTextView.setOnClickListener {
                                // The price is saved on the shared view model before the request
                                // and before dismiss, so it is still available after the dialog is
                                // gone.
                                extendCourseViewModel.price = selectedPrice!!
                                extendCourseViewModel.getExtendCoursePay(course!!.historyId, selectedPrice!!.ordinal, course!!.name)
                                dismiss()
                            }
                        } else if (it is UiState.Error) {
                            // A failed load only shows a toast; the dialog stays open with an
                            // empty list.
                            Toast.makeText(this@ExtendCourseDialog.context, it.getMessage(requireContext()), Toast.LENGTH_LONG).show()
                        }
                    })

                    // Retrieve payment data:
                    extendCourseViewModel.getPayData()
                }
                dialog
            }
        }
    }

    /**
     * Keeps its own items list and a parallel selection array instead of the ArrayAdapter storage,
     * which is why getCount is overridden.
     */
    class PeriodAdapter(context: Context) : ArrayAdapter<ExtendPaymentData.Price>(context, R.layout.item_period) {

        var items: MutableList<ExtendPaymentData.Price> = mutableListOf()
        /**
         * Created by setData; getView is not reached before that because getCount returns 0 while
         * items is empty.
         */
        lateinit var selection: BooleanArray


        /**
         * Single choice: with 3 items and position 1 the array becomes [false, true, false], and
         * the list is redrawn.
         */
        fun setSelection(position: Int) {
            selection.indices.forEach {
                selection[it] = it == position
            }
            this.notifyDataSetChanged()
        }


        override fun getCount(): Int {
            return items.size
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            // Reuses the recycled row when one is given and inflates a new one only otherwise.
            val rootView = convertView ?: LayoutInflater.from(context).inflate(R.layout.item_period, parent, false)

            rootView.apply {
                val periodTextView = findViewById<TextView>(R.id.periodTextView)
                val selectionRadioButton = findViewById<RadioButton>(R.id.selectionRadioButton)
                val period = items[position]

                periodTextView.text = "${period.days} ${this@PeriodAdapter.context.getString(R.string.finance_days)} (${period.price} EUR)"
                selectionRadioButton.isChecked = selection[position]
            }
            return rootView
        }

        /**
         * A null list throws at the !!; each call replaces all items and resets every selection to
         * false.
         */
        fun setData(data: List<ExtendPaymentData.Price>?) {
            items.clear()
            items.addAll(data!!)
            selection = BooleanArray(items.size)
            this.notifyDataSetChanged()
        }

    }

    companion object {

        private const val COURSE_EXTRA = "extra_course"

        const val TAG = "ExtendCourseDialog"

        /**
         * Stores the course as a Serializable under COURSE_EXTRA, the key onCreateDialog reads
         * back.
         */
        fun newInstance(course: Course): ExtendCourseDialog {
            val arguments = Bundle()
            val dialog = ExtendCourseDialog()
            arguments.putSerializable(COURSE_EXTRA, course)
            dialog.arguments = arguments

            return dialog
        }
    }

}
