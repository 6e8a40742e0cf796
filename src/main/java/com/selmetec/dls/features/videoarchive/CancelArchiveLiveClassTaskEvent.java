/*
 * Empty event class posted by ArchivedLiveClassLoadingDialog on dismissal. Receivers act on its
 * type alone.
 */
package com.selmetec.dls.features.videoarchive;

public class CancelArchiveLiveClassTaskEvent {
}
