/*
 * Models the JSON that describes a course certificate request: the languages, addresses and
 * messages, a price, and two permission flags. The nested Language and Address types map their own
 * JSON objects, and Address also builds a one-line text form of its fields.
 */
package com.selmetec.dls.features.certification

import com.google.gson.annotations.SerializedName

data class CourseCertification(
    @SerializedName("availableLanguages")
    val languages: List<Language>,

    @SerializedName("addresses")
    val addresses: List<Address>,

    @SerializedName("messages")
    val messages: List<String>,

    @SerializedName("price")
    val price: Int,

    @SerializedName("canRequest")
    val canRequest: Boolean,

    @SerializedName("canOrderCertificate")
    val canOrderCertificate: Boolean
) {
    data class Language(
        @SerializedName("id")
        val id: Int,

        @SerializedName("uid")
        val uid: String,

        @SerializedName("name")
        val name: String
    )

    data class Address(
        @SerializedName("uid")
        val uid: String,

        @SerializedName("street")
        val street: String,

        @SerializedName("streetNumber")
        val streetNumber: String,

        @SerializedName("postalCode")
        val postalCode: String,

        @SerializedName("country")
        val country: String,

        @SerializedName("place")
        val place: String
    ) {
        /**
         * Joins the fields from broad to narrow, e.g. country "DE", place "Town", postalCode
         * "12345", street "Main St" and streetNumber "7" give "DE, Town, 12345, Main St 7".
         */
        val properAddress: String
            get() = "$country, $place, $postalCode, $street $streetNumber"
    }
}
