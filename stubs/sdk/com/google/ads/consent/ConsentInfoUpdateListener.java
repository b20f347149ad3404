package com.google.ads.consent;

/**
 * Stand-in for the consent SDK: told the status that the consent form's last choice set.
 */
public interface ConsentInfoUpdateListener {
    void onConsentInfoUpdated(ConsentStatus consentStatus);

    void onFailedToUpdateConsentInfo(String errorDescription);
}
