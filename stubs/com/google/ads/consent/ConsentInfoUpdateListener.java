package com.google.ads.consent;

/** Stand-in for the ad consent service's update callback (see ConsentInformation). */
public interface ConsentInfoUpdateListener {
    void onConsentInfoUpdated(ConsentStatus consentStatus);

    void onFailedToUpdateConsentInfo(String errorDescription);
}
