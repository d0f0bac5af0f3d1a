/*
 * Holds one business update: the business and owner that posted it, the date as day, month and
 * year strings, the text, an image URL, and an admin block flag with a message.
 */
package com.alrirex.epakistanpro.Models;

public class BusinessUpdate {

    public String updateId, businessId, businessName, ownerId;
    public String day, month, year, text, imageUrl;
    public String isBlocked, adminMessage;

    public BusinessUpdate() {
    }

    public String getUpdateId() {
        return updateId;
    }

    public void setUpdateId(String updateId) {
        this.updateId = updateId;
    }

    /**
     * businessId, businessName, ownerId, imageUrl and adminMessage have setters but no getters
     * here, so they can be read only through their public fields.
     */
    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public void setBusinessName(String businessName) {
        this.businessName = businessName;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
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

    /**
     * BusinessUpdatesAdapter parses month with Integer.parseInt, so it must hold digits such as
     * "3", not a month name.
     */
    public void setMonth(String month) {
        this.month = month;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * isBlocked is a string, so it must be compared as text.
     */
    public String getIsBlocked() {
        return isBlocked;
    }

    public void setIsBlocked(String isBlocked) {
        this.isBlocked = isBlocked;
    }

    public void setAdminMessage(String adminMessage) {
        this.adminMessage = adminMessage;
    }
}
