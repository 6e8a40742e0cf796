/*
 * Plain serializable record of one forum theme: its identity and owning forum id, publish, lock
 * and sticky flags, a priority value and counters, plus the author and a summary of the newest
 * post. Every member is a getter or setter over one field, with Java defaults (0, false, null)
 * until set.
 */
package com.selmetec.dls.data;

import java.io.Serializable;

public class ForumTheme implements Serializable {
    /**
     * The newest post is summarised by these separate fields (date, name, username, user id)
     * rather than by a ForumPost object as in Forum, so each must be set on its own.
     */
    private Timestamp lastPostDate;
    private String description;
    private int id;
    /**
     * Set independently of any Forum object; nothing here checks that it matches a Forum id.
     */
    private int idForum;
    private boolean isPublished;
    private boolean isLocked;
    private boolean isSticky;
    private String name;
    private int numberOfViews;
    private int priority;
    private int numberOfPosts;
    private String lastPostName;
    private String lastPostUsername;
    private int lastPostUserId;
    private int userId;
    private ForumAutor author;

    /**
     * Null until setAuthor is called, since no constructor sets it.
     */
    public ForumAutor getAuthor() {
        return author;
    }

    public Timestamp getLastPostDate() {
        return lastPostDate;
    }

    public void setLastPostDate(Timestamp lastPostDate) {
        this.lastPostDate = lastPostDate;
    }

    public String getDescription() {
        return description;
    }

    public int getId() {
        return id;
    }

    public int getIdForum() {
        return idForum;
    }

    public boolean isPublished() {
        return isPublished;
    }

    /**
     * Locked and published use the is-prefix, while the sticky flag is read through getIsSticky.
     */
    public boolean isLocked() {
        return isLocked;
    }

    public boolean getIsSticky() {
        return isSticky;
    }

    public String getName() {
        return name;
    }

    public int getNumberOfViews() {
        return numberOfViews;
    }

    /**
     * Returned as stored; nothing in this class orders themes by it.
     */
    public int getPriority() {
        return priority;
    }

    public int getNumberOfPosts() {
        return numberOfPosts;
    }

    public String getLastPostName() {
        return lastPostName;
    }

    public String getLastPostUsername() {
        return lastPostUsername;
    }

    public int getLastPostUserId() {
        return lastPostUserId;
    }

    public int getUserId() {
        return userId;
    }

    public void setAuthor(ForumAutor author) {
        this.author = author;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIdForum(int idForum) {
        this.idForum = idForum;
    }

    public void setIsPublished(boolean isPublished) {
        this.isPublished = isPublished;
    }

    public void setIsLocked(boolean isLocked) {
        this.isLocked = isLocked;
    }

    public void setIsSticky(boolean isSticky) {
        this.isSticky = isSticky;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNumberOfViews(int numberOfViews) {
        this.numberOfViews = numberOfViews;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setNumberOfPosts(int numberOfPosts) {
        this.numberOfPosts = numberOfPosts;
    }

    public void setLastPostName(String lastPostName) {
        this.lastPostName = lastPostName;
    }

    public void setLastPostUsername(String lastPostUsername) {
        this.lastPostUsername = lastPostUsername;
    }

    public void setLastPostUserId(int lastPostUserId) {
        this.lastPostUserId = lastPostUserId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
