// Stand-in for the mobile ads SDK's second interstitial type (not served by any registry): only its
// name is used.
package com.google.android.gms.ads;

public class h {
}
