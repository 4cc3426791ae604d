/*
 * Boots the app as the manifest declares it, opens one activity (NewMainActivity unless the
 * activity system property names another), prints every visible text and saves a PNG of the
 * rendered window. Texts are collected after the main looper has been idled, so texts set by
 * posted work are included; only the default screen gets text assertions.
 */
package com.melnovio.skjin;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import app.push.AppContext;

/**
 * The app's start (README): MyApp from the manifest, then the launcher activity, or the activity named by
 * -Dactivity=Name. Prints the visible texts and writes target/screen-Name.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartAppTest {

    @Test
    public void startsTheAppAndShowsTheScreen() throws Exception {
        // The runner creates the manifest's application class before the test, so MyApp must be in
        // place and must have handed its context to AppContext.
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApp);
        assertSame(MyApp.getContext(), AppContext.context);
        String name = System.getProperty("activity", "NewMainActivity");
        // A bare name is looked up in the activity package; a dotted name is used as given.
        Class<?> cls = Class.forName(name.contains(".") ? name : "com.melnovio.skjin.activity." + name);
        Activity activity = Robolectric.buildActivity(cls.asSubclass(Activity.class)).setup().get();
        ShadowLooper.idleMainLooper();
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<String>();
        collectTexts(root, texts);
        System.out.println("Screen " + name + " shows: " + texts);
        // createBitmap throws on a zero width or height, so each side is at least one pixel.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // FileOutputStream fails if the target directory does not exist.
        File out = new File("target/screen-" + name + ".png");
        FileOutputStream stream = new FileOutputStream(out);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        stream.close();
        System.out.println("Picture: " + out.getAbsolutePath());
        if ("NewMainActivity".equals(name)) {
            assertTrue(texts.toString(), texts.contains(activity.getString(R.string.message_title_risky)));
            assertTrue(texts.toString(), texts.contains(activity.getString(R.string.message_never)));
        }
    }

    /**
     * Views that are not VISIBLE are skipped together with all their children, and empty texts are
     * left out.
     */
    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
