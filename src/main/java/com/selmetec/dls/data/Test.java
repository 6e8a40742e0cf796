/*
 * Describes a test: its identity, type code, scoring and attempt counters. The questionFormats
 * list holds the question items to answer and testResults holds the graded items. Flags and
 * secondsLeft track loading and progress while it is taken. The Element constructor copies
 * identity from a unit element, while the other constructors leave the ids at their defaults.
 */
package com.selmetec.dls.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Test implements Serializable {
    /**
     * Type codes for testType; -1 marks an unknown type or id.
     */
    public static final int UNDEFINED = -1;
    public static final int MODULE_TEST = 1;
    public static final int UNIT_TEST = 2;
    public static final int COURSE_TEST = 5;
    public static final int SINGLE_TEST = 6;

    public int id = UNDEFINED;
    public int testModuleId;

    // Same as testModuleId when built from an element
    public int IDIKST;
    public boolean notForTablet;

    public String name;
    public String link;
    public int testType = UNDEFINED;
    public int osvojeno;
    public String maxTestDuration;
    public int numberOfQuestions;
    public int pointsWorth;
    public int pointsWon;
    public int percentageWon;
    public String resultsWonPercentage;
    public int resultsWonPoints;
    public int timesOpened;
    public int maxTimesOpened;
    public boolean allowed;
    public int completed; // Zavrsen
    public int opened; // Otvaran

    public int unitId = -1;
    public int historyTempId = -1;
    public List<TestItem> questionFormats = new ArrayList<>();
    public List<TestItem> testResults = new ArrayList<>();
    public boolean dataLoaded = false;
    public boolean itemsLoaded = false;
    public boolean isFinished = false;
    public int secondsLeft = 0;
    public boolean workInBackground = false;

    public Test() {

    }

    public Test(int testModuleId, int testType) {
        this.testModuleId = testModuleId;
        this.testType = testType;
    }

    public Test(Element element) {
        this.id = element.getTestIdFromLink();
        this.testModuleId = element.elementHistoryId;
        this.IDIKST = testModuleId;
        this.name = element.getName();
        this.link = element.getLink();
        this.testType = element.getTestType();
        // Tests built from an element start with a fixed "45:00" duration string.
        this.maxTestDuration = "45:00";
    }

    /**
     * Counts the questions whose isCompleted() is false. For example, five items with two of them
     * answered give 3.
     */
    public int getNumIncomplete() {
        int incomplete = 0;
        for (int i = 0; i < questionFormats.size(); i++) {
            TestItem item = questionFormats.get(i);
            if (!item.isCompleted()) {
                incomplete++;
            }
        }
        return incomplete;
    }

    @Override
    public String toString() {
        // Field labels in the output are the server's names for the same values, which eases
        // comparing with raw responses.
        return "[Test "
                + "id=[" + id + "]"
                + ", vrstaTesta=[" + testType + "]"
                + ", naziv=[" + name + "]"
                + ", testModuleId=[" + testModuleId + "]"
                + ", link=[" + link + "]"
                + ", osvojeno=[" + osvojeno + "]"
                + ", predvidjenoVremeTrajanja=[" + maxTestDuration + "]"
                + ", brojPitanja=[" + numberOfQuestions + "]"
                + ", vrediPoena=[" + pointsWorth + "]"
                + ", osvojenoPoena=[" + pointsWon + "]"
                + ", procenatOsvojen=[" + percentageWon + "]"
                + ", brojOtvaranja=[" + timesOpened + "]"
                + ", maxBrojOtvaranja=[" + maxTimesOpened + "]"
                + ", dozvoljenRad=[" + allowed + "]"
                + ", zavrsen=[" + completed + "]"
                + ", otvaran=[" + opened + "]"
                + ", dataLoaded=[" + dataLoaded + "]"
                + "]";
    }
}
