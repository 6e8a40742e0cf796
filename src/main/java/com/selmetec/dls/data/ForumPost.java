/*
 * Holds one forum post and turns its content into display HTML. convertBBCodeToHtml takes the
 * stored BBCode description through whitespace escaping, Html.fromHtml decoding and size rewriting
 * before handing it to the kefirsf BB processor. makeHtmlPostContent wraps reply HTML in a
 * complete UTF-8 page with styles for quotes and code.
 */
package com.selmetec.dls.data;

import android.text.Html;

import java.io.Serializable;

import org.kefirsf.bb.BBProcessorFactory;

public class ForumPost implements Serializable {
    private Timestamp dateOfChange;
    private Timestamp dateOfEntry;
    private String description;
    private int id;
    private boolean isPublished;
    private boolean isLocked;
    private String name;
    private int numberOfViews;
    private int themeId;
    private int userId;
    private ForumAutor author;

    public String convertBBCodeToHtml() {
        String txt = getDescription();

        // Newlines become <br/> and spaces become &nbsp; so that Html.fromHtml, which collapses
        // ordinary whitespace, gives back line breaks and runs of spaces. For example, "a  b\n"
        // keeps both spaces, as non-breaking ones, and its line break.
        txt = txt.replace("\n", "<br/>");
        txt = txt.replace(" ", "&nbsp;");

        // Html.fromHtml also decodes entities, so "&lt;" in the stored text becomes a literal "<"
        // before BBCode conversion.
        txt = Html.fromHtml(txt).toString();

        // Runs after decoding, so the decoded text is rewritten: size=50 becomes size=smaller and
        // size=200 becomes size=larger before the BB processor sees them.
        txt = txt.replace("size=50", "size=smaller");
        txt = txt.replace("size=200", "size=larger");

        // A new processor is created from the factory on each call, and its output is the returned
        // HTML.
        txt = BBProcessorFactory.getInstance().create().process(txt);

        return txt;
    }

    public ForumAutor getAuthor() {
        return author;
    }

    public void setAuthor(ForumAutor author) {
        this.author = author;
    }

    public Timestamp getDateOfChange() {
        return dateOfChange;
    }

    public void setDateOfChange(Timestamp dateOfChange) {
        this.dateOfChange = dateOfChange;
    }

    public Timestamp getDateOfEntry() {
        return dateOfEntry;
    }

    public void setDateOfEntry(Timestamp dateOfEntry) {
        this.dateOfEntry = dateOfEntry;
    }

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

    public boolean isPublished() {
        return isPublished;
    }

    public void setIsPublished(boolean isPublished) {
        this.isPublished = isPublished;
    }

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

    public int getThemeId() {
        return themeId;
    }

    public void setThemeId(int themeId) {
        this.themeId = themeId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    /**
     * Builds head, body and a div, and places replyText inside the div. For example, "Hi" becomes
     * <p>\nHi</p>\n between the opening div and </div>.
     */
    public String makeHtmlPostContent(String replyText) {
        String removeCARETfromHTML = "<?xml version=\"1.0\" encoding=\"utf-8\" ?>\n<html>\n<meta http-equiv=\"content-type\" content=\"text/html; charset=utf-8\" />\n";
        removeCARETfromHTML = removeCARETfromHTML
                + "<head>\n"
                + "<style>\n"
                + "blockquote {\n"
                + "  font-family: serif;\n"
                + "  font-style: italic;\n"
                + "  width: 100%;\n"
                + "  margin: 0.25em 0;\n"
                + "  position: relative;\n"
                + "  color: #000;\n"
                + "  border-left:4px solid #EEEEEE;\n"
                + "  background:#FBFBFB;\n"
                + "  overflow: auto;\n"
                + "}\n"
                + "pre, code {\n"
                + "  font-family: monospace;\n"
                + "  font-size: 1em;\n"
                + "  line-height: 1.2em;\n"
                + "  white-space: pre;\n"
                + "  background-color: #FFFCCC;\n"
                + "  color: #000;\n"
                + "  border: 1px solid #CCCCCC;\n"
                + "  padding: 1em;\n"
                + "  margin: 1.2em 1em;\n"
                + "  overflow: auto;\n"
                + "}\n"
                + "</style>\n"
                + "</head>\n"
                + "<body style=\"margin: 0; padding: 0\">\n"
                + "<div style=\"margin: 0; padding: 0; font-family: Helvetica;\">\n";

        // Backticks become apostrophes before the paragraph check. That check uses the trimmed
        // text, so leading spaces before <p> still count as starting with a paragraph.
        replyText = replyText.replace("`", "'");

        // text not starting with a paragraph gets wrapped in one
        boolean wrapInParagraph = ! replyText.trim().startsWith( "<p>" );
        if ( wrapInParagraph ) {
            removeCARETfromHTML = removeCARETfromHTML + "<p>\n";
        }
        removeCARETfromHTML = removeCARETfromHTML + replyText;
        if ( wrapInParagraph ) {
            removeCARETfromHTML = removeCARETfromHTML + "</p>\n";
        }

        removeCARETfromHTML = removeCARETfromHTML
                + "</div>\n"
                + "</body>\n"
                + "</html>\n";

        return removeCARETfromHTML;
    }
}
