/*
 * Pairs a category name with its uid; toString returns only the name, so anything that renders
 * items with toString shows the name.
 */
package com.selmetec.dls.features.library.model

import com.google.gson.annotations.SerializedName

data class Category(@SerializedName("Name") val name: String,
                    @SerializedName("Uid") val uid: String) {
    override fun toString(): String {
        return name
    }
}
