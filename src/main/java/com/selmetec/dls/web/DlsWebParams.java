/*
 * Groups plain parameter holders for web calls on chat, live help status, forum, edu wall,
 * messages and group manual files. Each holder is a non-static inner class with public fields and
 * no logic. An instance therefore needs an enclosing DlsWebParams object, such as the shared one
 * DlsWebTask.getParams() creates, e.g. DlsWebTask.getParams().new SendMessage().
 */
package com.selmetec.dls.web;

import com.selmetec.dls.data.Course;
import com.selmetec.dls.data.Teacher;

import java.io.Serializable;
import java.util.ArrayList;

public class DlsWebParams {

    /**
     * The chat holders share channel and userId; those that act on others or on the chat also
     * carry userName and userRole.
     */
    public class GetChatMessages implements Serializable {

        public String channel;
        public int userId;

    }

    public class SendChatMessage implements Serializable {

        public String channel;
        public String text;
        public String userName;
        public int userId;
        public int userRole;

    }

    public class KickChatUser implements Serializable {

        public String channel;
        public String userName;
        public int userId;
        public int userRole;
        public int kickUserId;

    }

    public class DeleteChatMessage implements Serializable {

        public String channel;
        public String userName;
        public int userId;
        public int userRole;
        public int messageId;

    }

    /**
     * CloseChat alone among the chat holders carries pk.
     */
    public class CloseChat implements Serializable {

        public String pk;
        public String channel;
        public String userName;
        public int userId;
        public int userRole;

    }

    public class LiveHelpSetStatusUser implements Serializable {

        public int id;
        public int status;

    }

    public class ForumGetPosts implements Serializable {

        public int idTema;
        public int limit;
        public int offset;

    }

    public class ForumSavePost implements Serializable {

        public int id;
        public int idTema;
        public String naziv;
        public String opis;

    }

    public class EduWallGetPosts implements Serializable {

        public int limit;
        public int offset;
        public int lastRefreshTime;
        public int idKurs;
        public boolean wallPodgrupe;

    }

    public class EduWallSavePost implements Serializable {

        public int idWall;
        public int idParent;
        public int idPost;
        public String sadrzaj;
        /**
         * Attachment path and MIME type are plain strings; nothing here checks that they match a
         * file.
         */
        public String attachmentFilePath;
        public String attachmentFileMimeType;
        public int idKurs;

    }

    public class EduWallDeletePost implements Serializable {

        public int idPost;
        public int idParentPost;

    }

    /**
     * Both lists start empty, never null, so callers can add to them at once; nothing here keeps
     * them the same length.
     */
    public class GroupManualData implements Serializable {
        public ArrayList<String> fileNameList = new ArrayList<String>();
        public ArrayList<String> filePathList = new ArrayList<String>();
    }

    public class SendMessage implements Serializable {

        public boolean isSystem;
        public int receiverId;
        public int courseId;
        public String title;
        public String content;
        public int originalMsgId;

    }

    public class MessageData implements Serializable {

        /**
         * Created empty with each instance, like the lists of GroupManualData.
         */
        public ArrayList<Course> courses = new ArrayList<>();
        public ArrayList<Teacher> teachers = new ArrayList<>();

    }

}
