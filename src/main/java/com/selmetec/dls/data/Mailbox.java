/*
 * Holds a serializable message list plus folder id constants. clear empties that same list in
 * place, so code holding a reference to inboxMessageList sees it emptied.
 */
package com.selmetec.dls.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Mailbox implements Serializable {
    public List<Message> inboxMessageList = new ArrayList<>();

    public static final int INBOX_FOLDER_ID = 0;
    public static final int SENT_FOLDER_ID = 1;
    public static final int DRAFT_FOLDER_ID = 3;
    public static final int SYSTEM_FOLDER_ID = 4;

    public void clear() {
        inboxMessageList.clear();
    }
}
