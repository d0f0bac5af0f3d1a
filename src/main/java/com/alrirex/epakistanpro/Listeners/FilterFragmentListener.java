/*
 * Callback pair that receives a job-type filter string on addition and on removal.
 */
package com.alrirex.epakistanpro.Listeners;

public interface FilterFragmentListener {

    void onFiltersAdded(String jobTypeFilter);

    void onFiltersRemoved(String jobTypeFilter);
}
