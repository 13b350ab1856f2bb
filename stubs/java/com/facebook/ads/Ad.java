/** Stand-in for the Facebook Audience Network SDK's Ad interface. */
package com.facebook.ads;

/**
 * An ad object, passed back to listener callbacks.
 */
public interface Ad {
    String getPlacementId();

    void destroy();
}
