package com.selmetec.dls.features.userservices.statisticsnew.model

import fb.b_2

/**
 * Neither part has a default, so both must be supplied. As a plain class, it gets no generated
 * equals or copy.
 */
class StatisticsCourseNew(
    @b_2("PodaciZaModule") val modulesData: ModulesData,
    @b_2("PodaciZaStatistiku") val statisticsCourseData: StatisticsCourseData
) {
    data class ModulesData(
        @b_2("ListaModula") val modules: ArrayList<StatisticsModuleItem> = arrayListOf()
    )
}
