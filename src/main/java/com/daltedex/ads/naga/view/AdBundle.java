/*
 * Holds one ad configuration together with the list of ad entries that belong to it.
 */
package com.daltedex.ads.naga.view;

import java.util.List;

public class AdBundle {
    public AdConfig2 adInfo;
    public List<AdInfo> adList;
}
