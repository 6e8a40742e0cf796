/*
 * Event object that carries a single Element to whichever code receives it.
 */
package com.selmetec.dls.features.videocourse.events;

import com.selmetec.dls.data.Element;

public class LoadElementVideoElementEvent {

    public Element element;

    public LoadElementVideoElementEvent(Element element) {
        this.element = element;
    }

}
