/** Stand-in for the Facebook Audience Network SDK's Ad: the listeners' parameter type. */
package com.facebook.ads;

public interface Ad {
}
