package com.daltedex.ads.naga.view;

// SKELETON
public class AppPromptConfig2 {
}
