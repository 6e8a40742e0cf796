/*
 * Serializable bean describing one discussion wall. It holds the course the wall belongs to, the
 * wall's id and name, whether it has subgroups, the unread post count and the time of the last
 * notification. Each field has a plain getter and setter with no checks.
 */
package com.selmetec.dls.data;

import java.io.Serializable;

public class EduWall implements Serializable {

	private int courseId;
    private String courseName;
    /**
     * The value is stored as a long and passed through unchanged, and this class does not fix its
     * unit.
     */
    private long lastNotificationTime;
    /**
     * No range is enforced, so any int, including a negative one, is stored as given.
     */
    private int numberOfUnreadPosts;
    private int wallId;
    private String wallName;
    private boolean wallSubgroups;

    public int getCourseId() {
		return courseId;
	}

	public String getCourseName() {
        return courseName;
    }

    public long getLastNotificationTime() {
        return lastNotificationTime;
    }

    public int getNumberOfUnreadPosts() {
        return numberOfUnreadPosts;
    }

    public int getWallId() {
        return wallId;
    }

    public String getWallName() {
        return wallName;
    }

    public boolean isWallSubgroups() {
        return wallSubgroups;
    }

    public void setCourseId(int courseId) {
		this.courseId = courseId;
	}

	public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public void setLastNotificationTime(long lastNotificationTime) {
        this.lastNotificationTime = lastNotificationTime;
    }

    public void setNumberOfUnreadPosts(int numberOfUnreadPosts) {
        this.numberOfUnreadPosts = numberOfUnreadPosts;
    }

    public void setWallId(int wallId) {
        this.wallId = wallId;
    }

    public void setWallName(String wallName) {
        this.wallName = wallName;
    }

    public void setWallSubgroups(boolean wallSubgroups) {
        this.wallSubgroups = wallSubgroups;
    }

}
