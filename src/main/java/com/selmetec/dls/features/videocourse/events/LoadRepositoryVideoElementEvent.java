/*
 * Event object that carries one RepositoryElement, the parcelable repository item, to whichever
 * code receives the event.
 */
package com.selmetec.dls.features.videocourse.events;

import com.selmetec.dls.features.videocourse.model.RepositoryElement;

public class LoadRepositoryVideoElementEvent {

    public RepositoryElement repositoryElement;

    public LoadRepositoryVideoElementEvent(RepositoryElement repositoryElement) {
        this.repositoryElement = repositoryElement;
    }

}
