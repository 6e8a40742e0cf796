/*
 * Root of the grades JSON as Gson maps it. It holds the subject list, the mark-type code book and
 * the school-year parts, each under a wrapper class that mirrors the JSON nesting.
 */
package com.selmetec.dls.features.grades

import com.google.gson.annotations.SerializedName

data class GradesInfoCollection(
    @SerializedName("ObjectInfos")
    val gradesInfos: GradesInfos?,
    @SerializedName("MarkTypeCodeBook")
    val markTypeCodeBook: MarkTypeCodeBook?,
    @SerializedName("SchoolYearParts")
    val schoolYearPartsWrapper: SchoolYearPartsWrapper?
) {

    data class SchoolYearPartsWrapper(
        @SerializedName("SchoolYearPartInfo")
        val schoolYearParts: ArrayList<SchoolYearPart>?
    )

    data class GradesInfos(
        @SerializedName("ObjectInfo")
        val grades: ArrayList<Grade>?
    )

    data class MarkTypeCodeBook(
        @SerializedName("MarkTypeInfo")
        val markTypes: ArrayList<MarkType>?
    )

    val grades: ArrayList<Grade>
        get() {
            /**
             * A missing ObjectInfos or ObjectInfo gives an empty list, so the activity's setData
             * call still gets a list when a response has no subjects.
             */
            return gradesInfos?.grades ?: ArrayList()
        }
}
