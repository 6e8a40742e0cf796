/*
 * Describes one tile on the main screen: an id matched against the constants below, string and
 * drawable resource ids for title and icon, a badge count and an enabled flag. A negative count
 * hides the badge, and setting a count also enables the tile.
 */
package com.selmetec.dls.features.main;

public class MainItem {
    static final int ARCHIVE = 110;
    static final int ATTENDANCE = 113;
    static final int CALENDAR = 105;
    static final int CA_MATERIALS = 109;
    static final int COURSES = 100;
    static final int EDU_TV = 107;
    static final int GRADES = 112;
    static final int HOMEWORK = 108;
    static final int LIVE_CHAT = 104;
    static final int LIVE_CLASS = 103;
    static final int MESSAGES = 102;
    static final int MY_DOWNLOADS = 106;
    static final int PERSONAL_ACCOUNT = 116;
    static final int PORTFOLIO = 114;
    static final int SCHOOL_ATTENDANCE = 118;
    static final int TASKS = 101;
    static final int TEACHING_MATERIALS = 117;
    static final int TIMETABLE = 111;
    static final int VIOLENCE_PREVENTION = 115;
    private int count;
    public boolean enabled;
    public int icon;
    public int id;
    public int title;

    /**
     * Tiles made this way start enabled with count -1, so no badge is shown.
     */
    public MainItem(int id, int title, int icon) {
        this(id, title, icon, -1, true);
    }

    public String getCount() {
        // Even a hidden count is converted, so -1 gives "-1"; isCountVisible decides whether it is
        // shown.
        return String.valueOf(this.count);
    }

    public boolean isCountVisible() {
        return this.count >= 0;
    }

    public void setCount(int count) {
        // Enables the tile as a side effect, so a tile created disabled with count 0 becomes
        // clickable once a count arrives.
        this.count = count;
        this.enabled = true;
    }

    public MainItem(int id, int title, int icon, int count, boolean enabled) {
        this.id = id;
        this.title = title;
        this.icon = icon;
        this.count = count;
        this.enabled = enabled;
    }
}
