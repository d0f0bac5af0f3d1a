package com.alrirex.epakistanpro.Helpers;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A place of the "Places" node; imageList holds the images' full URLs.
 */
public class Places implements Serializable {

    public String name;
    public String city;
    public ArrayList<String> imageList;

    /**
     * The empty constructor lets the object be created and then filled field by field from its
     * node.
     */
    public Places() {
    }

    public String getName() {
        return name;
    }

    public String getCity() {
        return city;
    }

    public ArrayList<String> getImageList() {
        return imageList;
    }
}
