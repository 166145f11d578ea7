// Stand-in for the mobile ads SDK's AdSize (not served by any registry).
package com.google.android.gms.ads;

public class AdSize {
    public AdSize(int width, int height) {
    }
}
