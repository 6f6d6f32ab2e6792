package com.daltedex.ads.naga.view;

/**
 * Main-thread failure notice that hands back the cover image.
 */
public class ImageLoadFailedTask implements Runnable {

    public final ImageLoader owner;

    public ImageLoadFailedTask(ImageLoader owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Nothing is reported if the assets or their material info are absent.
        if (ImageLoader.getAssets(owner) != null && ImageLoader.getAssets(owner).materialInfo != null) {
            ImageLoader.getAssets(owner).materialInfo.setPlaceholder(ImageLoader.getAssets(owner).coverImage);
        }
    }
}
