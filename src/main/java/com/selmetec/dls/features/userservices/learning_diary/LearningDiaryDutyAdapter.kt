/*
 * Shows a course's learning-diary duties in a RecyclerView, one row per duty with its type and
 * name and its recommended, planned and finish dates. setData replaces the whole backing list.
 * changePlannedDate only asks RecyclerView to rebind one row, so a new date appears only if it is
 * already stored in that list entry. Rows never change data themselves: tapping a date posts
 * OpenDateAndNotesDialogEvent on the default EventBus, and the flag in the event says whether the
 * date may be edited.
 */
package com.selmetec.dls.features.userservices.learning_diary

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.core.content.ContextCompat
import com.selmetec.dls.databinding.ItemLearningDiaryDutyBinding
import org.greenrobot.eventbus.EventBus

class LearningDiaryDutyAdapter(private val duties: ArrayList<LearningDiaryPosDuty> = ArrayList()) :
    RecyclerView.Adapter<LearningDiaryDutyAdapter.DutyHolder>() {

    /**
     * Copies the given items into the owned list instead of keeping the caller's list, then
     * redraws every row.
     */
    fun setData(duties: List<LearningDiaryPosDuty>) {
        this.duties.clear()
        this.duties.addAll(duties)
        super.notifyDataSetChanged()
    }

    override fun onCreateViewHolder(root: ViewGroup, viewType: Int): DutyHolder {
        val binding = ItemLearningDiaryDutyBinding.inflate(
            LayoutInflater.from(root.context), root, false)

        return DutyHolder(binding)
    }

    override fun onBindViewHolder(holder: DutyHolder, position: Int) {
        holder.bind(duties[position])
    }

    override fun getItemCount(): Int {
        return duties.size
    }

    fun changePlannedDate(dutyId: Int) {
        // indexOfFirst gives -1 when no duty has this id, so nothing is redrawn. With duplicate
        // ids only the first match is refreshed.
        with(duties.indexOfFirst { it.id == dutyId }) {
            if (this >= 0) {
                notifyItemChanged(this)
            }
        }
    }

    class DutyHolder(private val binding: ItemLearningDiaryDutyBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(duty: LearningDiaryPosDuty) = with(binding) {
            dutyTypeAndNameTextView.text = duty.typeAndName

            // Each date is formatted and coloured by the duty itself, so the row needs no date
            // logic of its own.
            with(duty.dateToString(duty.recommendedDate)) {
                recommendedDateButton.text = this
            }

            recommendedDateButton.setTextColor(
                ContextCompat.getColor(root.context, duty.dateColor(duty.recommendedDate))
            )

            with(duty.dateToString(duty.plannedDate)) {
                plannedDateButton.text = this
            }

            plannedDateButton.setTextColor(
                ContextCompat.getColor(root.context, duty.dateColor(duty.plannedDate))
            )

            // A finish date of 0L marks an unfinished duty. Only then can its dates be tapped.
            if (duty.finishDate == 0L) {
                // INVISIBLE rather than GONE keeps the button's space, so rows stay aligned
                // whether or not a duty is finished.
                finishDateButton.visibility = View.INVISIBLE
                recommendedDateButton.isClickable = true
                // the recommended date opens the dialog read-only
                recommendedDateButton.setOnClickListener {
                    EventBus.getDefault().post(OpenDateAndNotesDialogEvent(duty, false))
                }
                plannedDateButton.isClickable = true
                plannedDateButton.setOnClickListener {
                    // The planned date opens the dialog with changeable = true.
                    EventBus.getDefault().post(OpenDateAndNotesDialogEvent(duty, true))
                }
            } else {
                finishDateButton.visibility = View.VISIBLE
                with(duty.dateToString(duty.finishDate)) {
                    finishDateButton.text = this
                }
                // Finished duties are made non-clickable instead of having their listeners
                // removed, so a recycled holder's old listener does not fire.
                plannedDateButton.isClickable = false
                recommendedDateButton.isClickable = false
            }

        }

    }

}
