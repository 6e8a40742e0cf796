package com.selmetec.dls.features.certification

import fb.b_2

/**
 * Property names need not match their keys, as with languages and "availableLanguages".
 */
data class CourseCertification(
    @b_2("availableLanguages")
    val languages: List<Language>,

    @b_2("addresses")
    val addresses: List<Address>,

    @b_2("messages")
    val messages: List<String>,

    @b_2("price")
    val price: Int,

    @b_2("canRequest")
    val canRequest: Boolean,

    @b_2("canOrderCertificate")
    val canOrderCertificate: Boolean
) {
    data class Language(
        @b_2("id")
        val id: Int,

        @b_2("uid")
        val uid: String,

        @b_2("name")
        val name: String
    )

    data class Address(
        @b_2("uid")
        val uid: String,

        @b_2("street")
        val street: String,

        @b_2("streetNumber")
        val streetNumber: String,

        @b_2("postalCode")
        val postalCode: String,

        @b_2("country")
        val country: String,

        @b_2("place")
        val place: String
    ) {
        /**
         * Only street and number share a space. Example: "A, B, 1000, Main 5". Empty fields still
         * leave their separators.
         */
        val properAddress: String
            get() = "$country, $place, $postalCode, $street $streetNumber"
    }
}
