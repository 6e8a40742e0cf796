package com.selmetec.dls.features.borrowedbooks

import fb.b_2

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

data class BorrowedBook(
        @b_2("literatureName")
        val name: String,
        @b_2("loanDate")
        val loanDate: String,
        @b_2("returnDate")
        val returnDate: String,
        @b_2("days")
        val days: Int,
        @b_2("uidLiterature")
        val uidLiterature: String,
        @b_2("uidLiteratureCopy")
        val uidLiteratureCopy: String,
        @b_2("daysOverdue")
        val daysOverdue: Int,
        @b_2("serialNumber")
        val serialNumber: String,
        @b_2("isExpired")
        val expired: Boolean
) {
    /**
     * Converts loanDate from yyyy-MM-dd to dd.MM.yyyy. with a trailing dot, and returns "" for any
     * value that cannot be parsed.
     */
    fun getProperLoanDate(): String {
        val nlc = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        val loan = SimpleDateFormat("dd.MM.yyyy.", Locale.getDefault())
        return try {
            // A null parse result passes "" to format, which throws IllegalArgumentException, so
            // that case also ends in "".
            loan.format(nlc.parse(loanDate) ?: "")
        } catch (pe: ParseException) {
            ""
        } catch (e: IllegalArgumentException) {
            ""
        } catch (e: NullPointerException) {
            ""
        }
    }

    /**
     * Same conversion and fallback as getProperLoanDate, applied to returnDate.
     */
    fun getProperReturnDate(): String {
        val nlc = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        val return_d = SimpleDateFormat("dd.MM.yyyy.", Locale.getDefault())
        return try {
            return_d.format(nlc.parse(returnDate) ?: "")
        } catch (pe: ParseException) {
            ""
        } catch (e: IllegalArgumentException) {
            ""
        } catch (e: NullPointerException) {
            ""
        }
    }
}
