package com.daltedex.ads.naga.view;

// SKELETON
public interface AdController {
}
