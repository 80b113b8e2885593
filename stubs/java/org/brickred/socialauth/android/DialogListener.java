/*
 * Stand-in for the SocialAuth Android library (not served here). Sign-in is not rebuilt:
 * authorize completes the sign-in at once through the listener, and signOut answers true.
 */
package org.brickred.socialauth.android;

import android.os.Bundle;

public interface DialogListener {
    void onComplete(Bundle values);
}
