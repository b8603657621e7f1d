// Stand-in for the Google User Messaging Platform, which no registry here serves: it answers that no consent form is needed.
package com.google.android.ump;

public class ConsentForm {
    public interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError error);
    }
}
