// Stand-in for the Facebook Audience Network SDK, which no registry here serves: the ad service
// is not rebuilt, so no ad is ever loaded or shown.
package com.facebook.ads;

public class AdError {
    private final String errorMessage;

    public AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
