/*
 * Serializable transport company record. It holds ids, a premium flag, contact numbers,
 * headquarters details and a list of branch offices. There is no explicit constructor, so every
 * field starts null and is filled through the setter for each field or through the public fields.
 * The office list is stored and returned by reference, so callers that change the list returned by
 * getOffices change this object's list too. For serialization to succeed, the TransporterOffice
 * elements must themselves be serializable.
 */
package com.alrirex.epakistanpro.Models;

import java.io.Serializable;
import java.util.ArrayList;

public class GoodsTransporter implements Serializable {

    /**
     * isPremium is a string rather than a boolean, so tests on it compare text.
     */
    public String transporterId, adminId, isPremium;
    /**
     * Phone and mobile are separate strings, with no format checks.
     */
    public String transporterName, transporterPhone, transporterMobile;
    public String transporterHeadquarterCity, transporterHeadquarterAddress, transporterHeadquarterManager;

    /**
     * Null until setOffices is called, so callers must handle a null list and not assume an empty
     * one.
     */
    public ArrayList<TransporterOffice> offices;

    public String getAdminId() {
        return adminId;
    }

    public void setAdminId(String adminId) {
        this.adminId = adminId;
    }

    public String getIsPremium() {
        return isPremium;
    }

    public void setIsPremium(String isPremium) {
        this.isPremium = isPremium;
    }

    public String getTransporterId() {
        return transporterId;
    }

    public void setTransporterId(String transporterId) {
        this.transporterId = transporterId;
    }

    public String getTransporterName() {
        return transporterName;
    }

    public void setTransporterName(String transporterName) {
        this.transporterName = transporterName;
    }

    public String getTransporterPhone() {
        return transporterPhone;
    }

    public void setTransporterPhone(String transporterPhone) {
        this.transporterPhone = transporterPhone;
    }

    public String getTransporterMobile() {
        return transporterMobile;
    }

    public void setTransporterMobile(String transporterMobile) {
        this.transporterMobile = transporterMobile;
    }

    public String getTransporterHeadquarterCity() {
        return transporterHeadquarterCity;
    }

    public void setTransporterHeadquarterCity(String transporterHeadquarterCity) {
        this.transporterHeadquarterCity = transporterHeadquarterCity;
    }

    public String getTransporterHeadquarterAddress() {
        return transporterHeadquarterAddress;
    }

    public void setTransporterHeadquarterAddress(String transporterHeadquarterAddress) {
        this.transporterHeadquarterAddress = transporterHeadquarterAddress;
    }

    public String getTransporterHeadquarterManager() {
        return transporterHeadquarterManager;
    }

    public void setTransporterHeadquarterManager(String transporterHeadquarterManager) {
        this.transporterHeadquarterManager = transporterHeadquarterManager;
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    public ArrayList<TransporterOffice> getOffices() {
        return offices;
    }

    /**
     * Keeps the caller's list object, so later changes the caller makes to it show up here.
     */
    public void setOffices(ArrayList<TransporterOffice> offices) {
        this.offices = offices;
    }
}
