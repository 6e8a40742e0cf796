/*
 * Top-level Gson object that holds the collection under ObjectInfoCollection. The field is null
 * when that key is absent.
 */
package com.selmetec.dls.features.grades

import com.google.gson.annotations.SerializedName

data class GradesInfoCollectionWrapper(
    @SerializedName("ObjectInfoCollection")
    val gradesInfoCollection: GradesInfoCollection?
)
