/* Stand-in for xUtils' ViewUtils (com.lidroid.xutils), which no registry serves: inject(Activity) only. */
package com.lidroid.xutils;

import android.app.Activity;

import com.lidroid.xutils.view.annotation.ViewInject;

import java.lang.reflect.Field;

public class ViewUtils {

	/** Sets each field marked @ViewInject(id) to the activity's view of that id. */
	public static void inject(Activity activity) {
		// Only @ViewInject fields are set; xUtils also binds event annotations such as @OnClick.
		for (Class<?> c = activity.getClass(); c != null && c != Activity.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				ViewInject inject = field.getAnnotation(ViewInject.class);
				if (inject == null) {
					continue;
				}
				try {
					field.setAccessible(true);
					field.set(activity, activity.findViewById(inject.value()));
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				}
			}
		}
	}
}
