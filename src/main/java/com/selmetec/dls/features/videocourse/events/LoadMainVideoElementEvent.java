/*
 * Event object carrying a Unit, its module name and the unit's own element list object, not a
 * copy; a null unit fails in the constructor.
 */
package com.selmetec.dls.features.videocourse.events;

import com.selmetec.dls.data.Element;
import com.selmetec.dls.data.Unit;

import java.util.List;

public class LoadMainVideoElementEvent {

    public Unit unit;
    public List<Element> elements;
    public String moduleName;

    public LoadMainVideoElementEvent(Unit unit, String moduleName) {
        this.unit = unit;
        this.elements = unit.elementList;
        this.moduleName = moduleName;
    }

}
