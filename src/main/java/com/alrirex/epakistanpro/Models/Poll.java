/*
 * Carries one poll's dates, sponsor details, texts, image and counters as eighteen Strings, with a
 * setter for every field and getters for most of them. The start and the end are each kept twice,
 * as a single date string and as day, month and year parts, and nothing here keeps the two forms
 * in step. Serializable with String-only fields, so an instance can be passed whole between
 * screens.
 */
package com.alrirex.epakistanpro.Models;

import java.io.Serializable;

/**
 * A poll read from Poll/<pollId>; it travels to the items screen as the "Poll" extra.
 */
public class Poll implements Serializable {

    /**
     * isExpired, totalViews and totalParticipant are text, not a boolean or numbers; callers must
     * compare or parse them and allow for null when a value was never set.
     */
    public String pollId, startDate, startDay, startMonth, startYear, endDate, endDay, endMonth, endYear,
            sponsoredBy, sponsoredWeb, sponsorImg, title, description, isExpired, pollImg, totalViews,
            totalParticipant;

    public Poll() {
    }

    public String getPollId() {
        return pollId;
    }

    public void setPollId(String pollId) {
        this.pollId = pollId;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    /**
     * The day, month and year parts and description have setters but no getters, so code needing
     * them reads the public fields.
     */
    public void setStartDay(String startDay) {
        this.startDay = startDay;
    }

    public void setStartMonth(String startMonth) {
        this.startMonth = startMonth;
    }

    public void setStartYear(String startYear) {
        this.startYear = startYear;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setEndDay(String endDay) {
        this.endDay = endDay;
    }

    public void setEndMonth(String endMonth) {
        this.endMonth = endMonth;
    }

    public void setEndYear(String endYear) {
        this.endYear = endYear;
    }

    public String getSponsoredBy() {
        return sponsoredBy;
    }

    public void setSponsoredBy(String sponsoredBy) {
        this.sponsoredBy = sponsoredBy;
    }

    public String getSponsoredWeb() {
        return sponsoredWeb;
    }

    public void setSponsoredWeb(String sponsoredWeb) {
        this.sponsoredWeb = sponsoredWeb;
    }

    public String getSponsorImg() {
        return sponsorImg;
    }

    public void setSponsorImg(String sponsorImg) {
        this.sponsorImg = sponsorImg;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getIsExpired() {
        return isExpired;
    }

    public void setIsExpired(String isExpired) {
        this.isExpired = isExpired;
    }

    public String getPollImg() {
        return pollImg;
    }

    public void setPollImg(String pollImg) {
        this.pollImg = pollImg;
    }

    public String getTotalViews() {
        return totalViews;
    }

    public void setTotalViews(String totalViews) {
        this.totalViews = totalViews;
    }

    public String getTotalParticipant() {
        return totalParticipant;
    }

    public void setTotalParticipant(String totalParticipant) {
        this.totalParticipant = totalParticipant;
    }
}
