package com.alrirex.epakistanpro.Models;

/**
 * A business type shown as an icon and a name in the type chooser.
 */
public class BusinessType {

    public String name;
    /**
     * An Android resource id for the icon, not a URL. There is no constructor or setter, so the
     * fields are set directly.
     */
    public int imageRes;

    public String getName() {
        return name;
    }

    public int getImageRes() {
        return imageRes;
    }
}
