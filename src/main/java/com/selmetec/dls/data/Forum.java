/*
 * Plain serializable holder for one forum's description, lock flag, counters and last-post
 * summary. Its subforums list holds further Forum objects, so a forum and its children form a tree
 * that serialises together.
 */
package com.selmetec.dls.data;

import java.io.Serializable;
import java.util.List;

public class Forum implements Serializable {
    private String description;
    private int id;
    /**
     * setSubforums stores the caller's list by reference, so later changes to that list show here.
     * It stays null until set.
     */
    private List<Forum> subforums;
    private boolean isLocked;
    private String name;
    private int numberOfViews;
    private int numberOfThemes;
    private int numberOfPosts;
    /**
     * The latest post is kept both as a ForumPost object and as the separate lastPostUsername and
     * lastPostId fields. Each is set on its own, so callers must update them together.
     */
    private ForumPost lastPost;
    private String lastPostUsername;
    private int lastPostId;
    private int userId;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public List<Forum> getSubforums() {
        return subforums;
    }

    public void setSubforums(List<Forum> subforums) {
        this.subforums = subforums;
    }

    /**
     * Named getIsLocked rather than isLocked; the flag is false, like the counters are 0, until
     * set.
     */
    public boolean getIsLocked() {
        return isLocked;
    }

    public void setIsLocked(boolean isLocked) {
        this.isLocked = isLocked;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getNumberOfViews() {
        return numberOfViews;
    }

    public void setNumberOfViews(int numberOfViews) {
        this.numberOfViews = numberOfViews;
    }

    public int getNumberOfThemes() {
        return numberOfThemes;
    }

    public void setNumberOfThemes(int numberOfThemes) {
        this.numberOfThemes = numberOfThemes;
    }

    public int getNumberOfPosts() {
        return numberOfPosts;
    }

    public void setNumberOfPosts(int numberOfPosts) {
        this.numberOfPosts = numberOfPosts;
    }

    public ForumPost getLastPost() {
        return lastPost;
    }

    public void setLastPost(ForumPost lastPost) {
        this.lastPost = lastPost;
    }

    public String getLastPostUsername() {
        return lastPostUsername;
    }

    public void setLastPostUsername(String lastPostUsername) {
        this.lastPostUsername = lastPostUsername;
    }

    public int getLastPostId() {
        return lastPostId;
    }

    public void setLastPostId(int lastPostId) {
        this.lastPostId = lastPostId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
