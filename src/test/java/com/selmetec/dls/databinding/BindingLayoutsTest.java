/*
 * Builds an AppCompatActivity with the app theme, then finds every generated binding class by
 * listing the folder that holds ActivityMainBinding's class file. It inflates each one through its
 * static inflate method into a throwaway FrameLayout, then checks that each public instance field
 * of a View type was set. Errors thrown inside inflate come wrapped in InvocationTargetException;
 * these, like unset fields, are collected as text rather than thrown. One run therefore reports
 * every broken binding at once, in a single equality check against an empty list.
 */
package com.selmetec.dls.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.selmetec.dls.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Every binding class inflates its layout from the app's resources and binds each of its views:
 * a view missing from the layout, or of another type than the binding casts to, fails here.
 */
@RunWith(RobolectricTestRunner.class)
public class BindingLayoutsTest {

    @Test
    public void everyBindingBindsItsLayout() throws Exception {
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).create().get();
        // Layouts that use theme attributes resolve them through this theme when inflated from
        // this activity.
        activity.setTheme(R.style.AppTheme);
        LayoutInflater inflater = LayoutInflater.from(activity);
        List<String> failures = new ArrayList<>();
        List<Class<?>> bindings = bindingClasses();
        // A floor on the count, so a scan that found few or no classes fails here instead of
        // letting the loop pass with nothing checked.
        assertTrue("binding classes found: " + bindings.size(), bindings.size() >= 97);

        for (Class<?> binding : bindings) {
            try {
                Object bound = inflate(binding, inflater, new FrameLayout(activity));
                // getFields returns only public fields, inherited ones included; static fields and
                // fields that are not Views are skipped below.
                for (Field field : binding.getFields()) {
                    if (!Modifier.isStatic(field.getModifiers()) && View.class.isAssignableFrom(field.getType())
                            && field.get(bound) == null && field.getAnnotation(androidx.annotation.Nullable.class) == null) {
                        failures.add(binding.getSimpleName() + "." + field.getName() + " is not bound");
                    }
                }
            } catch (InvocationTargetException e) {
                // getCause is the exception inflate itself threw, such as a failed cast or a
                // missing view, rather than the reflective wrapper.
                failures.add(binding.getSimpleName() + ": " + e.getCause());
            }
        }
        // Comparing with an empty list makes a failure print every collected message, not just the
        // first.
        assertEquals(new ArrayList<String>(), failures);
    }

    private static Object inflate(Class<?> binding, LayoutInflater inflater, ViewGroup parent) throws Exception {
        for (Method method : binding.getMethods()) {
            // The three-argument form is inflate(inflater, parent, attachToParent); false keeps
            // the view out of the parent, which only supplies layout params.
            if (method.getName().equals("inflate") && method.getParameterCount() == 3) {
                return method.invoke(null, inflater, parent, false);
            }
        }
        // Layouts with a <merge> root inflate into the parent they are given.
        return binding.getMethod("inflate", LayoutInflater.class, ViewGroup.class).invoke(null, inflater, parent);
    }

    private static List<Class<?>> bindingClasses() throws Exception {
        String path = BindingLayoutsTest.class.getPackage().getName().replace('.', '/');
        // new File(URI) needs a file: URI, so this depends on the binding classes being loose
        // class files in a folder on disk.
        File dir = new File(ActivityMainBinding.class.getClassLoader().getResource(path + "/ActivityMainBinding.class").toURI()).getParentFile();
        List<Class<?>> classes = new ArrayList<>();
        for (String name : dir.list()) {
            if (name.endsWith("Binding.class")) {
                // The package name plus the file name without ".class" gives the binary class name
                // to load.
                classes.add(Class.forName(BindingLayoutsTest.class.getPackage().getName() + "." + name.replace(".class", "")));
            }
        }
        return classes;
    }
}
