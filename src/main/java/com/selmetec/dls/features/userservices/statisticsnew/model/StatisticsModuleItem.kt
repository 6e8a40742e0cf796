/*
 * Per-module statistics row that Gson parses, holding credit and curriculum figures plus nested
 * test, assignment and task scores. Its getters turn the raw numbers into display strings on every
 * read. name and the three nested objects have no defaults, so Kotlin callers must supply them.
 */
package com.selmetec.dls.features.userservices.statisticsnew.model

import com.google.gson.annotations.SerializedName

data class StatisticsModuleItem(
        @SerializedName("naziv_modula")  val name: String,
        @SerializedName("osvojeno_kredita")  val credits: Int = 0,
        @SerializedName("vredi_kredita")  val maxCredits: Int = 0,
        @SerializedName("procenat_osvojeno_kredita")  val percentageCredits: Float = 0.0f,
        @SerializedName("procenat_predjenog_gradiva")  val curriculumPercentage: Int = 0,
        @SerializedName("Testovi") val test: Test,
        @SerializedName("Assignmenti") val assignment: Assignment,
        @SerializedName("Taskovi") val task: Task
){

    /**
     * For example, credits 12, maxCredits 20 and percentageCredits 60.0f give "12/20 (60.00%)"
     * where the locale uses a dot for decimals, since %% prints a literal percent sign.
     */
    val formattedCredits: String
        get() = "%d/%d (%.2f%%)".format(credits, maxCredits, percentageCredits)

    val formattedCurriculumPercentage:String
        get() = "%d%%".format(curriculumPercentage)


    data class Test(
            @SerializedName("procenat_osvojeno_za_test")  val pointsPercentage: Float = 0.0f,
            @SerializedName("broj_bodova_za_test")  val points: Int = 0
    ){
        // pointsPercentage 87.5f with points 35 reads "87.50% (35)".
        val formattedPoints:String
            get() = "%.2f%% (%d)".format(pointsPercentage, points)
    }

    data class Assignment(
            @SerializedName("broj_bodova_za_assignment")  val points: Int = 0,
            @SerializedName("ocena_za_assignment")  val mark: Int = 0
    )
    data class Task(
            @SerializedName("broj_bodova_za_task")  val points: Int = 0,
            @SerializedName("ocena_za_task")  val mark: Int = 0
    )
}
