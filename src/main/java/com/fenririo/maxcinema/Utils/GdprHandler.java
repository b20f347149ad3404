/*
 * Runs the Google consent flow for ad personalization. InitForm starts two asynchronous jobs: a
 * consent status lookup and a consent form load. Their callbacks share the showForm and formLoaded
 * flags, so the form appears only when the status is neither PERSONALIZED nor NON_PERSONALIZED and
 * the form has loaded. showForm() relies on InitForm having built form.
 */
package com.fenririo.maxcinema.Utils;

import android.content.Context;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

import java.net.MalformedURLException;
import java.net.URL;

public class GdprHandler {
    private Context context;
    private ConsentForm form;
    /**
     * SDK callbacks write both flags: showForm means the user still has to choose, and formLoaded
     * means the form has finished loading.
     */
    private boolean showForm, formLoaded;

    public GdprHandler(Context context) {
        this.context = context;
    }

    public void InitForm() {
        ConsentInformation consentInformation = ConsentInformation.getInstance(context);
        String[] publisherIds = {"pub-XXXXXXXXXXXXXXXX"};
        // This callback runs asynchronously, before or after the form has loaded. showForm keeps
        // its default of false until it arrives, and the form is shown by whichever comes last.
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                // Only the two answered states skip the form; UNKNOWN and any other status ask for
                // it.
                if (consentStatus.equals(ConsentStatus.PERSONALIZED)) {
                    showForm = false;
                } else if (consentStatus.equals(ConsentStatus.NON_PERSONALIZED)) {
                    showForm = false;
                } else if (consentStatus.equals(ConsentStatus.UNKNOWN)) {
                    showForm = true;
                } else {
                    showForm = true;
                }
                if (showForm && formLoaded) {
                    form.show();
                }
                // User's consent status successfully updated.
            }

            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
                // User's consent status failed to update.
            }
        });

        URL privacyUrl = null;
        try {
            privacyUrl = new URL("https://app.termly.io/document/privacy-notice/00000000-0000-0000-0000-000000000000");
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        form = new ConsentForm.Builder(context, privacyUrl)
                .withListener(new ConsentFormListener() {
                    @Override
                    public void onConsentFormLoaded() {

                        // Set before the check, so a status callback that arrives later also sees
                        // the form as ready.
                        formLoaded = true;
                        if (showForm) {
                            form.show();
                        }
                    }

                    @Override
                    public void onConsentFormOpened() {
                    }

                    @Override
                    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                        // Clearing showForm before the reload stops onConsentFormLoaded from
                        // showing the form again as soon as it reloads. A loaded form is still
                        // left for showForm().
                        showForm = false;
                        form.load();
                    }

                    @Override
                    public void onConsentFormError(String errorDescription) {

                    }
                })
                .withPersonalizedAdsOption()
                .withNonPersonalizedAdsOption()
                .build();
        form.load();
    }

    /**
     * Shows the form without checking formLoaded or the consent status.
     */
    public void showForm() {
        form.show();
    }
}
