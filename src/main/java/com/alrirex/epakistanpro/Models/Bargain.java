/*
 * Serializable record of a price offer on a product. It holds the sender, the business, the
 * product, the asked price, the owner's reply, a status, and the time of the request and of the
 * reply, each split into separate strings. Every field is public, so callers can read or write it
 * directly. The accessors only get or set the matching field. Several fields, including senderId,
 * businessId, productId, senderEmail, every response time part, deletedBy and businessOwnerId,
 * have only a setter, so reading them means using the public field.
 */
package com.alrirex.epakistanpro.Models;

import java.io.Serializable;

public class Bargain implements Serializable {

    /**
     * Plain text with no fixed set of values, so any status string is stored as given.
     */
    public String status;
    public String bargainId;
    /**
     * Product details are held as strings, price included, so this class neither parses nor
     * validates them.
     */
    public String productName, productImg, productPrice;
    public String senderId, senderEmail, businessId, productId, senderMessage;

    /**
     * Kept as text like productPrice, so a numeric comparison must parse both values, because
     * string order ranks "900" above "1000".
     */
    public String askingPrice;
    public String ownerResponse;

    /**
     * Request time split into five independent strings. Nothing here keeps them consistent, so day
     * "31" with month "2" is stored as given.
     */
    public String askingDay, askingMonth, askingYear, askingHour, askingMinute;
    /**
     * Reply time in the same five-part form, written only through setters or the public fields.
     */
    public String responseDay, responseMonth, responseYear, responseHour, responseMinute;

    /**
     * Written only through setters or the public fields; this class never reads either value.
     */
    public String deletedBy, businessOwnerId;

    /**
     * Leaves every field null; values arrive afterwards through setters or direct field access.
     */
    public Bargain() {
    }

    public void setSenderEmail(String senderEmail) {
        this.senderEmail = senderEmail;
    }

    public String getBargainId() {
        return bargainId;
    }

    public void setBargainId(String bargainId) {
        this.bargainId = bargainId;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductImg() {
        return productImg;
    }

    public void setProductImg(String productImg) {
        this.productImg = productImg;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(String productPrice) {
        this.productPrice = productPrice;
    }

    public String getSenderMessage() {
        return senderMessage;
    }

    public void setSenderMessage(String senderMessage) {
        this.senderMessage = senderMessage;
    }

    public String getAskingPrice() {
        return askingPrice;
    }

    public void setAskingPrice(String askingPrice) {
        this.askingPrice = askingPrice;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getOwnerResponse() {
        return ownerResponse;
    }

    public void setOwnerResponse(String ownerResponse) {
        this.ownerResponse = ownerResponse;
    }

    public String getAskingDay() {
        return askingDay;
    }

    public void setAskingDay(String askingDay) {
        this.askingDay = askingDay;
    }

    public String getAskingMonth() {
        return askingMonth;
    }

    public void setAskingMonth(String askingMonth) {
        this.askingMonth = askingMonth;
    }

    public String getAskingYear() {
        return askingYear;
    }

    public void setAskingYear(String askingYear) {
        this.askingYear = askingYear;
    }

    public String getAskingHour() {
        return askingHour;
    }

    public void setAskingHour(String askingHour) {
        this.askingHour = askingHour;
    }

    public String getAskingMinute() {
        return askingMinute;
    }

    public void setAskingMinute(String askingMinute) {
        this.askingMinute = askingMinute;
    }

    public void setResponseDay(String responseDay) {
        this.responseDay = responseDay;
    }

    public void setResponseMonth(String responseMonth) {
        this.responseMonth = responseMonth;
    }

    public void setResponseYear(String responseYear) {
        this.responseYear = responseYear;
    }

    public void setResponseHour(String responseHour) {
        this.responseHour = responseHour;
    }

    public void setResponseMinute(String responseMinute) {
        this.responseMinute = responseMinute;
    }

    public void setDeletedBy(String deletedBy) {
        this.deletedBy = deletedBy;
    }

    public void setBusinessOwnerId(String businessOwnerId) {
        this.businessOwnerId = businessOwnerId;
    }
}
