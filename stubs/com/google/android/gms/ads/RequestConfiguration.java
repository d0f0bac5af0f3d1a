/* Stand-in for Google Mobile Ads (no ad network here): no ad ever fills. */
package com.google.android.gms.ads;

import java.util.List;

public class RequestConfiguration {
    public static class Builder {
        /**
         * Ignores the ids, unlike the real builder, which keeps them.
         */
        public Builder setTestDeviceIds(List<String> ids) {
            return this;
        }
    }
}
