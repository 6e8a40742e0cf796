/*
 * Parcelable course record holding the date range and duties that the learning diary charts read.
 */
package com.selmetec.dls.features.userservices.learning_diary

import android.annotation.SuppressLint
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@SuppressLint("ParcelCreator")
@Parcelize
data class LearningDiaryPosCourse(
    val id : Int = 0,
    var name : String = "",
    var credits : Double = 0.0,
    var startDate : Long = 0,
    var endDate : Long = 0,
    var duties : ArrayList<LearningDiaryPosDuty> = ArrayList()
): Parcelable {

    /**
     * Returns only the name instead of the data-class listing of all fields.
     */
    override fun toString(): String {
        return name;
    }
}
