/*
 * Hides or shows the soft keyboard through InputMethodManager. Hiding needs a window token, taken
 * either from the Activity's focused view or from a given view. Showing first makes the view
 * focusable and gives it focus, then asks for the keyboard.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.lorvorio.hbo.common.MyApplication;

public final class KeyboardUtils {

	public static void hideKeyboard(Activity activity) {
		if (activity == null) {
			return;
		}
		InputMethodManager imm =
				(InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm == null) {
			return;
		}
		View view = activity.getCurrentFocus();
		// With nothing focused, a new View that is not attached to a window is used, and its
		// window token is null.
		if (view == null) {
			view = new View(activity);
		}
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/**
	 * The view must be non-null; its window token tells the system which window's keyboard to
	 * hide.
	 */
	public static void hideKeyboardForView(View editText) {
		InputMethodManager imm = (InputMethodManager) MyApplication.getAppContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm == null) {
			return;
		}
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}

	public static void showKeyboard(View view) {
		InputMethodManager imm = (InputMethodManager) MyApplication.getAppContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm == null) {
			return;
		}
		// A view that can't take focus can't receive keyboard input, so focusability is switched
		// on before the focus request.
		view.setFocusable(true);
		view.setFocusableInTouchMode(true);
		view.requestFocus();
		imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
	}
}
