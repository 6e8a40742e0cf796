package com.selmetec.dls.features.learningsupport.faq

import fb.b_2

/**
 * One question and answer pair, shown as one row by FaqAdapter.
 */
data class Faq(
        @b_2("Naziv")
        val courseName: String,
        @b_2("Pitanje")
        val question: String,
        @b_2("Odgovor")
        val answer: String
)
