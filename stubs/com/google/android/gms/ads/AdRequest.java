// Stand-in for the mobile ads SDK's AdRequest (not served by any registry): the stand-in ads never
// fill, so a request carries nothing.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        /** Adds a test device id. */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
