package com.selmetec.dls.features.videocourse

import androidx.lifecycle.ViewModel
import androidx.lifecycle.c0_2
import com.selmetec.dls.data.Element
import com.selmetec.dls.data.Unit
import java.util.ArrayList
import java.util.HashSet

/**
 * Each holder is created on first read, and that same instance is returned afterwards.
 */
class VideoCourseViewModel : ViewModel() {

    private var repositoryElementLiveData: c0_2? = null

    val repositoryElement: c0_2
        get() {
            if (repositoryElementLiveData == null)
                repositoryElementLiveData = c0_2()
            return repositoryElementLiveData!!
        }

    private var watchedUnitsLiveData: c0_2? = null

    val watchedUnits: c0_2
        get() {
            if (watchedUnitsLiveData == null)
                watchedUnitsLiveData = c0_2().apply {
                    // Seeded with an empty HashSet<Int>.
                    j(HashSet<Int>())
                }
            return watchedUnitsLiveData!!
        }

    /**
     * equals and hashCode use only moduleName and unit. The cache declared in the body is left out
     * of them.
     */
    data class MainVideoElement(var moduleName: String, var unit: Unit) {
        private var cachedElements: ArrayList<Element>? = null

        /**
         * Returns false until elements has been read once. After that it is true only when two or
         * more elements were kept.
         */
        fun showElements(): Boolean = 1 < (cachedElements?.size ?: 0)

        val elements: ArrayList<Element>
            get() {
                // Filtered once and cached. Later changes to unit.elementList do not show up here.
                if (cachedElements == null) {
                    cachedElements = ArrayList(unit.elementList.size)
                    for (element in unit.elementList) {
                        // element types 23 and 33 are left out of the list
                        if (element.typeId != 23 && element.typeId != 33)
                            cachedElements!!.add(element)
                    }
                }

                return cachedElements!!
            }
    }

    private var mainVideoElementLiveData: c0_2? = null

    val mainVideoElement: c0_2
        get() {
            if (mainVideoElementLiveData == null)
                mainVideoElementLiveData = c0_2()
            return mainVideoElementLiveData!!
        }

    private var fullscreenLiveData: c0_2? = null

    val fullscreen: c0_2
        get() {
            if (fullscreenLiveData == null)
                fullscreenLiveData = c0_2().apply {
                    // Seeded with false.
                    j(false)
                }
            return fullscreenLiveData!!
        }

    //current element
    private var elementLiveData: c0_2? = null

    val element: c0_2
        get() {
            if (elementLiveData == null)
                elementLiveData = c0_2()
            return elementLiveData!!
        }
}
