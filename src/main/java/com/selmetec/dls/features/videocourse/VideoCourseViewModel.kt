/*
 * Holds the video course screen's shared state as lazily created LiveData: the current repository
 * element, the set of watched unit ids, the main video element, the fullscreen flag and the
 * current element. Each getter creates its MutableLiveData on first access and returns that same
 * instance afterwards, so every observer and setter shares one holder. watchedUnits starts with an
 * empty set and fullscreen with false; the others start with no value.
 */
package com.selmetec.dls.features.videocourse

import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData
import com.selmetec.dls.data.Element
import com.selmetec.dls.data.Unit
import com.selmetec.dls.features.videocourse.model.RepositoryElement
import java.util.ArrayList
import java.util.HashSet

class VideoCourseViewModel : ViewModel() {

    private var repositoryElementLiveData: MutableLiveData<RepositoryElement>? = null

    val repositoryElement: MutableLiveData<RepositoryElement>
        get() {
            if (repositoryElementLiveData == null)
                repositoryElementLiveData = MutableLiveData()
            return repositoryElementLiveData!!
        }

    private var watchedUnitsLiveData: MutableLiveData<HashSet<Int>>? = null

    /**
     * Adding to the held HashSet in place does not notify observers; only setting value or calling
     * postValue does.
     */
    val watchedUnits: MutableLiveData<HashSet<Int>>
        get() {
            if (watchedUnitsLiveData == null)
                watchedUnitsLiveData = MutableLiveData<HashSet<Int>>().apply {
                    value = HashSet<Int>()
                }
            return watchedUnitsLiveData!!
        }

    /**
     * equals, hashCode and copy use only moduleName and unit, never the cached list.
     */
    data class MainVideoElement(var moduleName: String, var unit: Unit) {
        private var cachedElements: ArrayList<Element>? = null

        /**
         * Reads the cache directly, so it is false until elements has been read once; after that,
         * types [23, 5, 7] leave [5, 7] and give true.
         */
        fun showElements(): Boolean = 1 < (cachedElements?.size ?: 0)

        val elements: ArrayList<Element>
            get() {
                if (cachedElements == null) {
                    // Filled once on first read, so later changes to unit.elementList are not
                    // reflected.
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

    private var mainVideoElementLiveData: MutableLiveData<MainVideoElement>? = null

    val mainVideoElement: MutableLiveData<MainVideoElement>
        get() {
            if (mainVideoElementLiveData == null)
                mainVideoElementLiveData = MutableLiveData()
            return mainVideoElementLiveData!!
        }

    private var fullscreenLiveData: MutableLiveData<Boolean>? = null

    val fullscreen: MutableLiveData<Boolean>
        get() {
            if (fullscreenLiveData == null)
                fullscreenLiveData = MutableLiveData<Boolean>().apply {
                    value = false
                }
            return fullscreenLiveData!!
        }

    //current element
    private var elementLiveData: MutableLiveData<Element>? = null

    val element: MutableLiveData<Element>
        get() {
            if (elementLiveData == null)
                elementLiveData = MutableLiveData()
            return elementLiveData!!
        }
}
