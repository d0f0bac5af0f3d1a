/*
 * Showroom listing holding approval and live flags, timestamps, branding images, address,
 * coordinates, owner details, contact numbers and promotional text. Unlike most of the other
 * models here it does not implement Serializable. All fields are public. The accessors are mostly
 * setters, and approved and live have no getters, so readers use the fields. The no-arg
 * constructor leaves booleans false, numbers zero and references null.
 */
package com.alrirex.epakistanpro.Models;

import java.util.ArrayList;

public class ShowRoom {

    /**
     * Written through setIsApproved, whose name differs from the field name.
     */
    public boolean approved;
    public boolean live;

    public String showroomId;
    /**
     * Long values, presumably epoch milliseconds, which start at 0 until set. Nothing here keeps
     * updatedMillis at or after createdMillis.
     */
    public long createdMillis, updatedMillis;
    public String showroomName;
    public String showroomLogo;
    public String showroomCoverPhoto;
    public String province, city, completeAddress;
    /**
     * Primitive doubles default to 0.0, so an unset location is indistinguishable from the point
     * at latitude 0, longitude 0.
     */
    public double lat,lng;
    public String ownerUid, ownerName;
    /**
     * Null until setContactNumbers is called, after which it is the caller's list object, not a
     * copy.
     */
    public ArrayList<String> contactNumbers;

    public String promotionalText;


    public ShowRoom() {
    }

    /**
     * Parameter and method name say isApproved, but the value lands in the approved field.
     */
    public void setIsApproved(boolean isApproved) {
        approved = isApproved;
    }

    public void setLive(boolean live) {
        this.live = live;
    }

    public void setShowroomId(String showroomId) {
        this.showroomId = showroomId;
    }

    public void setCreatedMillis(long createdMillis) {
        this.createdMillis = createdMillis;
    }

    public void setUpdatedMillis(long updatedMillis) {
        this.updatedMillis = updatedMillis;
    }

    public String getShowroomName() {
        return showroomName;
    }

    public void setShowroomName(String showroomName) {
        this.showroomName = showroomName;
    }

    public String getShowroomLogo() {
        return showroomLogo;
    }

    public void setShowroomLogo(String showroomLogo) {
        this.showroomLogo = showroomLogo;
    }

    public String getShowroomCoverPhoto() {
        return showroomCoverPhoto;
    }

    public void setShowroomCoverPhoto(String showroomCoverPhoto) {
        this.showroomCoverPhoto = showroomCoverPhoto;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCompleteAddress(String completeAddress) {
        this.completeAddress = completeAddress;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public void setOwnerUid(String ownerUid) {
        this.ownerUid = ownerUid;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    /**
     * Stores the reference it is given, so later edits by the caller show up here.
     */
    public void setContactNumbers(ArrayList<String> contactNumbers) {
        this.contactNumbers = contactNumbers;
    }

    public String getPromotionalText() {
        return promotionalText;
    }

    public void setPromotionalText(String promotionalText) {
        this.promotionalText = promotionalText;
    }
}
