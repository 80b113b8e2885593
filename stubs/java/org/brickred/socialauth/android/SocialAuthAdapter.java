/*
 * Stand-in for the SocialAuth Android library (not served here). Sign-in is not rebuilt:
 * authorize completes the sign-in at once through the listener, and signOut answers true.
 */
package org.brickred.socialauth.android;

import android.content.Context;
import android.os.Bundle;

import java.util.Locale;

public class SocialAuthAdapter {

    public enum Provider {
        FACEBOOK, TWITTER, GOOGLE, FOURSQUARE, SALESFORCE, YAMMER, FLICKR, INSTAGRAM;

        @Override
        public String toString() {
            return name().toLowerCase(Locale.ROOT);
        }
    }

    private final DialogListener listener;

    public SocialAuthAdapter(DialogListener listener) {
        this.listener = listener;
    }

    /** No provider's web page is opened here, so its return address is not needed. */
    public void addCallBack(Provider provider, String callBack) {
    }

    public void authorize(Context context, Provider provider) {
        Bundle values = new Bundle();
        values.putString("provider", provider.toString());
        listener.onComplete(values);
    }

    public boolean signOut(Context context, String providerName) {
        return true;
    }
}
