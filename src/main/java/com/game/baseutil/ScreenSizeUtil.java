/*
 * Measures the default display once and caches the result for the process as a ScreenInfo that
 * holds pixel size, dp size and the physical diagonal in inches. Pixel counts come from the
 * display's metrics, while the density comes from the app resources' densityDpi.
 */
package com.game.baseutil;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.baseutil.BaseUtil;


public class ScreenSizeUtil {
	public static class ScreenInfo {
		public final double diagonalInches;
		public final int widthPixels;
		public final int heightPixels;
		public final int widthDp;
		public final int heightDp;

		private ScreenInfo(double diagonal, int widthPixels, int heightPixels, int width, int height) {
			this.diagonalInches = diagonal;
			this.widthPixels = widthPixels;
			this.heightPixels = heightPixels;
			this.widthDp = width;
			this.heightDp = height;
		}

		/**
		 * Equality compares only pixel width and height; the diagonal and dp values are ignored.
		 */
		@Override
		public boolean equals(Object o) {
			if (o instanceof ScreenInfo) {
				ScreenInfo other = (ScreenInfo) o;
				return other.widthPixels == widthPixels && other.heightPixels == heightPixels;
			}
			return false;
		}
	}

	private static ScreenInfo screenInfo;


	/**
	 * The first call computes and stores the static; later calls return that same object even if
	 * the display changes. Example: 1080x1920 at 480 dpi gives 2.25 by 4.0 inches and a diagonal
	 * near 4.59.
	 */
	public static ScreenInfo getScreenInfo() {
		if (screenInfo == null) {
			Context context = BaseUtil.getAppContext();
			WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			DisplayMetrics dm = new DisplayMetrics();
			display.getMetrics(dm);

			int widthPixels = dm.widthPixels;
			int heightPixels = dm.heightPixels;

			TLog.i("ScreenSizeUtil", "widthPixels: %s, heightPixels: %s", widthPixels, heightPixels);

			DisplayMetrics metrics = context.getResources().getDisplayMetrics();
			double x = (double) widthPixels / metrics.densityDpi;
			double y = (double) heightPixels / metrics.densityDpi;

			double diagonalInches = Math.sqrt(x * x + y * y);
			// The casts apply after the multiply, so dp sizes are inches times 160, truncated; a 2.7
			// inch width gives 432 dp.
			screenInfo = new ScreenInfo(diagonalInches, widthPixels, heightPixels, (int) (x * DisplayMetrics.DENSITY_DEFAULT), (int) (y * DisplayMetrics.DENSITY_DEFAULT));
		}
		return screenInfo;
	}

	private static int cachedWidth = -1;
	private static int cachedHeight = -1;

}
