/*
 * Serializable description of a listed business. It holds name, location, owner contact, price
 * text, verification and blocked flags, up to three promotional images, web and social links, and
 * coordinates, all as public strings. The full constructor fills every field at once, and the
 * no-arg constructor leaves them null. Getters only return fields, and some fields such as
 * startingPrice, ownerName, lat and lng have no getter, so callers read them directly.
 */
package com.alrirex.epakistanpro.Models;

import java.io.Serializable;

public class Business implements Serializable {

    /**
     * startingPrice is text, so any arithmetic or sorting on it needs parsing first.
     */
    public String businessName, address, city, province, startingPrice;
    public String ownerName, contactNumber;

    /**
     * verified and blocked are strings rather than booleans, so their meaning depends on whatever
     * text callers agree to store.
     */
    public String verified, businessId, blocked;
    /**
     * Three fixed slots rather than a list, so a business carries at most three promotional
     * images.
     */
    public String promotionalImage1, promotionalImage2, promotionalImage3;
    public String businessUrl, category;
    /**
     * Coordinates kept as strings, so map use must parse lat and lng into numbers.
     */
    public String logo, email, facebookUrl, lat, lng;


    public Business() {
    }

    /**
     * All twenty parameters are Strings, so passing two of them in swapped order still compiles
     * and silently stores values in the wrong fields.
     */
    public Business(String businessName, String address, String city, String province, String startingPrice, String ownerName, String contactNumber, String verified, String businessId, String blocked, String promotionalImage1, String promotionalImage2, String promotionalImage3, String businessUrl, String category, String logo, String email, String facebookUrl, String lat, String lng) {
        this.businessName = businessName;
        this.address = address;
        this.city = city;
        this.province = province;
        this.startingPrice = startingPrice;
        this.ownerName = ownerName;
        this.contactNumber = contactNumber;

        this.verified = verified;
        this.businessId = businessId;
        this.blocked = blocked;

        this.promotionalImage1 = promotionalImage1;
        this.promotionalImage2 = promotionalImage2;
        this.promotionalImage3 = promotionalImage3;

        this.businessUrl = businessUrl;
        this.category = category;
        this.logo = logo;
        this.email = email;

        this.facebookUrl = facebookUrl;
        this.lat = lat;
        this.lng = lng;
    }

    public String getBusinessName() {
        return businessName;
    }

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public String getProvince() {
        return province;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public String getVerified() {
        return verified;
    }

    public String getBusinessId() {
        return businessId;
    }

    public String getBlocked() {
        return blocked;
    }

    public String getPromotionalImage1() {
        return promotionalImage1;
    }

    public String getPromotionalImage2() {
        return promotionalImage2;
    }

    public String getPromotionalImage3() {
        return promotionalImage3;
    }

    public String getBusinessUrl() {
        return businessUrl;
    }

    public String getCategory() {
        return category;
    }

    public String getLogo() {
        return logo;
    }

    public String getEmail() {
        return email;
    }

    public String getFacebookUrl() {
        return facebookUrl;
    }
}
