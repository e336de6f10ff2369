// Stand-in for the Meta Audience Network SDK, which no registry here serves: no network and no
// ad content, only the members this app calls.
package com.facebook.ads;

/**
 * What the listeners are told about.
 */
public interface Ad {
}
