package it.torbevik.lotto5minuti.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.Display;
import android.view.WindowManager;

/**
 * Wraps Activity orientation requests and reports whether the default display is wider than tall.
 */
public class OrientationHelper { 
	
	public static void setPortrait(Activity activity) {
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					
	}
	
	public static void setUnspecifiedOrientation(Activity activity) {
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
				
	}
	
	/**
	 * A square display counts as portrait because the comparison is strict.
	 */
	public static boolean isLandscape(Activity activity) {
		WindowManager m = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
		Display d = m.getDefaultDisplay();
		return d.getWidth() > d.getHeight();
	}	

	
}
