package com.selmetec.dls.features.videocourse.events;

/**
 * Posalji ovaj event kada zelite osvezit unit listu
 */
public class RefreshUnitVideoListEvent {
}
