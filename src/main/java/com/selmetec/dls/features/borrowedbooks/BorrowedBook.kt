/*
 * Holds one borrowed copy as Gson reads it from the service's JSON keys, and reformats its two
 * year-month-day date strings for display. Both date methods take the same steps: they parse the
 * stored string, print it day first with dots and a trailing dot, and return an empty string if
 * that fails.
 */
package com.selmetec.dls.features.borrowedbooks

import com.google.gson.annotations.SerializedName

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

data class BorrowedBook(
        @SerializedName("literatureName")
        val name: String,
        @SerializedName("loanDate")
        val loanDate: String,
        @SerializedName("returnDate")
        val returnDate: String,
        @SerializedName("days")
        val days: Int,
        @SerializedName("uidLiterature")
        val uidLiterature: String,
        @SerializedName("uidLiteratureCopy")
        val uidLiteratureCopy: String,
        @SerializedName("daysOverdue")
        val daysOverdue: Int,
        @SerializedName("serialNumber")
        val serialNumber: String,
        @SerializedName("isExpired")
        val expired: Boolean
) {
    fun getProperLoanDate(): String {
        val nlc = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        val loan = SimpleDateFormat("dd.MM.yyyy.", Locale.getDefault())
        return try {
            // A parse failure, a null string or a null parse result all end in an empty string.
            // The empty-string fallback is not a Date, so format rejects it with
            // IllegalArgumentException, which is caught below.
            loan.format(nlc.parse(loanDate) ?: "")
        } catch (pe: ParseException) {
            ""
        } catch (e: IllegalArgumentException) {
            ""
        } catch (e: NullPointerException) {
            ""
        }
    }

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
