/*
 * Serializable job location with the same shape as the category model: an id, a name, an image
 * reference, a job count as text and a selected flag. The flag starts false and is not set by the
 * four-argument constructor.
 */
package com.alrirex.epakistanpro.Models;

import java.io.Serializable;

public class JobLocation implements Serializable {

    public String locationId;
    public String locationName;
    public String locationImg;
    /**
     * Text rather than a number, so sorting by job count needs parsing.
     */
    public String numberOfJobs;

    /**
     * Changed only through setSelected or the public field.
     */
    public boolean selected;

    public JobLocation() {
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public JobLocation(String locationId, String locationName, String locationImg, String numberOfJobs) {
        this.locationId = locationId;
        this.locationName = locationName;
        this.locationImg = locationImg;
        this.numberOfJobs = numberOfJobs;
    }

    public String getLocationName() {
        return locationName;
    }

    public String getLocationImg() {
        return locationImg;
    }

    public String getNumberOfJobs() {
        return numberOfJobs;
    }
}
