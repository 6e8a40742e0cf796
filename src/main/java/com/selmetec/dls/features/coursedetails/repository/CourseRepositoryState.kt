/*
 * Holds a repository list, which may be null, together with a message.
 */
package com.selmetec.dls.features.coursedetails.repository

import com.selmetec.dls.features.videocourse.model.Repository

data class CourseRepositoryState(
    val repositories: List<Repository>?,
    val message: String
)
