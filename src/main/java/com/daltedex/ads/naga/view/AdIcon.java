package com.daltedex.ads.naga.view;

// SKELETON
public enum AdIcon {
}
