/*
 * Records one vote: the voter's id and name, the entry voted for, a review text, a likeDislike
 * value, and when it was cast, split into day, month, year, hour and minute strings. Unlike the
 * poll and item classes it is not Serializable, so it cannot go into an Intent extra as it is.
 */
package com.alrirex.epakistanpro.Models;

/**
 * A vote read from PollVoter/<pollId>/<itemId>/<voteId>.
 */
public class PollVoter {

    /**
     * voteId, productId, productName and pollId have setters only, so they are read through the
     * public fields.
     */
    public String voteId, productId, productName, userReview, userId, userName, pollId, likeDislike, day,
            month, year, minute, hour;

    public PollVoter() {
    }

    public void setVoteId(String voteId) {
        this.voteId = voteId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getUserReview() {
        return userReview;
    }

    public void setUserReview(String userReview) {
        this.userReview = userReview;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPollId(String pollId) {
        this.pollId = pollId;
    }

    public String getLikeDislike() {
        return likeDislike;
    }

    public void setLikeDislike(String likeDislike) {
        this.likeDislike = likeDislike;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    /**
     * Hour and minute are separate strings, with no padding or range check applied here.
     */
    public String getMinute() {
        return minute;
    }

    public void setMinute(String minute) {
        this.minute = minute;
    }

    public String getHour() {
        return hour;
    }

    public void setHour(String hour) {
        this.hour = hour;
    }
}
