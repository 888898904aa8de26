package com.welroria.testing;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

/** What the tests and the start share: running the main looper as the phone would, and screen PNGs. */
public final class Screens {
    private Screens() {}

    /** Idles the main looper (and lets background calls to the stand-in finish) until done holds, 20 s at most. */
    public static boolean idleUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return true;
            try { Thread.sleep(50); } catch (InterruptedException e) { return false; }
        }
        return false;
    }

    /** Idles until done holds, failing the test when it doesn't within 20 s. */
    public static void idle(String what, BooleanSupplier done) {
        assertTrue("waited for " + what, idleUntil(done));
    }

    /** The next started activity of the class (those started before it skipped), built and set up as its host would. */
    public static <T extends Activity> T open(Class<T> cls) {
        Intent i;
        while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null)
            if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) return Robolectric.buildActivity(cls, i).setup().get();
        fail(cls.getSimpleName() + " not started");
        return null;
    }

    /**
     * Lets the calls a test started come back before it ends (30 s at most): a call still out would write the
     * session and the preferences of the next test's app (MyApplication.getmInstance()).
     */
    public static void awaitCalls() {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        long end = System.currentTimeMillis() + 30000;
        int quiet = 0; // an answer handled on the main looper may start the next call: done once idling starts none
        while (System.currentTimeMillis() < end && quiet < 2) {
            shadowOf(Looper.getMainLooper()).idle();
            quiet = pool.getActiveCount() == 0 && pool.getQueue().isEmpty() ? quiet + 1 : 0;
            try { Thread.sleep(20); } catch (InterruptedException e) { return; }
        }
    }

    /**
     * Brings the view into sight as a person would, scrolling what holds it, and checks that it is shown whole, with a
     * size, within its window and the screen: the view, to be tapped.
     */
    public static <T extends View> T reach(T view) {
        shadowOf(Looper.getMainLooper()).idle();
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
        String what = view.getClass().getSimpleName() + (view.getId() >>> 24 == 0x7f ? " " + view.getResources().getResourceEntryName(view.getId()) : "");
        assertTrue(what + " shown", view.isShown());
        assertTrue(what + " has a size", view.getWidth() > 0 && view.getHeight() > 0);
        if (view instanceof TextView) { // its words show whole: not squeezed below the height they take at its width
            int height = view.getHeight();
            view.measure(View.MeasureSpec.makeMeasureSpec(view.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            int words = view.getMeasuredHeight();
            view.requestLayout();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(what + " shows its words whole (" + height + " of " + words + " px)", height >= words);
        }
        Rect seen = new Rect();
        int[] window = new int[2];
        view.getRootView().getLocationOnScreen(window);
        DisplayMetrics screen = view.getResources().getDisplayMetrics();
        assertTrue(what + " whole in its window, " + view.getWidth() + "x" + view.getHeight() + " seen as " + seen, view.getGlobalVisibleRect(seen) && seen.width() == view.getWidth() && seen.height() == view.getHeight());
        seen.offset(window[0], window[1]);
        assertTrue(what + " on the screen at " + seen, seen.left >= 0 && seen.top >= 0 && seen.right <= screen.widthPixels && seen.bottom <= screen.heightPixels);
        return view;
    }

    /**
     * Touches the view as a person does, once reach has brought it into sight: a press and a release at its middle,
     * sent to its window, then the time a tap takes (a list clicks its row once the row showed pressed). A person looks
     * first: the scrolls and slides under way come to rest (a phone's frames run them; Robolectric draws none).
     */
    public static void touch(View view) {
        idleFor(500);
        for (ViewParent p = view.getParent(); p instanceof View; p = p.getParent()) ((View) p).computeScroll();
        reach(view);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        View window = view.getRootView();
        window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
        idleFor(ViewConfiguration.getTapTimeout() + ViewConfiguration.getPressedStateDuration());
    }

    /** The colour the view is drawn on: its own background's or that of the nearest view holding it that has one. */
    public static int drawnOn(View view) {
        View v = view;
        while (v.getBackground() == null && v.getParent() instanceof View) v = (View) v.getParent();
        return ((ColorDrawable) v.getBackground()).getColor();
    }

    /** Runs the main looper's clock on by the given time (delayed posts such as the splash's 1 s). */
    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Draws the activity's window into target/screens/NAME.png (under GraphicsMode NATIVE), laid out afresh as the
     * window lays it out: a test that laid a list out on its own to read its rows leaves no trace in the picture.
     */
    public static File save(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        int w = root.getWidth() > 0 ? root.getWidth() : 480, h = root.getHeight() > 0 ? root.getHeight() : 800;
        forceLayout(root);
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File(System.getProperty("screens.dir", "target/screens"));
        dir.mkdirs();
        File png = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + activity.getClass().getName() + " -> " + png);
        return png;
    }

    private static void forceLayout(View v) {
        v.forceLayout();
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) forceLayout(((ViewGroup) v).getChildAt(i));
    }
}
