/*
 * Describes how a thesis or exam JSON response is turned into Kotlin objects by Gson; each
 * @SerializedName maps a JSON key onto a property, sometimes under a different Kotlin name. The
 * top level holds the attempt count and defense status, plus two nullable lists: exams still open
 * and past exams. Each list entry carries its own registration record, and current exams carry
 * domestic and foreign prices.
 */
package com.selmetec.dls.features.thesis

import com.google.gson.annotations.SerializedName

/**
 * The nullable fields stay null when their keys are absent. Gson does not check Kotlin
 * nullability, so a missing key can leave a non-null field null at runtime.
 */
data class Thesis(
    @SerializedName("attempts")
    val attempts: Int,

    @SerializedName("defendedExamTitle")
    val defendedExamTitle: String?,

    @SerializedName("isExamDefended")
    val isExamDefended: Boolean,

    @SerializedName("accountDetails")
    val accountDetails: Any?,

    @SerializedName("currentExams")
    val currentExams: ArrayList<CurrentExams>?,

    @SerializedName("examsHistory")
    val examsHistory: ArrayList<ExamHistory>?,


    ) {

    /**
     * Dates and periods are kept as the raw JSON strings with no parsing. The JSON key
     * allowRegistration is read into registrationAllowed.
     */
    data class CurrentExams(
        @SerializedName("allowRegistration")
        val registrationAllowed: Boolean,

        @SerializedName("examinationPeriodFrom")
        val examinationPeriodFrom: String,

        @SerializedName("examinationPeriodTo")
        val examinationPeriodTo: String,

        @SerializedName("isExtraordinary")
        val extraordinary: Boolean,

        @SerializedName("price")
        val price: ArrayList<Price>,

        @SerializedName("registrationDetails")
        val registrationDetails: RegistrationDetails,

        @SerializedName("registrationPeriodFrom")
        val registrationPeriodFrom: String,

        @SerializedName("registrationPeriodTo")
        val registrationPeriodTo: String,

        @SerializedName("title")
        val title: String,

        @SerializedName("uid")
        val uid: String

    ) {
        /**
         * This type has the same shape as ExamHistory.RegistrationDetails, but it is a separate
         * nested class, so the two cannot be used in place of each other.
         */
        data class RegistrationDetails(
            @SerializedName("uid")
            val uid: String,

            @SerializedName("registrationDate")
            val registrationDate: String,

            @SerializedName("status")
            val status: String,

            @SerializedName("isApproved")
            val approved: Boolean
        )
    }

    /**
     * Here price is Any, so Gson fills it with its generic structures instead of Price objects.
     * allowRegistration is read into v.
     */
    data class ExamHistory(
        @SerializedName("uid")
        val uid: String,

        @SerializedName("title")
        val title: String,

        @SerializedName("price")
        val price: Any,

        @SerializedName("examinationPeriodFrom")
        val examinationPeriodFrom: String,

        @SerializedName("examinationPeriodTo")
        val examinationPeriodTo: String,

        @SerializedName("registrationPeriodFrom")
        val registrationPeriodFrom: String,

        @SerializedName("registrationPeriodTo")
        val registrationPeriodTo: String,

        @SerializedName("allowRegistration")
        val v: Boolean,

        @SerializedName("isExtraordinary")
        val extraordinary: Boolean,

        @SerializedName("registrationDetails")
        val registrationDetails: RegistrationDetails,
    ) {
        data class RegistrationDetails(
            @SerializedName("uid")
            val uid: String,

            @SerializedName("registrationDate")
            val registrationDate: String,

            @SerializedName("status")
            val status: String,

            @SerializedName("isApproved")
            val approved: Boolean
        )
    }

    /**
     * Both amounts are whole-number Ints, so the JSON values must fit an Int.
     */
    data class Price(
        @SerializedName("domestic")
        val domesticPrice: Int,

        @SerializedName("foreign")
        val foreignPrice: Int,
    )
}
