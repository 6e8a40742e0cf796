/*
 * Holds one course element's id, type, name and link. From the link it derives a thumbnail path
 * for multimedia elements and a test id from its testID parameter. watched and main start false.
 */
package com.selmetec.dls.data;

import android.util.Log;

import java.io.Serializable;

public class Element implements Serializable {
    private int id;
    private int typeId;
    private String typeName;
    private String name;
    private String link;
    /**
     * Stays -1 until setTestType is called.
     */
    private int testType = -1;

    public int elementHistoryId;

    public static final int TYPE_MP4_FILE = 1;
    public static final int TYPE_EXERCISE_TEST = 14;
    public static final int TYPE_TRANSLATION_TEST = 11;
    public static final int TYPE_CROSSWORD_TEST = 17;
    public static final int TYPE_PDF_FILE = 5;
    public static final int TYPE_ADVANCE_TEST = 13;

    public static final int MULTIMEDIA = 1;
    public static final int TRANSCRIPT = 23;
    public static final int TRANSCRIPT1 = 33;
    public int transcriptType;

    public boolean watched;
    public boolean main;

    public Element () {
        watched = false;
        main = false;
    }

    /**
     * True when transcriptType is 0, which is also its value on a new object until it is assigned.
     */
    public boolean isSubtitle(){
        return (transcriptType == 0);
    }

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLink() {
        return link;
    }

    /**
     * Only spaces are encoded: "my file.mp4" is stored as "my%20file.mp4".
     */
    public void setLink(String link) {
        this.link = link.replaceAll(" ", "%20");
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Returns "" unless typeId is MULTIMEDIA and the link is non-empty; then every ".mp4" becomes
     * ".thb", so "v/a.mp4" gives "v/a.thb".
     */
    public String getMultimediaThumbnail(){
        String rezultat = "";
        if(typeId == MULTIMEDIA) {
            if(link != null && !link.isEmpty()) {
                rezultat = link.replace(".mp4", ".thb");
            }
        }
        return rezultat;
    }

    /**
     * Reads the digits after the 7-character "testID=" marker up to the next "&", so
     * "play?testID=42&x=1" gives 42. A missing "&" or a non-numeric value is logged and gives 0,
     * as does a null or empty link.
     */
    public int getTestIdFromLink() {
        int TempId = 0;
        int krajIndex;
        int pocetniIndex;

        if (link != null && !link.isEmpty()) {
            try {
                pocetniIndex = link.indexOf("testID=") + 7;
                krajIndex = link.indexOf("&", pocetniIndex);

                TempId = Integer.valueOf(link.substring(pocetniIndex, krajIndex));
            } catch (IndexOutOfBoundsException | NumberFormatException ex) {
                String error_message = ex.getMessage();
                Log.e("Element", error_message, ex);

            }
        }
        return TempId;
    }

    public int getTestType() {
        return testType;
    }

    public void setTestType(int testType) {
        this.testType = testType;
    }
}
