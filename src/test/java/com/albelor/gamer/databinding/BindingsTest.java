package com.albelor.gamer.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.view.View;

import androidx.viewbinding.ViewBinding;

import com.parse.ParseTestAccess;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Every view binding class binds its layout: each id it names is there, with the view type it declares. */
@RunWith(RobolectricTestRunner.class)
public class BindingsTest {

    @After
    public void resetParse() {
        ParseTestAccess.reset();
    }

    @Test
    public void everyBindingInflatesItsLayout() throws Exception {
        LayoutInflater inflater = LayoutInflater.from(Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity.class).setup().get());
        List<String> failed = new ArrayList<>();
        String[] sources = new File("src/main/java/com/albelor/gamer/databinding").list();
        for (String source : sources) {
            String name = source.replace(".java", "");
            try {
                Class<?> type = Class.forName("com.albelor.gamer.databinding." + name);
                ViewBinding binding = (ViewBinding) type.getMethod("inflate", LayoutInflater.class).invoke(null, inflater);
                for (Field field : type.getFields())
                    if (View.class.isAssignableFrom(field.getType()) && field.get(binding) == null) failed.add(name + "." + field.getName());
            } catch (Exception e) {
                failed.add(name + ": " + (e.getCause() != null ? e.getCause() : e));
            }
        }
        assertEquals(31, sources.length);
        assertTrue(String.join("\n", failed), failed.isEmpty());
    }
}
