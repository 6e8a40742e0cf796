/*
 * Backs the absence list. It keeps its own list of rows, which setData replaces wholesale before
 * redrawing every item. Each holder shows the subject name, a reformatted date and an icon for
 * whether the absence was excused.
 */
package com.selmetec.dls.features.schoolattendance

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.selmetec.dls.R
import com.selmetec.dls.databinding.ItemAbsenceBinding

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

class AbsenceAdapter(private val absences: ArrayList<Absence> = arrayListOf()) : RecyclerView.Adapter<AbsenceAdapter.AbsenceHolder>() {

    override fun onBindViewHolder(holder: AbsenceHolder, position: Int) {
        holder.bind(absences[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AbsenceHolder {
        val binding = ItemAbsenceBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return AbsenceHolder(binding)
    }

    override fun getItemCount() = absences.size

    /**
     * Copies the items into the adapter's own list, so later changes to the caller's list don't
     * reach it.
     */
    fun setData(absences: List<Absence>) {
        this.absences.clear()
        this.absences.addAll(absences)
        notifyDataSetChanged()
    }

    class AbsenceHolder(private val binding: ItemAbsenceBinding) : RecyclerView.ViewHolder(binding.root) {
        private val sdfFrom = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        private val sdfTo = SimpleDateFormat("dd.MM.yyyy.", Locale.getDefault())

        /**
         * Turns a yyyy-MM-dd string into day.month.year with a trailing dot. Each of the three
         * caught exceptions gives an empty string: unparsable text, the string fallback rejected
         * by format, or a null date. A bad record then shows a blank date instead of breaking the
         * bind.
         */
        private fun getProperDate(date: String): String {
            return try {
                sdfTo.format(sdfFrom.parse(date) ?: "")
            } catch (e: ParseException) {
                ""
            } catch (e: IllegalArgumentException) {
                ""
            } catch (e: NullPointerException) {
                ""
            }
        }

        fun bind(absence: Absence) {
            binding.nameTextView.text = absence.name
            binding.dateTextView.text = getProperDate(absence.date)
            binding.absenceIconImageView.setImageResource(if (absence.excused) R.drawable.ic_check_green_24dp else R.drawable.ic_close_red_24dp)
        }
    }
}
