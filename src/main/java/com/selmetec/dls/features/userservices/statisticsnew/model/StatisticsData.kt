/*
 * Gson-mapped model of one user's overall statistics, mixing counters held as strings with numeric
 * ones and two nested objects. Every property has a default, so Kotlin can build an instance with
 * no arguments. The annotation keys link each property to its JSON field regardless of the Kotlin
 * name.
 */
package com.selmetec.dls.features.userservices.statisticsnew.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class StatisticsData(
        @SerializedName("BrojOtvaranja")  val openingCount: String = "0",
        @SerializedName("ProvedenoVreme")  val timeOnSystem: TimeOnSystem = TimeOnSystem(),
        @SerializedName("OsvojenoKredita")  val credits: Int = 0,
        @SerializedName("MaxKredita")  val maxCredits: Int = 0,
        @SerializedName("BrojZakazanihKonsultacija")  val maxChat: String = "0",
        @SerializedName("BrojPosecenihKonsultacija")  val chat: String = "0",
        @SerializedName("BrojPoslatihPoruka")  val messagesCount: String = "0",
        @SerializedName("ProcenatPredjenogGradiva")  val curriculum: Int = 0,
        @SerializedName("LiveClass")  val liveClass: StatisticsLiveClass = StatisticsLiveClass(),
        @SerializedName("OsvojenoKreditaBonusKurs")  val bonusCredits: String = "0",
        @SerializedName("MaxKreditaBonus")  val maxBonusCredits: String = "0",
        @SerializedName("ProcenatPredjenogGradivaRaspored")  val passMaterialShedule: Float = 0.0f
)
