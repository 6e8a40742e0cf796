/*
 * Pairs a course's module list with its StatisticsCourseData, both decoded by Gson from one
 * response.
 */
package com.selmetec.dls.features.userservices.statisticsnew.model

import com.google.gson.annotations.SerializedName

class StatisticsCourseNew(
    @SerializedName("PodaciZaModule") val modulesData: ModulesData,
    @SerializedName("PodaciZaStatistiku") val statisticsCourseData: StatisticsCourseData
) {
    /**
     * Every field has a default, so if the key is absent the list stays empty.
     */
    data class ModulesData(
        @SerializedName("ListaModula") val modules: ArrayList<StatisticsModuleItem> = arrayListOf()
    )
}
