package com.selbelor.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.selbelor.score_module.ScoreModuleHandler;
import com.selbelor.view.PramotionView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Android's part of running the app under Robolectric, for the start command and the tests: it
 * follows the app from screen to screen, runs the main looper in real time, gives SurfaceViews a
 * surface that draws into the screen's image, plays sounds as Android's MediaPlayer does, and
 * takes taps, keys and dialog input.
 */
public class Host {

    public final Application app;
    /** Intents for other apps (browser, store, mail): recorded, not followed. */
    public final List<Intent> outside = new ArrayList<>();
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final Map<Activity, String> state = new HashMap<>();
    private final Map<SurfaceView, Bitmap> surfaces = new HashMap<>();
    private long clock = System.currentTimeMillis();
    private int shown;

    private static Map<Field, Object> firstValues;

    /** Must run before the app is created: the test class asks for a lazy application. */
    public Host() {
        freshStatics();
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(100, 0));
        app = RuntimeEnvironment.getApplication();
        // A connected WIFI network and a disconnected MOBILE one, with their type names.
        ShadowConnectivityManager network = shadowOf(app.getSystemService(ConnectivityManager.class));
        for (int type : new int[] {ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE}) {
            boolean wifi = type == ConnectivityManager.TYPE_WIFI;
            NetworkInfo info = ShadowNetworkInfo.newInstance(wifi ? NetworkInfo.DetailedState.CONNECTED
                    : NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, wifi);
            ReflectionHelpers.setField(info, "mTypeName", wifi ? "WIFI" : "MOBILE");
            network.setNetworkInfo(type, info);
            if (wifi)
                network.setActiveNetworkInfo(info);
        }
        ScoreModuleHandler.mUrl = System.getProperty("score.url", ScoreModuleHandler.mUrl);
        PramotionView.mUrl = System.getProperty("promo.url", PramotionView.mUrl);
    }

    /**
     * Each run starts as a new process of the app would: the app's static fields at the values
     * their classes first gave them.
     */
    private static void freshStatics() {
        if (firstValues == null) {
            firstValues = new HashMap<>();
            try (Stream<Path> files = Files.walk(Paths.get("target/classes"))) {
                for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                    String name = Paths.get("target/classes").relativize(file).toString();
                    Class<?> c = Class.forName(name.replace(".class", "").replace('/', '.'), true,
                            Host.class.getClassLoader());
                    for (Field f : c.getDeclaredFields())
                        if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())) {
                            f.setAccessible(true);
                            firstValues.put(f, f.get(null));
                        }
                }
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        for (Map.Entry<Field, Object> e : firstValues.entrySet()) {
            Object v = e.getValue();
            try {
                e.getKey().set(null, v instanceof ArrayList ? new ArrayList<>((ArrayList<?>) v)
                        : v instanceof int[] ? ((int[]) v).clone() : v);
            } catch (IllegalAccessException x) {
                throw new IllegalStateException(x);
            }
        }
    }

    /** Closes every screen, as when the app's task is removed. */
    public void finishAll() {
        while (!stack.isEmpty()) {
            move(stack.get(stack.size() - 1), "destroyed");
            stack.remove(stack.size() - 1);
        }
        pump(100);
    }

    /** Starts the activity that the manifest marks MAIN/LAUNCHER. */
    public void launch() {
        start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    public void start(Intent aIntent) {
        ActivityController<? extends Activity> below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (below != null && "resumed".equals(state.get(below.get())))
            move(below, "paused");
        ActivityController<? extends Activity> next;
        try {
            next = Robolectric.buildActivity(Class.forName(aIntent.getComponent().getClassName())
                    .asSubclass(Activity.class), aIntent);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        stack.add(next);
        next.setup();
        next.windowFocusChanged(true);
        state.put(next.get(), "resumed");
        clock = System.currentTimeMillis();
        if (below != null && !below.get().isFinishing())
            move(below, "stopped");
    }

    private void move(ActivityController<? extends Activity> aController, String aState) {
        String now = state.get(aController.get());
        if (aState.equals("paused")) {
            aController.pause();
        } else if (aState.equals("stopped")) {
            if (now.equals("resumed"))
                aController.pause();
            if (!now.equals("stopped"))
                aController.stop();
        } else if (aState.equals("destroyed")) {
            move(aController, "stopped");
            aController.destroy();
        } else if (now.equals("stopped")) {
            aController.restart().resume();
        } else {
            aController.resume();
        }
        state.put(aController.get(), aState);
    }

    /** Follows the intents the app started and the activities it finished. */
    private void follow() {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            ComponentName component = intent.getComponent();
            if (component == null || !component.getPackageName().equals(app.getPackageName())) {
                outside.add(intent);
            } else {
                start(intent);
            }
        }
        for (ActivityController<? extends Activity> c : new ArrayList<>(stack)) {
            if (c.get().isFinishing()) {
                boolean top = c == stack.get(stack.size() - 1);
                move(c, "destroyed");
                stack.remove(c);
                if (top && !stack.isEmpty())
                    move(stack.get(stack.size() - 1), "resumed");
            }
        }
    }

    /** Gives each SurfaceView of the front screen that waits for one a surface. */
    private void giveSurfaces() {
        Activity a = front();
        if (a == null)
            return;
        for (SurfaceView view : views(a.getWindow().getDecorView(), SurfaceView.class)) {
            ShadowSurfaceView shadow = Shadow.extract(view);
            if (surfaces.containsKey(view) || view.getWidth() == 0
                    || shadow.getFakeSurfaceHolder().getCallbacks().isEmpty())
                continue;
            Bitmap image = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            surfaces.put(view, image);
            SurfaceHolder holder = new ScreenHolder(image);
            for (SurfaceHolder.Callback callback : new ArrayList<>(shadow.getFakeSurfaceHolder().getCallbacks())) {
                callback.surfaceCreated(holder);
                callback.surfaceChanged(holder, PixelFormat.RGBA_8888, image.getWidth(), image.getHeight());
            }
        }
    }

    /** Runs the main looper in real time for that long. */
    public void pump(long aMillis) {
        long end = System.currentTimeMillis() + aMillis;
        do {
            // The app's clock goes on with real time, but not by more than 250 ms at once, so
            // the host's own slow steps do not fire the app's timers early.
            long now = System.currentTimeMillis();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(250, now - clock)));
            clock = now;
            follow();
            giveSurfaces();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        } while (System.currentTimeMillis() < end);
    }

    /** Runs the main looper until the condition holds; false after aMillis. */
    public boolean waitFor(BooleanSupplier aCondition, long aMillis) {
        long end = System.currentTimeMillis() + aMillis;
        while (!aCondition.getAsBoolean()) {
            if (System.currentTimeMillis() > end)
                return false;
            pump(20);
        }
        return true;
    }

    /** Waits until an activity of that class is in front with a view of that class in it. */
    public <T extends View> T waitForView(Class<? extends Activity> aActivity, Class<T> aView) {
        if (!waitFor(() -> aActivity.isInstance(front())
                && !views(front().getWindow().getDecorView(), aView).isEmpty(), 20000))
            throw new AssertionError(aView.getSimpleName() + " of " + aActivity.getSimpleName()
                    + " not shown; in front: " + front());
        return views(front().getWindow().getDecorView(), aView).get(0);
    }

    public Activity front() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    public Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    /** Title and message of the alert dialog in front, or null. */
    public String dialogText() {
        if (!(dialog() instanceof AlertDialog))
            return null;
        ShadowAlertDialog shadow = Shadow.extract(dialog());
        return shadow.getTitle() + " / " + shadow.getMessage();
    }

    /** Touch down and up at that place of the screen, in pixels. */
    public void tapAt(float aX, float aY) {
        long t = SystemClock.uptimeMillis();
        front().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, aX, aY, 0));
        pump(30);
        front().dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, aX, aY, 0));
        pump(30);
    }

    /** Touch down and up at X% of the screen's width and Y% of its height. */
    public void tap(float aX, float aY) {
        View decor = front().getWindow().getDecorView();
        tapAt(decor.getWidth() * aX / 100f, decor.getHeight() * aY / 100f);
    }

    /** The key to the dialog in front, or else to the activity in front. */
    public void key(int aKeyCode) {
        Dialog d = dialog();
        KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, aKeyCode);
        KeyEvent up = new KeyEvent(KeyEvent.ACTION_UP, aKeyCode);
        if (d != null) {
            d.dispatchKeyEvent(down);
            d.dispatchKeyEvent(up);
        } else {
            Activity a = front();
            a.dispatchKeyEvent(down);
            a.dispatchKeyEvent(up);
        }
        pump(30);
    }

    public void type(String aText) {
        views(dialog().getWindow().getDecorView(), EditText.class).get(0).setText(aText);
        pump(50);
    }

    public void ok() {
        ((AlertDialog) dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        pump(30);
    }

    /** One step of the start command: wait:SECONDS, tap:X,Y, back, type:TEXT or ok. */
    public void step(String aStep) {
        String[] s = aStep.split(":", 2);
        switch (s[0]) {
            case "wait": pump((long) (Double.parseDouble(s[1]) * 1000)); break;
            case "tap": String[] xy = s[1].split(","); tap(Float.parseFloat(xy[0]), Float.parseFloat(xy[1])); break;
            case "back": key(KeyEvent.KEYCODE_BACK); break;
            case "type": type(s[1]); break;
            case "ok": ok(); break;
            default: throw new IllegalArgumentException("unknown step " + aStep);
        }
        pump(400);
    }

    /** The screen as drawn: the window, the surfaces on it, and a dialog in front. */
    public Bitmap screen() {
        View decor = front().getWindow().getDecorView();
        Bitmap image = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(image);
        decor.draw(canvas);
        for (SurfaceView view : views(decor, SurfaceView.class)) {
            int[] at = new int[2];
            view.getLocationInWindow(at);
            if (surfaces.containsKey(view))
                canvas.drawBitmap(surfaces.get(view), at[0], at[1], null);
        }
        Dialog d = dialog();
        if (d != null) {
            View dv = d.getWindow().getDecorView();
            canvas.translate((image.getWidth() - dv.getWidth()) / 2f, (image.getHeight() - dv.getHeight()) / 2f);
            dv.draw(canvas);
        }
        return image;
    }

    /** Writes target/screens/NN-activity.png and prints what is in front. */
    public void report(int aNumber, String aStep) throws Exception {
        Activity a = front();
        String name = a == null ? "none" : a.getClass().getSimpleName();
        System.out.println(String.format("%02d %s: in front %s", aNumber, aStep, name));
        if (dialogText() != null)
            System.out.println("   dialog: " + dialogText());
        if (ShadowToast.getTextOfLatestToast() != null)
            System.out.println("   last toast: " + ShadowToast.getTextOfLatestToast());
        for (; shown < outside.size(); shown++)
            System.out.println("   intent for another app: " + outside.get(shown)
                    + (outside.get(shown).getData() != null ? " " + outside.get(shown).getData() : ""));
        if (a != null) {
            File file = new File("target/screens", String.format("%02d-%s.png", aNumber, name));
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                screen().compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }

    public static <T> List<T> views(View aView, Class<T> aClass) {
        List<T> found = new ArrayList<>();
        if (aClass.isInstance(aView))
            found.add(aClass.cast(aView));
        if (aView instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) aView).getChildCount(); i++)
                found.addAll(views(((ViewGroup) aView).getChildAt(i), aClass));
        return found;
    }

    /**
     * Android's MediaPlayer where ShadowMediaPlayer plays otherwise (robolectric.properties names
     * it): a start on a player that plays changes nothing, a looping track plays on, and a call
     * that Android refuses in the player's state puts it in error.
     */
    @Implements(MediaPlayer.class)
    public static class Player extends ShadowMediaPlayer {

        /** From its first prepare on: ShadowMediaPlayer.create itself calls in a refused state. */
        @Override
        @Implementation
        protected void prepare() {
            super.prepare();
            setInvalidStateBehavior(InvalidStateBehavior.EMULATE);
        }

        @Override
        @Implementation
        protected void start() {
            if (getState() != State.STARTED)
                super.start();
        }

        /**
         * At a looping track's end the shadow starts it over here, and its event handler then
         * schedules the next end again: only that one is kept, or each end leaves two behind it.
         */
        @Override
        public void doStart() {
            boolean looped = isReallyPlaying();
            super.doStart();
            if (looped)
                getHandler().removeMessages(MEDIA_EVENT);
        }
    }

    /** A surface whose canvas draws into the screen's image. */
    private static class ScreenHolder implements SurfaceHolder {
        private final Bitmap mImage;
        private final Surface mSurface = new Surface() {
            @Override
            public boolean isValid() {
                return true;
            }
        };

        ScreenHolder(Bitmap aImage) {
            mImage = aImage;
        }

        public Canvas lockCanvas() { return new Canvas(mImage); }
        public Canvas lockCanvas(Rect aDirty) { return lockCanvas(); }
        public void unlockCanvasAndPost(Canvas aCanvas) { }
        public Surface getSurface() { return mSurface; }
        public Rect getSurfaceFrame() { return new Rect(0, 0, mImage.getWidth(), mImage.getHeight()); }
        public boolean isCreating() { return false; }
        public void addCallback(Callback aCallback) { }
        public void removeCallback(Callback aCallback) { }
        public void setType(int aType) { }
        public void setFixedSize(int aWidth, int aHeight) { }
        public void setSizeFromLayout() { }
        public void setFormat(int aFormat) { }
        public void setKeepScreenOn(boolean aScreenOn) { }
    }
}
