/*
 * Holds the shared-preferences file name and key strings for the video course, and cannot be
 * instantiated.
 */
package com.selmetec.dls.features.videocourse;

public final class VideoCoursePreferences {

    public static String NAME = "video_course_preference";
    static String AUTO_PLAY = "video_course_preference_auto_play";
    static String GROUP_POS = "video_course_preference_group_pos";
    static String CHILD_POS = "video_course_preference_child_pos";

    private VideoCoursePreferences() {}
}
