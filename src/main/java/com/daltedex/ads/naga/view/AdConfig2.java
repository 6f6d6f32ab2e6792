/*
 * AdParser's trackers method checks each tracker list key against dntList.
 */
package com.daltedex.ads.naga.view;

import java.util.List;

/**
 * The response's "ext" part: dntList names the tracker lists that must not be sent.
 */
public class AdConfig2 {
    public List<String> dntList;
}
