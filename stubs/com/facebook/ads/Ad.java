// Stand-in for the ad SDK's Ad type (ad services are not rebuilt here): an ad that listeners are told about.
package com.facebook.ads;

public interface Ad {
}
