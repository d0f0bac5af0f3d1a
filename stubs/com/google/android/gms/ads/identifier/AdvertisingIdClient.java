/* Stand-in for the advertising-id client: Google Play services are not on this device. */
package com.google.android.gms.ads.identifier;

import android.content.Context;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;

public class AdvertisingIdClient {
    public static Info getAdvertisingIdInfo(Context context)
            throws IOException, GooglePlayServicesNotAvailableException, GooglePlayServicesRepairableException {
        // Always throws, where the real client returns an Info when available.
        throw new GooglePlayServicesNotAvailableException(1);
    }

    public static class Info {
        public String getId() {
            return null;
        }
    }
}
