/*
 * Holds one story ad together with copies of the advertising business's name, logo and contact
 * links, and of who owns and posted it, all as Strings. Serializable for passing whole between
 * screens. isLive, businessId, ownerId, ownerEmail and postedBy have setters only and are read
 * through the public fields.
 */
package com.alrirex.epakistanpro.Models;

import java.io.Serializable;

public class StoryAd implements Serializable {

    /**
     * styleId and isLive are Strings, not numbers or booleans, so code reading them compares text
     * and must allow for null.
     */
    public String adId, title, description, styleId, isLive;
    /**
     * These are copies held by the ad, so a later change to the business itself does not reach an
     * ad object that has already been built.
     */
    public String businessId, businessName, logo, whatsAppNo, fbLink, instaLink;
    public String ownerId, ownerEmail, postedBy;

    public StoryAd() {
    }

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getStyleId() {
        return styleId;
    }

    public void setStyleId(String styleId) {
        this.styleId = styleId;
    }

    public void setIsLive(String isLive) {
        this.isLive = isLive;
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

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getWhatsAppNo() {
        return whatsAppNo;
    }

    public void setWhatsAppNo(String whatsAppNo) {
        this.whatsAppNo = whatsAppNo;
    }

    public String getFbLink() {
        return fbLink;
    }

    public void setFbLink(String fbLink) {
        this.fbLink = fbLink;
    }

    public String getInstaLink() {
        return instaLink;
    }

    public void setInstaLink(String instaLink) {
        this.instaLink = instaLink;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public void setOwnerEmail(String ownerEmail) {
        this.ownerEmail = ownerEmail;
    }

    public void setPostedBy(String postedBy) {
        this.postedBy = postedBy;
    }
}
