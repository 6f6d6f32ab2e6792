/*
 * Deferred step that, when the loader's assets and their material info both exist, sets the cover
 * image as that material's placeholder.
 */
package com.daltedex.ads.naga.view;

public class ImpressionRunnable implements Runnable{

  public final ImageLoader owner;

  public ImpressionRunnable(ImageLoader owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    if (ImageLoader.getAssets(owner) != null && ImageLoader.getAssets(owner).materialInfo != null) {
      ImageLoader.getAssets(owner).materialInfo.setPlaceholder(ImageLoader.getAssets(owner).coverImage);
    }
  }
}
