// Stand-in for the Google User Messaging Platform, which no registry here serves: it answers that no consent form is needed.
package com.google.android.ump;

public class ConsentRequestParameters {
    public static class Builder {
        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
