/*
 * Holds one business profile: identity and contact details, owner, location with coordinates,
 * approval and live flags with an admin message, logo, cover photo and links, rating and review
 * counts, followers, discount, and stream fields. Every field is a String, including numbers and
 * flags, so callers must parse or compare text. It is Serializable, so a whole profile can be
 * passed in an Intent or Bundle, and it has a no-arg constructor for code that fills it after
 * creating it.
 */
package com.alrirex.epakistanpro.Models;

import java.io.Serializable;

public class FoodParcelBusiness implements Serializable {

    /**
     * type is free text here; nothing in this class limits it to a fixed set of values.
     */
    public String businessId, businessName, businessContact, type, description;
    /**
     * The owner is stored three ways, by name, email and id, and nothing here checks that they
     * agree.
     */
    public String ownerName, ownerEmail, ownerId;
    /**
     * lat and lng are strings, so they must be parsed, for example with Double.parseDouble, before
     * use as coordinates.
     */
    public String country, city, province, completeAddress, lat, lng;
    /**
     * isApproved and isLive are text flags, so compare them with equals instead of using them as
     * booleans.
     */
    public String isApproved, adminMessage, isLive;
    /**
     * fbLink and webLink are stored as given; nothing here checks their format.
     */
    public String businessLogo, coverPhoto1, fbLink, webLink;
    /**
     * rating, totalReviews and followers are strings, so an average or a count must be parsed
     * first. As text, "9" sorts after "10".
     */
    public String rating, totalReviews, followers, discount;
    /**
     * isBroadcasting is a text flag like isLive. The two are separate fields, and nothing here
     * keeps them in step.
     */
    public String streamStatus, engineToken, isBroadcasting, streamLink;

    public FoodParcelBusiness() {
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

    public String getBusinessContact() {
        return businessContact;
    }

    public void setBusinessContact(String businessContact) {
        this.businessContact = businessContact;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public String getOwnerEmail() {
        return ownerEmail;
    }

    public void setOwnerEmail(String ownerEmail) {
        this.ownerEmail = ownerEmail;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCompleteAddress() {
        return completeAddress;
    }

    public void setCompleteAddress(String completeAddress) {
        this.completeAddress = completeAddress;
    }

    /**
     * lat and lng have setters only here; they can still be read through their public fields.
     */
    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getIsApproved() {
        return isApproved;
    }

    public void setIsApproved(String isApproved) {
        this.isApproved = isApproved;
    }

    public String getAdminMessage() {
        return adminMessage;
    }

    public void setAdminMessage(String adminMessage) {
        this.adminMessage = adminMessage;
    }

    public String getIsLive() {
        return isLive;
    }

    public void setIsLive(String isLive) {
        this.isLive = isLive;
    }

    public String getBusinessLogo() {
        return businessLogo;
    }

    public void setBusinessLogo(String businessLogo) {
        this.businessLogo = businessLogo;
    }

    public String getCoverPhoto1() {
        return coverPhoto1;
    }

    public void setCoverPhoto1(String coverPhoto1) {
        this.coverPhoto1 = coverPhoto1;
    }

    public String getFbLink() {
        return fbLink;
    }

    public void setFbLink(String fbLink) {
        this.fbLink = fbLink;
    }

    public String getWebLink() {
        return webLink;
    }

    public void setWebLink(String webLink) {
        this.webLink = webLink;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getTotalReviews() {
        return totalReviews;
    }

    public void setTotalReviews(String totalReviews) {
        this.totalReviews = totalReviews;
    }

    public String getFollowers() {
        return followers;
    }

    public void setFollowers(String followers) {
        this.followers = followers;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    /**
     * streamStatus likewise has only a setter here.
     */
    public void setStreamStatus(String streamStatus) {
        this.streamStatus = streamStatus;
    }

    public String getEngineToken() {
        return engineToken;
    }

    public void setEngineToken(String engineToken) {
        this.engineToken = engineToken;
    }

    public String getIsBroadcasting() {
        return isBroadcasting;
    }

    public void setIsBroadcasting(String isBroadcasting) {
        this.isBroadcasting = isBroadcasting;
    }

    public String getStreamLink() {
        return streamLink;
    }

    public void setStreamLink(String streamLink) {
        this.streamLink = streamLink;
    }
}
