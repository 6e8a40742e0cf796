package com.selmetec.dls.features.learningsupport.faq

import fb.b_2

/**
 * A course that has FAQ entries. Its id is what FaqActivity receives when the row is tapped.
 */
data class FaqCourse(
        @b_2("IDKurs")
        val id: Int,
        @b_2("KursNaziv")
        val name: String
)
