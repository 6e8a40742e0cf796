/*
 * Event type with no fields; only its class distinguishes it from other events.
 */
package com.selmetec.dls.features.videocourse.events;

public class HideSystemUiEvent {

}
