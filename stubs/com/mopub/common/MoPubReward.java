// Stand-in for the MoPub SDK's com.mopub.common.MoPubReward: the game only passes it on.
package com.mopub.common;

public class MoPubReward {
}
