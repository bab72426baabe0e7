/*
 * Watches the system accelerometer-rotation setting and, on each change, forces the hosting
 * activity into sensor-driven landscape. Call register() to start listening and unregister() to
 * stop; unregister also drops the context, so later callbacks do nothing.
 */
package app.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.database.ContentObserver;
import android.os.Handler;
import android.provider.Settings;

import com.lorvorio.hbo.common.BaseActivity;

public class AutoRotateObserver extends ContentObserver {

	ContentResolver resolver;

	Context context;

	public AutoRotateObserver(Context c, Handler handler) {
		super(handler);
		context = c;
		resolver = context.getContentResolver();
	}

	/**
	 * Acts only while a context is held. The setting's value is read only to confirm the setting
	 * exists, so orientation is set whenever it is present. The context must be a BaseActivity for
	 * the cast to succeed.
	 */
	private void applyAutoRotate() {
		try {
			if (context == null) {
				return;
			}
			// throws SettingNotFoundException when the setting is missing
			Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION);
			((BaseActivity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		} catch (Settings.SettingNotFoundException e) {
			e.printStackTrace();
		}
	}

	public void register() {
		resolver.registerContentObserver(Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION), false, this);
	}

	public void unregister() {
		resolver.unregisterContentObserver(this);
		context = null;
	}

	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
		applyAutoRotate();
	}
}
