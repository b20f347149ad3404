package com.google.ads.consent;

/**
 * Stand-in for the consent SDK (not served by any registry here): the user's ad consent.
 */
public enum ConsentStatus {
    UNKNOWN, NON_PERSONALIZED, PERSONALIZED
}
