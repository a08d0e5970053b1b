package com.google.ads.consent;

/** Stand-in for the ad consent service's consent status (see ConsentInformation). */
public enum ConsentStatus {
    UNKNOWN, NON_PERSONALIZED, PERSONALIZED
}
