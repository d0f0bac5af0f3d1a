/*
 * Links a user, a comment and a blocked id as three Strings; commentId can be set but has no
 * getter.
 */
package com.alrirex.epakistanpro.Models;

public class StreamBlockedUsers {

    public String userId, commentId, blockedId;

    public StreamBlockedUsers() {
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public String getBlockedId() {
        return blockedId;
    }

    public void setBlockedId(String blockedId) {
        this.blockedId = blockedId;
    }
}
