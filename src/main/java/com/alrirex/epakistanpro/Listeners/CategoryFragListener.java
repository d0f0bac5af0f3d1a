/*
 * Callback pair that receives one category string when it is added and again when it is removed.
 */
package com.alrirex.epakistanpro.Listeners;

public interface CategoryFragListener {
    void onCategoryAdded(String category);

    void onCategoryRemoved(String category);

}
