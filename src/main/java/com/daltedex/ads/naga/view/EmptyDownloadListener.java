/*
 * Adapter base for AppDownloadListener. Every event has an empty body, so a subclass overrides
 * only the events it cares about and the rest are ignored. Being abstract, it cannot be
 * instantiated on its own.
 */
package com.daltedex.ads.naga.view;

import com.daltedex.ads.naga.AppDownloadListener;

/**
 * An AppDownloadListener that ignores every event; subclasses override the ones they need.
 */
public abstract class EmptyDownloadListener implements AppDownloadListener {
    @Override
    public void onIdle() {
    }

    @Override
    public void onDownloadActive(long total, long current, String name) {
    }

    @Override
    public void onDownloadPaused(long total, long current, String name) {
    }

    @Override
    public void onDownloadFailed(long total, long current, String name) {
    }

    @Override
    public void onDownloadFinished(long id, String file) {
    }

    @Override
    public void onInstalled(String fileName, String pkg) {
    }
}
