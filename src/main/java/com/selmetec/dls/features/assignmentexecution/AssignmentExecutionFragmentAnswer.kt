/*
 * Shows an assignment's answer in an editable text box and saves it through AssignmentViewModel.
 * onCreateView reads the answer, the status and the Assignment from the hosting activity's intent
 * extras and fills the editor. It locks editing and hides the save button when the status is 0.
 * onClick builds the view model from the repository singleton and the app executor, shows the
 * progress bar and observes the save result, then asks for the save. A Success state sets the
 * assignment's dataSaved flag, so onCreateView must have loaded assignment before any click.
 */
package com.selmetec.dls.features.assignmentexecution

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.selmetec.dls.DlsApp
import com.selmetec.dls.R
import com.selmetec.dls.common.UiState
import com.selmetec.dls.data.Assignment
import com.selmetec.dls.features.WebApiManager
import kotlin.properties.Delegates

class AssignmentExecutionFragmentAnswer : Fragment(), View.OnClickListener {

    /**
     * Delegates.notNull throws IllegalStateException if the value is read before it is set, and it
     * is set only when the intent carries extras, so the status check in onCreateView throws when
     * there are none.
     */
    private var assignmentStatus by Delegates.notNull<Int>()
    private lateinit var assignmentAnswer: String
    /**
     * onClick reads its id and sets its dataSaved flag, so it has to be loaded from the intent
     * first.
     */
    lateinit var assignment: Assignment
    private lateinit var assignmentViewModel: AssignmentViewModel
    /**
     * Set in onCreateView; the non-null assertions in onClick and in the observer depend on that.
     */
    var progressBar: ProgressBar? = null


    /**
     * Saves the entered answer when the save button is clicked
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.layoutAssignmentAnswerSaveBtn -> {

                val view = this.view

                // With a live view the answer is read again from the editor, so edits made after
                // loading are saved rather than the intent value, and the progress bar stays
                // visible until the observer hides it.
                if (view != null) {
                    assignmentAnswer =
                        requireView().findViewById<EditText>(R.id.editAssignmentAnswerContent).text.toString()
                    progressBar!!.visibility = View.VISIBLE
                } else {
                    assignmentAnswer = ""
                }

                val app: DlsApp = view?.context?.applicationContext as DlsApp
                val assignmentViewModelFactory =
                    AssignmentViewModel.Factory(
                        AssignmentExecutionRepository.getInstance(WebApiManager.get(app)),
                        app.executor
                    )
                // A ViewModelProvider scoped to this fragment returns the same AssignmentViewModel
                // on later clicks, so the factory only builds it on the first click.
                assignmentViewModel = ViewModelProvider(
                    this,
                    assignmentViewModelFactory
                ).get(AssignmentViewModel::class.java)

                // The observer is attached before the save is requested so the resulting state is
                // delivered. Any state hides the progress bar, but only Success sets dataSaved, so
                // an error leaves the flag unchanged.
                assignmentViewModel.getAssignmentSaveExecutionLiveData()
                    .observe(viewLifecycleOwner) { state ->
                        progressBar!!.visibility = View.GONE
                        val adresaFajlova = ArrayList<String>()
                        if (state is UiState.Success<*>) {
                            assignment.dataSaved = true
                        }
                    }
                // Starts the save with the answer text and the assignment id; the outcome arrives
                // through the LiveData observed above.
                assignmentViewModel.getAssignmentSaveTask(assignmentAnswer, assignment.id)

            }


        }

    }


    /**
     * Sets the layout for fragment
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // Inflate the layout for this fragment
        val view: View =
            inflater.inflate(R.layout.fragment_assignment_execution_answer, container, false)

        progressBar = view.findViewById(R.id.progressBar)
        val editAssignmentAnswerContent = view.findViewById<EditText>(R.id.editAssignmentAnswerContent)
        editAssignmentAnswerContent.typeface = DlsApp.fonts.regularTypeface
        // The values come from the activity's intent rather than from fragment arguments, so every
        // fragment in that activity reads the same extras.
        val bundle = requireActivity().intent.extras

        if (bundle != null) {
            // The casts target non-null types, so a missing key makes them throw instead of
            // yielding null.
            assignmentAnswer = bundle.getSerializable("assignmentAnswer") as String
            assignmentStatus = bundle.getSerializable("assignmentStatus") as Int
            assignment = (bundle.getSerializable("assignment") as Assignment?)!!

            editAssignmentAnswerContent.setText(assignmentAnswer)

        }

        val layoutAssignmentAnswerSaveBtn = view.findViewById<View>(R.id.layoutAssignmentAnswerSaveBtn)
        layoutAssignmentAnswerSaveBtn.setOnClickListener(this)

        // Status 0 makes the answer read-only
        if (assignmentStatus == 0) {

            editAssignmentAnswerContent.isEnabled = false
            layoutAssignmentAnswerSaveBtn.visibility = View.GONE

        } else {

            editAssignmentAnswerContent.isEnabled = true
            layoutAssignmentAnswerSaveBtn.visibility = View.VISIBLE

        }

        return view
    }


}
