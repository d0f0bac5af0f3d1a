/*
 * A data holder for one notice, with ids linking it to a target, profile and owner, plus text
 * fields, dates and state flags, all kept as strings. It has a public no-arg constructor and a
 * getter and setter for each field, the shape a property-based mapper needs. It is Serializable,
 * so it can travel in an Intent or Bundle.
 */
package com.alrirex.epakistanpro.Models;

import java.io.Serializable;

/**
 * A notice to a business owner, stored under ActionCenter/<actionCenterId>.
 */
public class ActionCenter implements Serializable {

    public String actionCenterId, targetId, profileId, ownerId, title, desc, type;
    /**
     * issueDate and deadline are plain strings, so ordering them needs parsing first. isRead is
     * text as well, so compare it with equals instead of using it as a boolean.
     */
    public String issueDate, deadline, status, accountName, profileUrl, isRead, response;
    /**
     * isReviewRequired is a text flag like isRead and follows the same rule.
     */
    public String isReviewRequired;

    /**
     * Needed by code that creates an empty instance and then fills it through setters or fields.
     */
    public ActionCenter() {
    }

    public String getActionCenterId() {
        return actionCenterId;
    }

    public void setActionCenterId(String actionCenterId) {
        this.actionCenterId = actionCenterId;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getProfileId() {
        return profileId;
    }

    public void setProfileId(String profileId) {
        this.profileId = profileId;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIssueDate() {
        return issueDate;
    }

    public void setIssueDate(String issueDate) {
        this.issueDate = issueDate;
    }

    public String getDeadline() {
        return deadline;
    }

    public void setDeadline(String deadline) {
        this.deadline = deadline;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getProfileUrl() {
        return profileUrl;
    }

    public void setProfileUrl(String profileUrl) {
        this.profileUrl = profileUrl;
    }

    /**
     * Accessor names follow the field names, so getIsRead and setIsRead give the property isRead.
     * Renaming one without the other changes the property a bean mapper sees.
     */
    public String getIsRead() {
        return isRead;
    }

    public void setIsRead(String isRead) {
        this.isRead = isRead;
    }

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public String getIsReviewRequired() {
        return isReviewRequired;
    }

    public void setIsReviewRequired(String isReviewRequired) {
        this.isReviewRequired = isReviewRequired;
    }
}
