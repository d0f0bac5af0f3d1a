package com.alrirex.epakistanpro.Helpers;

/**
 * Image ids stored in the database are Google Drive file ids; this prefix makes them URLs.
 */
public class PlaceHelper {
    /**
     * Appending a stored file id to this prefix gives the image's URL.
     */
    public static final String DRIVE_PREFIX = "https://drive.google.com/uc?export=view&id=";
}
