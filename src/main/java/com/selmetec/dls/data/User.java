/*
 * Holds the user account and profile data. The credentials go into one of the two constructors,
 * and the session key PK set later marks the user as logged in. The study type is classified by
 * comparing studyTypeUid with fixed constants. A private flag that defaults to 0 controls whether
 * the medal of honor is shown.
 */
package com.selmetec.dls.data;

import java.io.Serializable;

public class User implements Serializable {
    private static final String SP_STUDENT = "35eb2f4f-9eda-4c74-bdab-1a133810691f";

    private static final String DL_STUDENT = "9701beeb-56a6-102b-85dd-2441d878d2b3";
    private static final String TRADITIONAL = "9701b74a-56a6-102b-85dd-2441d878d2b3";

    private static final String TRADITIONAL_PLUS = "8c12769d-9fe4-102c-b534-c6b127acec98";

    public String PK;
    public String password;

    public String firstName;
    public String lastName;
    public String email;
    public String username;
    public String profileImageUrl;

    public String caLogoUrl;
    public String caDarkLogoUrl;

    // Group
    public int groupId;
    public String groupName;

    // Subgroup
    public String subGroupName;

    public String language;

    public String accessLevel;
    public int accessLevelId;

    // Personal data
    public String jmbg;

    public String mobilePhoneNumber;
    public String homePhoneNumber;

    // Mesto rodjenja
    public String birthplace;

    // Ime roditelja
    public String parentsName;

    public String residenceAddress;

    public String residenceCity;

    public String residencePAK;
    public String residencePostalNumber;

    public String Citizenship;

    // Datum rodjenja
    public String birthDate;

    // Notifications
    public boolean newMessageMail;

    // Datum upisa
    public String enrollDate;

    // Online multimedia
    public String onlineMultimedia;

    public boolean PrikaziCitat;

    public int studyTypeId;
    public String studyTypeUid;

    // Trajanje skole
    public int schoolDuration;

    // Datum pocetka skolovanja
    public String schoolStartDate;

    public boolean refreshProfileImage = false;
    public String UID;

    private int medalOfHonor;

    public Boolean isDeletable = false;

    public boolean receiveNotifications = false;

    /**
     * Builds a user from sign-in credentials only; the profile fields stay null until filled.
     */
    public User(String username, String password) {
        super();
        this.username = username;
        this.password = password;
    }

    /**
     * Also fills the name and email fields.
     */
    public User(String firstName, String lastName, String username, String email, String password) {
        super();
        this.firstName = firstName;
        this.lastName = lastName;
        this.email = email;
        this.username = username;
        this.password = password;
    }

    public boolean hasProfileImage() {
        boolean ret = false;

        if (profileImageUrl != null && profileImageUrl.length() > 0) {
            ret = true;
        }

        return ret;
    }

    public boolean isLoggedIn() {
        boolean ret = false;

        // The user counts as logged in only once setSessionPK has stored a non-empty key.
        if (PK != null && PK.length() > 0) {
            ret = true;
        }

        return ret;
    }

    public boolean isTraditional() {
        boolean ret = false;

        // Any non-empty study type except the DL_STUDENT constant counts as traditional; a null or
        // empty value does not.
        if (studyTypeUid != null && !studyTypeUid.isEmpty() && !studyTypeUid.equals(DL_STUDENT)) {
            ret = true;
        }

        return ret;
    }

    public boolean isSchoolStudent() {
        // Comparing from the constant side returns false instead of throwing when studyTypeUid is
        // null.
        return SP_STUDENT.equals(studyTypeUid);
    }

    // 0 = show it
    public boolean showMedalOfHonor() {
        // The default value of 0 means the medal is shown until setMedalOfHonor stores another
        // value.
        return (medalOfHonor == 0);
    }

    public void setMedalOfHonor(int medalOfHonor) {
        this.medalOfHonor = medalOfHonor;
    }

    public void setSessionPK(String PK) {
        this.PK = PK;
    }
}
