/*
 * Feeds courses to a spinner and passes the same list to ArrayAdapter as its backing store, so
 * items added through courses appear in the adapter.
 */
package com.selmetec.dls.features.userservices.learning_diary

import android.content.Context
import android.widget.ArrayAdapter

class LearningDiarySpinnerAdapter : ArrayAdapter<LearningDiaryPosCourse> {

    val courses: ArrayList<LearningDiaryPosCourse>

    constructor(
        context: Context,
        courses: ArrayList<LearningDiaryPosCourse> = ArrayList()
    ) : super(context, android.R.layout.simple_spinner_item, courses) {
        this.courses = courses
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
    }

    fun setData(courses: List<LearningDiaryPosCourse>) {
        // Appends rather than replaces, so earlier courses stay in the list.
        this.courses.addAll(courses)
        notifyDataSetChanged()
    }

}
