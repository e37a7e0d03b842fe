// Stand-in for the MoPub SDK's com.mopub.common.privacy.PersonalInfoManager: it cannot tell whether
// GDPR applies (null) and records the consent the game grants or revokes.
package com.mopub.common.privacy;

public class PersonalInfoManager {
    private boolean consentGranted;

    public Boolean gdprApplies() {
        return null;
    }

    public void grantConsent() {
        consentGranted = true;
    }

    public void revokeConsent() {
        consentGranted = false;
    }

    public boolean canCollectPersonalInformation() {
        return consentGranted;
    }
}
