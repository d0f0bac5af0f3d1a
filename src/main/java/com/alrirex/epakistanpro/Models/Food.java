package com.alrirex.epakistanpro.Models;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A dish of the "Food" node; images holds image ids that go after PlaceHelper.DRIVE_PREFIX.
 */
public class Food implements Serializable {

    public String name;
    public ArrayList<String> images;

    /**
     * The empty constructor lets a dish be filled from its node.
     */
    public Food() {
    }

    public String getName() {
        return name;
    }

    public ArrayList<String> getImages() {
        return images;
    }
}
