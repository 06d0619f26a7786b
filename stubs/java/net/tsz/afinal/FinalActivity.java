/* Stand-in for afinal's FinalActivity: after setContentView, every @ViewInject field is set to
 * the view of its id, and a named click method is bound to the view through reflection. */
package net.tsz.afinal;

import android.app.Activity;
import android.view.View;

import net.tsz.afinal.annotation.view.ViewInject;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * setContentView with LayoutParams is not overridden here, so that form injects nothing, unlike
 * afinal's.
 */
public class FinalActivity extends Activity {

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        initInjectedView(this, getWindow().getDecorView());
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        initInjectedView(this, getWindow().getDecorView());
    }

    public static void initInjectedView(final Object target, View root) {
        // Superclass fields are injected too, and fields already set are overwritten; afinal reads
        // only the class's own fields and skips set ones.
        for (Class<?> type = target.getClass(); type != null && type != Object.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                ViewInject inject = field.getAnnotation(ViewInject.class);
                if (inject == null) {
                    continue;
                }
                View view = root.findViewById(inject.id());
                try {
                    field.setAccessible(true);
                    field.set(target, view);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                final String click = inject.click();
                if (view != null && click.length() > 0) {
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            invoke(target, click, v);
                        }
                    });
                }
            }
        }
    }

    private static void invoke(Object target, String name, View v) {
        for (Class<?> type = target.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Method method = type.getDeclaredMethod(name, View.class);
                method.setAccessible(true);
                method.invoke(target, v);
                return;
            } catch (NoSuchMethodException e) {
                // look in the superclass
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        new NoSuchMethodException(name + "(View)").printStackTrace();
    }
}
