// Stand-in for the Meta Audience Network SDK, which no registry here serves: no network and no
// ad content, only the members this app calls.
package com.facebook.ads;

public enum AdSize {
    BANNER_HEIGHT_50
}
