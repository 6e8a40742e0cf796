/*
 * Serves as the base for one test question. It holds the text, an optional image or video
 * reference and grading fields. Subclasses decide when the item counts as answered and how the
 * answer is encoded into submit parameters. The type constants are the server's codes for the
 * question kinds.
 */
package com.selmetec.dls.data;

import java.io.Serializable;

public abstract class TestItem implements Serializable {
    public static final int UNDEFINED = -1;
    public static final int TYPE_RADIO = 1;
    public static final int TYPE_TEXT = 3;
    public static final int TYPE_CONNECT = 4;
    public static final int TYPE_FILL = 5;
    public static final int TYPE_CHECK = 8;

    public int id;
    public int type;
    public String text;
    public String image;
    public String imageUrl;
    public int resultWonPoints;
    public String resultComment;
    public int worthPoints;
    public int tempId;
    public boolean hasResult = false;
    public int isFormula = 0;

    public abstract boolean isCompleted();

    public boolean isHtml() {
        return isFormula == 1; // Text is html if true
    }

    public boolean hasImage() {
        // Both an image and a video count, because a video is stored in the same image field.
        return image != null && !image.isEmpty();
    }

    public boolean hasVideo() {
        // A video is recognised by an image value that starts with "video".
        return image != null && image.startsWith("video");
    }

    /**
     * Builds the full address by appending the image value to a fixed upload base.
     */
    public String getProperVideoUrl() {
        return "https://www2.school.example/dl/tls/upload/" + image;
    }

    /** Return true if the text embeds an iframe or an audio player. */
    public boolean hasWeb() {
        return text.contains("iframe") || text.contains("audio controls");
    }

    public abstract String getWebParams(String submitCommand);
}
