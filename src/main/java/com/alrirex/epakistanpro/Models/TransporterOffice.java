/*
 * Keeps one office's manager, two phone numbers, address and city as Strings, each with a getter
 * and setter. It is Serializable, so it can be written into an Intent or Bundle along with
 * whatever holds it.
 */
package com.alrirex.epakistanpro.Models;

import java.io.Serializable;

/**
 * One branch office of a goods transporter, stored in the transporter's offices list.
 */
public class TransporterOffice implements Serializable {

    /**
     * officePhone and officeMobile are separate, unchecked strings, and either one stays null if
     * it is never set.
     */
    public String officeManager, officePhone, officeMobile, officeAddress, officeCity;

    public TransporterOffice() {
    }

    public String getOfficeManager() {
        return officeManager;
    }

    public void setOfficeManager(String officeManager) {
        this.officeManager = officeManager;
    }

    public String getOfficePhone() {
        return officePhone;
    }

    public void setOfficePhone(String officePhone) {
        this.officePhone = officePhone;
    }

    public String getOfficeMobile() {
        return officeMobile;
    }

    public void setOfficeMobile(String officeMobile) {
        this.officeMobile = officeMobile;
    }

    public String getOfficeAddress() {
        return officeAddress;
    }

    public void setOfficeAddress(String officeAddress) {
        this.officeAddress = officeAddress;
    }

    public String getOfficeCity() {
        return officeCity;
    }

    public void setOfficeCity(String officeCity) {
        this.officeCity = officeCity;
    }
}
