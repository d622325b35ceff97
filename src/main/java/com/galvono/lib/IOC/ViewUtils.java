/*
 * Wires an activity from its annotations. It first sets the layout from ContentView, then walks
 * the class and its superclasses up to the first android.* class. Along the way it fills
 * ViewInject fields with the found views and binds OnClick methods as click listeners. Because the
 * layout is set first, every later findViewById sees it. Without ContentView, the activity must
 * set its content before calling inject.
 */
package com.galvono.lib.IOC;

import android.app.Activity;
import android.view.View;

import com.galvono.lib.IOC.annotation.ContentView;
import com.galvono.lib.IOC.annotation.ViewInject;
import com.galvono.lib.IOC.annotation.event.OnClick;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 注解注入: @ContentView, @ViewInject fields and @OnClick methods of an activity and its own
 * superclasses (android classes are skipped)
 */
public class ViewUtils {

    public static void inject(final Activity activity) {
        // ContentView is not marked inherited, so only an annotation on the runtime class itself
        // is seen, and one on a base activity is ignored.
        ContentView contentView = activity.getClass().getAnnotation(ContentView.class);
        if (contentView != null) {
            activity.setContentView(contentView.value());
        }
        // Stopping at android. classes skips framework members, while the app's own base
        // activities are still scanned.
        for (Class<?> cls = activity.getClass(); cls != null && !cls.getName().startsWith("android."); cls = cls.getSuperclass()) {
            for (Field field : cls.getDeclaredFields()) {
                ViewInject viewInject = field.getAnnotation(ViewInject.class);
                if (viewInject != null) {
                    try {
                        field.setAccessible(true);
                        // An id not in the layout leaves the field null rather than failing.
                        field.set(activity, activity.findViewById(viewInject.value()));
                    } catch (IllegalAccessException e) {
                        throw new RuntimeException(e);
                    }
                }
            }
            for (final Method method : cls.getDeclaredMethods()) {
                OnClick onClick = method.getAnnotation(OnClick.class);
                if (onClick == null) {
                    continue;
                }
                method.setAccessible(true);
                // The annotated method must take a single View, because it is invoked with the
                // clicked view.
                for (int id : onClick.value()) {
                    View view = activity.findViewById(id);
                    // Listed ids not found in the layout are skipped without notice.
                    if (view != null) {
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    method.invoke(activity, v);
                                } catch (IllegalAccessException e) {
                                    throw new RuntimeException(e);
                                } catch (InvocationTargetException e) {
                                    // The handler's own exception is rethrown instead of the
                                    // reflection wrapper, so a crash shows the real cause.
                                    throw new RuntimeException(e.getCause());
                                }
                            }
                        });
                    }
                }
            }
        }
    }
}
