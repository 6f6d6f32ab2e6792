// Stand-in for the Pangle ad SDK's landing page (com.bytedance.sdk.openadsdk), an ad platform not
// served here: the app only tells its activities apart from it.
package com.bytedance.sdk.openadsdk.activity;

import android.app.Activity;

public class TTVideoLandingPageActivity extends Activity {
}
