// Stand-in for the MoPub SDK's com.mopub.mobileads.MoPubErrorCode: a parameter type only, since the
// stand-in ads never fail.
package com.mopub.mobileads;

public enum MoPubErrorCode {
}
