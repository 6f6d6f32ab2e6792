package com.daltedex.ads.naga.view;

/**
 * Empty marker type with no members.
 */
public interface Marker {
}
