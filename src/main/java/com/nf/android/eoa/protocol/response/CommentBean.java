/*
 * Carries one reply's author name, author picture, text and date as strings. There are no setters
 * and no constructor arguments, so every field stays null until the object is filled from outside.
 */
package com.nf.android.eoa.protocol.response;

import java.io.Serializable;

/**
 * One reply to a notice or report (SELETE_REPLY's return_info).
 */
public class CommentBean implements Serializable {

    /**
     * Fixed stream version, so serialized replies stay readable as long as the field set is
     * unchanged.
     */
    private static final long serialVersionUID = 1L;

    private String user_name;
    private String user_image;
    private String reply_content;
    private String infoDate;

    public String getUser_name() {
        return user_name;
    }

    public String getUser_image() {
        return user_image;
    }

    public String getReply_content() {
        return reply_content;
    }

    public String getInfoDate() {
        return infoDate;
    }
}
