/*
 * Base activity that fills annotated view fields and wires their click handlers by reflection, and
 * starts other screens with the window-in/out animations. injectView must run after
 * setContentView, because it resolves each id with findViewById and a view missing from the
 * content leaves its field null with no click handler. The static helpers take a Context but cast
 * it to Activity, so they only work when called with an activity. overridePendingTransition comes
 * right after the start call, so the animation applies to that start.
 */
package cn.dalrelin.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import cn.dalrelin.common.viewinject.ViewInject;

import com.alsarix.calculator.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Base activity: binds @ViewInject fields and starts screens with the window animations.
 */
public class HBActivity extends Activity {

	/**
	 * Call after setContentView. Each @ViewInject field of this class gets findViewById(id); a
	 * named click method is looked up as public method(View) and called on every click.
	 */
	public void injectView() {
		// getDeclaredFields of the runtime class sees only fields declared in that subclass, so an
		// annotated field in an intermediate base class is never injected.
		for (Field field : getClass().getDeclaredFields()) {
			ViewInject inject = field.getAnnotation(ViewInject.class);
			if (inject == null)
				continue;
			try {
				View view = findViewById(inject.id());
				field.setAccessible(true);
				field.set(this, view);
				if (view != null && inject.click().length() > 0) {
					// getMethod only finds public methods, inherited ones included; a missing or
					// non-public name throws here and becomes the RuntimeException below, so the
					// error shows at injection time rather than on the first click.
					final Method method = getClass().getMethod(inject.click(), View.class);
					view.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							try {
								method.invoke(HBActivity.this, v);
							} catch (Exception e) {
								// An exception thrown inside the handler reaches here wrapped by
								// invoke, and is rethrown unchecked so the click crashes rather
								// than being silently lost.
								throw new RuntimeException(e);
							}
						}
					});
				}
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
	}

	public static void animShow(Context ctx, Intent intent) {
		// Throws ClassCastException when ctx is not an Activity, such as an application context.
		Activity act = (Activity) ctx;
		act.startActivity(intent);
		act.overridePendingTransition(R.anim.anim_window_in, R.anim.anim_window_out);
	}

	public static void animShowForResult(Context ctx, Intent intent, int request) {
		Activity act = (Activity) ctx;
		act.startActivityForResult(intent, request);
		act.overridePendingTransition(R.anim.anim_window_in, R.anim.anim_window_out);
	}
}
