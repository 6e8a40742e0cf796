/*
 * Serializable course record filled field by field. It holds schedule times as Unix seconds,
 * progress counts, wall settings, and lists of modules, wall posts and archived live-class
 * sessions. Its derived methods turn the stored seconds into display dates, decide expiry and
 * pause state, sum units over modules, and interpret the private add type and completion flag.
 */
package com.selmetec.dls.data;

import com.selmetec.dls.features.Utils;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class Course implements Serializable {

    /**
     * isBonus compares the private add type, set through setAddType, against this value.
     */
    private static final int ADD_TYPE_BONUS = 4;

    public static final String DEFAULT_IMAGE_URL = "https://lms.example/dl/img/kurs-logo.png";
    private static final String IMAGE_URL = "https://lms.example/dl/coursefiles/%d/logo_za_kurs.png";
    private static final String IMAGE_URL_RO = "https://lms.example/dl/usersfiles/courses/%d/logo_za_kurs.png";

    public int extendOption;

    public static final int NO_EXTEND_OPTION = 0;
    public static final int FREE_EXTEND_OPTION = 1;
    public static final int PAID_EXTEND_OPTION = 2;

    public static final int TYPE_ONLINE = 1;
    public static final int TYPE_VIDEO = 2;

    public int type = TYPE_ONLINE;

    public int id;
    public String name;
    public String description;
	public int coveredMaterialPercentage;
	public String allowedUntil;
    public int duration;
    public String imageUrl;
    public boolean isActive = true;
    public boolean hasStartDate;
    public int startTime;
    public int endTime;
    public int historyId;
    public boolean courseTest = false;
    public int testType;
    public boolean hasRepo;
    public boolean pauseEnabled;

    public boolean wallShow;
    public int wallCourseId;
    public int wallId;

    public boolean hasArchive;
    public boolean justActivated = false;
    public List<Module> moduleList = new ArrayList<>();
    public List<EduWallPost> eduWallPostList = new ArrayList<>();
    public List<EduWallPost> eduWallPostAllList = new ArrayList<>();
    public int worthPoints;
	public int wonPoints;
	public String link;
    public int creditsWon;
    public int timesCompleted;
    public boolean notForTablet;
    public boolean canRequestCertificate;
    public int maxOpeningNumber;
    public int openedNumber;
    public List<LiveClassSessionArchived> videoArchiveList = new ArrayList<>();


    private int required;

    private int completed;

    private int addType;

    public boolean singleTest = false;

    public String getEndDate(){
		// When justActivated is set, both dates are hidden: this method and getStartDate return
		// "".
		if (justActivated) {
			return "";
		}
        // Casting to long before multiplying by 1000 keeps the seconds-to-milliseconds conversion
        // from overflowing int for current timestamps.
        return Utils.convertTimestampToDate("dd.MM.yyyy", (long) endTime * 1000);
    }
    
    public int getModuleCount() {
		return moduleList.size();
	}
    
    public String getStartDate(){
    	if (justActivated) {
			return "";
		}
        return Utils.convertTimestampToDate("dd.MM.yyyy", (long) startTime * 1000);
    }
    
    public int getUnitCount() {
    	int count = 0;
    	
    	// Sums the unit counts of every module, so an empty module list gives 0.
    	for (Module module : moduleList) {
    		count += module.units.size();
    	}
    	
    	return count;
    }

    public boolean isBonus() {
        return addType == ADD_TYPE_BONUS;
    }

    public boolean isCompleted() {
        return completed == 1;
    }

    public boolean isExpired() {
        Date now, startTime, endTime;

        now = new Date(System.currentTimeMillis());
        startTime = new Date((long) this.startTime * 1000);
        // The end is moved forward by 86400 - 1000 = 85400 seconds before conversion. That sum is
        // computed in int, so only the product is widened to long.
        endTime = new Date((long) (this.endTime + 86400 - 1000) * 1000);
        
        // A course is expired when the current time falls outside the window: either the adjusted
        // end has passed or the start is still in the future.
        return endTime.before(now) || startTime.after(now);
    }
    
    public boolean isOptional() {
        return false;
    }

    public boolean isPaused() {
        // A course counts as paused when it has no start date or startTime is 0. setPaused clears
        // hasStartDate and setActive sets it again.
        return !hasStartDate || startTime == 0;
    }

    public boolean isRequired() {
        return false;
    }

    public boolean isTestExpired() {
        if (allowedUntil == null) return false;
        // allowedUntil is read as Europe/Belgrade local time in the form yyyy-MM-dd HH:mm:ss. A
        // null or unparsable value counts as not expired.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        dateFormat.setTimeZone(TimeZone.getTimeZone("Europe/Belgrade"));
        try {
            Date allowed = dateFormat.parse(allowedUntil);
            // The calendar's time zone does not change the instant it returns, so this compares
            // against the current moment.
            Date now = new GregorianCalendar(TimeZone.getTimeZone("Europe/Belgrade")).getTime();
            return allowed.before(now);
        } catch (ParseException ignored) {}
        return false;
    }

    public boolean isVideoCourse() {
        return type == TYPE_VIDEO;
    }

    public void setActive() {
        hasStartDate = true;
        isActive = true;
    }

    public void setAddType(int addType) {
        this.addType = addType;
    }

    public void setCompleted(int completed) {
        this.completed = completed;
    }

    public void setPaused() {
        hasStartDate = false;
    }

    public void setRequired(int required) {
        this.required = required;
    }

    @Override
    public String toString() {
        return name;
    }

}
