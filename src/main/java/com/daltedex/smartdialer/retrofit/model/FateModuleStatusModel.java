/*
 * AdGateUtil stores show as its ad-open flag when an answer arrives.
 */
package com.daltedex.smartdialer.retrofit.model;

/**
 * Whether a module of the app is shown, as the server answers it.
 */
public class FateModuleStatusModel {
    public boolean show;
}
