/*
 * Holds one hand-over request: the business, the sender, the receiver's email, a status, a
 * withdrawn flag, and the creation time split into day, month, year, hour and minute strings. It
 * is not Serializable, so it cannot be put in an Intent as a Serializable extra.
 */
package com.alrirex.epakistanpro.Models;

/**
 * A request to hand a business over to another account, stored under BusinessRequests/<requestId>.
 */
public class BusinessRequest {

    /**
     * The receiver is identified by email only, not by an id.
     */
    public String requestId, businessId, businessName, senderName, senderEmail;
    /**
     * The time is stored as separate strings, so sorting requests by time needs each part parsed.
     * For example, hour "9" sorts after "10" when compared as text.
     */
    public String receiverEmail, status, isWithdrawn, day, month, year, hour, minute;

    /**
     * No-arg constructor for code that creates an empty request and fills it field by field.
     */
    public BusinessRequest() {
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getBusinessId() {
        return businessId;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public String getBusinessName() {
        return businessName;
    }

    public void setBusinessName(String businessName) {
        this.businessName = businessName;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getSenderEmail() {
        return senderEmail;
    }

    public void setSenderEmail(String senderEmail) {
        this.senderEmail = senderEmail;
    }

    public String getReceiverEmail() {
        return receiverEmail;
    }

    public void setReceiverEmail(String receiverEmail) {
        this.receiverEmail = receiverEmail;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * isWithdrawn is text, so it must be compared with equals rather than used as a boolean.
     */
    public String getIsWithdrawn() {
        return isWithdrawn;
    }

    public void setIsWithdrawn(String isWithdrawn) {
        this.isWithdrawn = isWithdrawn;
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

    public String getHour() {
        return hour;
    }

    public void setHour(String hour) {
        this.hour = hour;
    }

    public String getMinute() {
        return minute;
    }

    public void setMinute(String minute) {
        this.minute = minute;
    }
}
