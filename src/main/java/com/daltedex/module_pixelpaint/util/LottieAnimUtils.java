/*
 * Loads Lottie animations into a LottieAnimationView from asset folders, each holding a data.json
 * and an images subfolder. Three entry points parse the JSON asynchronously through the
 * composition factory and set up the view inside the load callback. playLottieAnimByProgress
 * instead reads and parses the JSON synchronously through getAnimationJson. Every entry point
 * installs the same image delegate, which maps each image asset name to an asset path and decodes
 * it through getBitmap.
 */
package com.daltedex.module_pixelpaint.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.airbnb.lottie.ImageAssetDelegate;
import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieImageAsset;
import com.airbnb.lottie.OnCompositionLoadedListener;
import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.baseutil.BaseUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

public class LottieAnimUtils {
    private static final String TAG = "LottieAnimUtils";

    /**
     * Plays the animation once, the same as the three-argument overload with isRepeat false.
     */
    public static void startLottieAnim(LottieAnimationView view, String filePathInAsset) {
        startLottieAnim(view, filePathInAsset, false);
    }

    /**
     * The view is configured only once the composition has loaded, so this call returns before
     * anything is shown. A null composition leaves the view untouched.
     */
    public static void startLottieAnim(LottieAnimationView view, String filePathInAsset, boolean isRepeat) {
        final String path = filePathInAsset + "/data.json";
        LottieComposition.Factory.fromAssetFileName(BaseUtil.getAppContext(), path, new OnCompositionLoadedListener() {
            @Override
            public void onCompositionLoaded(LottieComposition composition) {
                if (composition == null) {
                    return;
                }
                view.setComposition(composition);
                view.loop(isRepeat);
                // Image names starting with "public_" come from the shared
                // lottie_animations/public_images folder, and all others from this animation's own
                // images folder. For example, "anim/star" with "img_0.png" gives
                // "anim/star/images/img_0.png", while "public_coin.png" gives
                // "lottie_animations/public_images/public_coin.png".
                view.setImageAssetDelegate(new ImageAssetDelegate() {
                    @Override
                    public Bitmap fetchBitmap(LottieImageAsset asset) {
                        String imagePath = filePathInAsset + "/images/" + asset.getFileName();
                        if (asset.getFileName().startsWith("public_")) {
                            imagePath = "lottie_animations/public_images/" + asset.getFileName();
                        }
                        return getBitmap(imagePath);
                    }
                });
                view.playAnimation();
            }
        });
    }

    /**
     * Shows a single frame instead of playing: after loading, the view is moved to the given
     * progress fraction, and playAnimation is never called.
     */
    public static void attachLottieAnim(LottieAnimationView view, String filePathInAsset, float progress) {
        final String path = filePathInAsset + "/data.json";
        LottieComposition.Factory.fromAssetFileName(BaseUtil.getAppContext(), path, new OnCompositionLoadedListener() {
            @Override
            public void onCompositionLoaded(LottieComposition composition) {
                if (composition == null) {
                    return;
                }
                view.setComposition(composition);
                view.setImageAssetDelegate(new ImageAssetDelegate() {
                    @Override
                    public Bitmap fetchBitmap(LottieImageAsset asset) {
                        String imagePath = filePathInAsset + "/images/" + asset.getFileName();
                        if (asset.getFileName().startsWith("public_")) {
                            imagePath = "lottie_animations/public_images/" + asset.getFileName();
                        }
                        return getBitmap(imagePath);
                    }
                });
                view.setProgress(progress);
            }
        });
    }

    /**
     * Limits playback to the segment between the start and end progress fractions, for example 0.3
     * to 0.6, and loops that segment when isRepeat is true.
     */
    public static void loopMiddleLottieAnim(LottieAnimationView view, String filePathInAsset, float start, float end, boolean isRepeat) {
        final String path = filePathInAsset + "/data.json";
        LottieComposition.Factory.fromAssetFileName(BaseUtil.getAppContext(), path, new OnCompositionLoadedListener() {
            @Override
            public void onCompositionLoaded(LottieComposition composition) {
                if (composition == null) {
                    return;
                }
                view.setComposition(composition);
                view.loop(isRepeat);
                view.setImageAssetDelegate(new ImageAssetDelegate() {
                    @Override
                    public Bitmap fetchBitmap(LottieImageAsset asset) {
                        String imagePath = filePathInAsset + "/images/" + asset.getFileName();
                        if (asset.getFileName().startsWith("public_")) {
                            imagePath = "lottie_animations/public_images/" + asset.getFileName();
                        }
                        return getBitmap(imagePath);
                    }
                });
                view.setMinAndMaxProgress(start, end);
                view.playAnimation();
            }
        });
    }

    /**
     * Unlike the other entry points, this one runs synchronously on the calling thread and only
     * configures the view. It loads the JSON, turns looping off and limits the range, but never
     * starts playback, so the caller must do that.
     */
    public static void playLottieAnimByProgress(LottieAnimationView view, final String filePathInAsset, float start, float end) {
        // getAnimationJson returns null if the file is missing or not valid JSON, and the call then
        // throws.
        view.setAnimationFromJson(getAnimationJson(filePathInAsset + "/data.json").toString());
        view.loop(false);
        view.setMinAndMaxProgress(start, end);
        // Same folder mapping as in startLottieAnim.
        view.setImageAssetDelegate(new ImageAssetDelegate() {
            @Override
            public Bitmap fetchBitmap(LottieImageAsset asset) {
                String imagePath = filePathInAsset + "/images/" + asset.getFileName();
                if (asset.getFileName().startsWith("public_")) {
                    imagePath = "lottie_animations/public_images/" + asset.getFileName();
                }

                return getBitmap(imagePath);
            }
        });
    }

    /**
     * On any failure, including a missing file, the error is logged and null is returned;
     * try-with-resources closes the stream either way. BitmapFactory.decodeStream also yields null
     * for data it cannot decode.
     */
    private static Bitmap getBitmap(String filePathInAsset) {
        Bitmap image = null;
        try (InputStream is = BaseUtil.getAppContext().getAssets().open(filePathInAsset)) {
            image = BitmapFactory.decodeStream(is);
        } catch (Exception e) {
            TLog.e(TAG, "fetchBitmap error : " + e.getMessage());
            TLog.printStackTrace(e);
        }
        return image;
    }

    /**
     * Reads the asset as UTF-8 and joins its lines without separators. This keeps valid JSON
     * intact, because line breaks in it can only be whitespace between tokens. Read errors are
     * logged and parse errors printed, and both leave null as the result.
     */
    private static JSONObject getAnimationJson(String filePathInAsset) {
        StringBuilder output = new StringBuilder();
        JSONObject jsonObject = null;
        try (InputStream is = BaseUtil.getAppContext().getAssets().open(filePathInAsset)) {
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"))) {
                String line = null;
                while ((line = reader.readLine()) != null) {
                    output.append(line);
                }
                jsonObject = new JSONObject(output.toString());
            }
        } catch (IOException e) {
            TLog.e(TAG, "load animation json error: " + e.getMessage());
            TLog.printStackTrace(e);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
