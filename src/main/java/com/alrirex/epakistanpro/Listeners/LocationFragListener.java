/*
 * Callback pair that receives a location string on addition and on removal.
 */
package com.alrirex.epakistanpro.Listeners;

public interface LocationFragListener {

    void onLocationAdded(String location);
    void onLocationRemoved(String location);
}
