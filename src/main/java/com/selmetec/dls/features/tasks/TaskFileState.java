/*
 * States of the task file panel, each drawn differently by TaskExecutionFileFragment.
 */
package com.selmetec.dls.features.tasks;

public enum TaskFileState {
    SELECT_FILE,
    UPLOAD_FILE,
    LOADING,
    FILE_UPLOADED
}
