/*
 * Serializable job category with an id, a name, an image reference and a job count held as text.
 * It also has a mutable selected flag that starts false and can be toggled through the accessor
 * pair. The four-argument constructor never sets selected.
 */
package com.alrirex.epakistanpro.Models;

import java.io.Serializable;

public class Category implements Serializable {

    public String categoryId;
    public String categoryName;
    public String categoryImg;
    /**
     * A string rather than a number, so counting or sorting by it needs parsing first.
     */
    public String numberOfJobs;

    /**
     * Defaults to false and is changed only by setSelected or direct field access.
     */
    public boolean selected;

    public Category() {
    }

    public Category(String categoryId, String categoryName, String categoryImg, String numberOfJobs) {
        this.categoryId = categoryId;
        this.categoryName = categoryName;
        this.categoryImg = categoryImg;
        this.numberOfJobs = numberOfJobs;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getCategoryImg() {
        return categoryImg;
    }

    public String getNumberOfJobs() {
        return numberOfJobs;
    }
}
