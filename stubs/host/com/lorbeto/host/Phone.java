// Stand-in part: the phone that hosts the app under Robolectric, for the start console and the
// tests. Not part of the app; the app's own classes do the work. It does what a phone does: boot()
// mounts the storage (its root is MachineSettings.storageDir(), its size that of its disk or
// MachineSettings.storageSize()), grants the manifest's permissions as a person tapping Allow
// would, lets bindService create the real service and hand its binder to the binder, and
// installs the media store and phone data stand-ins
// and the other apps (InstalledApps). launch() taps the launcher icon. It keeps the activity stack
// (starts what the app starts, stops, finishes and resumes, hands results back, honours launch
// modes), stands in for the other apps that an intent opens (a gallery answers a pick with an image
// file of the storage, a camera answers a capture with the camera stand-in's image, the package
// installer's OK uninstalls the app named by ACTION_DELETE, any other is shown as the intent it
// got), runs the main looper and the clock, and prints the visible screen. run() takes the start
// console's commands.
package com.lorbeto.host;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Selection;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import static org.robolectric.Shadows.shadowOf;

public class Phone {
    /** Clock time that passes after each command, as while a person looks at the screen. */
    private static final long MOMENT_MS = 500;

    private static final int RESUMED = 0, PAUSED = 1, STOPPED = 2;

    /** One entry of the activity stack: an activity of the app, or another app's screen. */
    private static final class Screen {
        Intent intent;
        ActivityController<? extends Activity> controller;
        Activity activity;
        int state = RESUMED;
        Screen caller;
        int requestCode = -1;
        /** Another app's screen: the files it offers, each answering with RESULT_OK. */
        List<File> choices;
        int resultCode = Activity.RESULT_CANCELED;
        Intent resultData;
    }

    private static final Map<View, Animation> ANIMATING = new WeakHashMap<View, Animation>();

    private final PrintStream out;
    private final List<Screen> stack = new ArrayList<Screen>();
    private int toastsSeen;

    public Phone(PrintStream out) {
        this.out = out;
    }

    /** Does what a phone has done before the app's first screen: storage, permissions, services. */
    public static void boot() throws Exception {
        System.setProperty("robolectric.bindRealServices", "true");
        // A phone's screen is worked with a finger: its windows are in touch mode.
        org.robolectric.shadows.ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
        // Its display draws a frame when the clock reaches the next refresh, as a phone's does, not
        // at once for each request (an endless animation would otherwise never let time pass).
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        // Its messages app is the default SMS app.
        org.robolectric.shadows.ShadowTelephony.ShadowSms.setDefaultSmsPackage("com.android.messaging");
        File root = MachineSettings.storageDir().getAbsoluteFile();
        root.mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(root.toPath());
        ShadowEnvironment.setExternalStoragePublicDirectory(root.toPath());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The storage's size and free space are those of the folder's disk, or the size that
        // lorbeto.storage.size gives, less what the folder's files take.
        int block = ShadowStatFs.BLOCK_SIZE;
        long size = MachineSettings.storageSize();
        long free = root.getFreeSpace(), usable = root.getUsableSpace();
        if (size > 0) {
            try (java.util.stream.Stream<java.nio.file.Path> files = Files.walk(root.toPath())) {
                free = usable = Math.max(0, size - files.mapToLong(f -> f.toFile().isFile() ? f.toFile().length() : 0).sum());
            }
        }
        ShadowStatFs.registerStats(root, (int) Math.min(Integer.MAX_VALUE, (size > 0 ? size : root.getTotalSpace()) / block),
                (int) Math.min(Integer.MAX_VALUE, free / block), (int) Math.min(Integer.MAX_VALUE, usable / block));
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
        for (String authority : new String[] {ContactsContract.AUTHORITY, CallLog.AUTHORITY, "sms"}) {
            Robolectric.setupContentProvider(PhoneDataStandIn.class, authority);
        }
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        InstalledApps.install(app);
    }

    /** Taps the launcher icon. */
    public void launch() {
        Application app = RuntimeEnvironment.getApplication();
        start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), null, -1);
        settle(MOMENT_MS);
    }

    /** The activity on top, or null when another app's screen or nothing is on top. */
    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).activity;
    }

    /**
     * Runs one console command; false on quit. An unknown command or a view that isn't shown is
     * reported, and the screen stays as it was.
     */
    public boolean run(String line) {
        String[] words = line.trim().split("\\s+", 2);
        String command = words[0];
        String arg = words.length > 1 ? words[1].trim() : "";
        try {
            switch (command) {
                case "":
                case "screen":
                    break;
                case "quit":
                    return false;
                case "click":
                    click(arg, false);
                    break;
                case "longclick":
                    click(arg, true);
                    break;
                case "type": {
                    String[] idAndText = arg.split("\\s+", 2);
                    type(idAndText[0], idAndText.length > 1 ? idAndText[1] : "");
                    break;
                }
                case "back":
                    back();
                    break;
                case "menu":
                    menu(arg);
                    break;
                case "swipe":
                    swipe(arg);
                    break;
                case "wait":
                    settle(Long.parseLong(arg));
                    return true;
                case "share":
                    share(arg.split("\\s+"));
                    break;
                case "restart":
                    while (!stack.isEmpty()) {
                        finish(stack.get(stack.size() - 1));
                    }
                    settle(MOMENT_MS);
                    launch();
                    return true;
                default:
                    out.println("unknown command: " + command);
                    return true;
            }
        } catch (RuntimeException e) {
            out.println("error: " + e);
        }
        settle(MOMENT_MS);
        // A person looks once what moves (a page sliding in, a drawer) has come to rest.
        for (int i = 0; i < 40 && moving(); i++) {
            settle(50);
        }
        return true;
    }

    /** Whether a frame moves any view of the screen. */
    private boolean moving() {
        long before = positions();
        settle(50);
        return positions() != before;
    }

    private long positions() {
        long sum = 0;
        for (View root : windows()) {
            for (View v : shownViews(root)) {
                int[] at = new int[2];
                v.getLocationInWindow(at);
                sum = sum * 31 + at[0] * 7919L + at[1];
            }
        }
        return sum;
    }

    /** Runs the main looper and the clock for ms, handling what the app started or finished. */
    public void settle(long ms) {
        long end = SystemClock.uptimeMillis() + ms;
        do {
            try {
                ShadowLooper looper = shadowOf(Looper.getMainLooper());
                frame();
                looper.idle();
                frame();
                steer();
                long step = Math.min(50, end - SystemClock.uptimeMillis());
                if (step > 0) {
                    looper.idleFor(Duration.ofMillis(step));
                    steer();
                    // The app's own threads (servers, transfers) get the same time for real.
                    Thread.sleep(step);
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            } catch (RuntimeException e) {
                out.println("error: " + e);
            }
        } while (SystemClock.uptimeMillis() < end);
    }

    private static final Set<SurfaceHolder.Callback> SURFACES_TOLD =
            Collections.newSetFromMap(new WeakHashMap<SurfaceHolder.Callback, Boolean>());

    /** What drawing a frame does for moving views: scrollers and drawers take their next step. */
    private static void frame() {
        for (View root : rootViews()) {
            computeScroll(root);
        }
    }

    private static void computeScroll(View v) {
        v.computeScroll();
        // As drawing does, a view whose animation has run its course is told so (onAnimationEnd).
        Animation a = v.getAnimation();
        if (a != null && !a.hasEnded()) {
            ANIMATING.put(v, a);
        } else if (ANIMATING.containsKey(v) && (a == null || a == ANIMATING.get(v))) {
            ANIMATING.remove(v);
            try {
                Method end = View.class.getDeclaredMethod("onAnimationEnd");
                end.setAccessible(true);
                end.invoke(v);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        // A shown SurfaceView gets its surface, and its holder's callbacks hear of it once.
        if (v instanceof SurfaceView && v.isShown()) {
            ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) v).getFakeSurfaceHolder();
            for (SurfaceHolder.Callback callback : new ArrayList<SurfaceHolder.Callback>(holder.getCallbacks())) {
                if (SURFACES_TOLD.add(callback)) {
                    callback.surfaceCreated(holder);
                }
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                computeScroll(((ViewGroup) v).getChildAt(i));
            }
        }
    }

    /** Starts the activities the app asked for and ends those it finished, until none is left. */
    private void steer() {
        for (int round = 0; round < 20; round++) {
            boolean changed = false;
            ShadowActivity.IntentForResult started;
            List<ShadowActivity.IntentForResult> asked = new ArrayList<ShadowActivity.IntentForResult>();
            org.robolectric.shadows.ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
            while ((started = app.getNextStartedActivityForResult()) != null) {
                asked.add(0, started);
            }
            app.clearNextStartedActivities();
            for (ShadowActivity.IntentForResult s : asked) {
                start(s.intent, stack.isEmpty() ? null : stack.get(stack.size() - 1), s.requestCode);
                changed = true;
            }
            for (Screen s : new ArrayList<Screen>(stack)) {
                if (s.activity != null && s.activity.isFinishing()) {
                    finish(s);
                    changed = true;
                }
            }
            if (!changed) {
                return;
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private void start(Intent intent, Screen caller, int requestCode) {
        Application app = RuntimeEnvironment.getApplication();
        Screen screen = new Screen();
        screen.intent = intent;
        screen.caller = caller;
        screen.requestCode = requestCode;
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        Class<? extends Activity> type = null;
        if (info != null && app.getPackageName().equals(info.activityInfo.packageName)) {
            try {
                type = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
            } catch (ClassNotFoundException e) {
                type = null;
            }
        }
        // The manifest's launch mode and the intent's flags may bring back an instance already in
        // the stack, with the intent handed to onNewIntent.
        int mode = type == null ? ActivityInfo.LAUNCH_MULTIPLE : info.activityInfo.launchMode;
        boolean clearTop = (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0;
        boolean singleTop = mode == ActivityInfo.LAUNCH_SINGLE_TOP
                || (intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0;
        boolean singleTask = mode == ActivityInfo.LAUNCH_SINGLE_TASK || mode == ActivityInfo.LAUNCH_SINGLE_INSTANCE;
        for (int i = 0; type != null && (clearTop || singleTask || singleTop) && i < stack.size(); i++) {
            Screen old = stack.get(i);
            if (type.isInstance(old.activity) && (clearTop || singleTask || i == stack.size() - 1)) {
                while (stack.size() > i + 1) {
                    finish(stack.get(stack.size() - 1));
                }
                if (!singleTask && !singleTop) {
                    finish(old);
                    break;
                }
                old.controller.pause();
                old.controller.newIntent(intent);
                old.controller.resume();
                return;
            }
        }
        Screen below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (below != null && below.activity != null && below.state == RESUMED) {
            below.controller.pause();
            below.state = PAUSED;
        }
        if (type == null) {
            screen.choices = choices(intent);
            stack.add(screen);
        } else {
            Intent explicit = new Intent(intent).setComponent(new ComponentName(app, type));
            screen.controller = Robolectric.buildActivity(type, explicit);
            screen.activity = screen.controller.get();
            stack.add(screen);
            screen.controller.setup();
        }
        // The phone's question whether another app may be the SMS app is a dialog over the app,
        // which only pauses.
        boolean dialog = type == null && android.provider.Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT.equals(intent.getAction());
        if (!dialog && below != null && below.activity != null && below.state == PAUSED && stack.contains(screen)) {
            below.controller.stop();
            below.state = STOPPED;
        }
    }

    /** Ends a screen; when it was on top, hands its result back and resumes the one below. */
    private void finish(Screen s) {
        boolean wasTop = !stack.isEmpty() && stack.get(stack.size() - 1) == s;
        stack.remove(s);
        if (s.activity != null && s.state == RESUMED) {
            s.controller.pause();
            s.state = PAUSED;
        }
        if (s.caller != null && s.requestCode >= 0 && s.caller.activity != null && stack.contains(s.caller)) {
            int code = s.activity != null ? shadowOf(s.activity).getResultCode() : s.resultCode;
            Intent data = s.activity != null ? shadowOf(s.activity).getResultIntent() : s.resultData;
            shadowOf(s.caller.activity).receiveResult(s.intent, code, data);
        }
        Screen top = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (wasTop && top != null && top.activity != null) {
            if (top.state == STOPPED) {
                top.controller.restart();
            }
            if (top.state != RESUMED) {
                top.controller.resume();
                top.state = RESUMED;
            }
        }
        if (s.activity != null) {
            if (s.state != STOPPED) {
                s.controller.stop();
            }
            s.controller.destroy();
        }
    }

    /** The files that another app's screen offers for a pick or capture; null for any other. */
    private static List<File> choices(Intent intent) {
        String action = intent.getAction();
        String type = intent.getType() != null ? intent.getType() : "";
        List<File> files = new ArrayList<File>();
        if (MediaStore.ACTION_IMAGE_CAPTURE.equals(action)) {
            File image = MachineSettings.cameraImage();
            if (image != null && image.isFile()) {
                files.add(image);
            }
            return files;
        }
        if ((Intent.ACTION_PICK.equals(action) || Intent.ACTION_GET_CONTENT.equals(action)) && type.startsWith("image")) {
            collectImages(Environment.getExternalStorageDirectory(), files);
            return files;
        }
        return null;
    }

    private static void collectImages(File dir, List<File> into) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        Arrays.sort(files);
        for (File f : files) {
            String name = f.getName().toLowerCase(Locale.ROOT);
            if (f.isDirectory() && !name.startsWith(".")) {
                collectImages(f, into);
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
                into.add(f);
            }
        }
    }

    private Screen topScreen() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1);
    }

    /** The windows shown over the top activity (dialogs, popups), topmost last, after its own. */
    private List<View> windows() {
        List<View> shown = new ArrayList<View>();
        Activity top = top();
        if (top == null) {
            return shown;
        }
        View decor = top.getWindow().getDecorView();
        shown.add(decor);
        List<View> all = rootViews();
        boolean after = false;
        for (View root : all) {
            if (root == decor) {
                after = true;
            } else if (after && root.getVisibility() == View.VISIBLE && root.getWidth() > 0 && root.getHeight() > 0
                    && !isActivityDecor(root) && !shownViews(root).isEmpty()) {
                shown.add(root);
            }
        }
        return shown;
    }

    private boolean isActivityDecor(View root) {
        for (Screen s : stack) {
            if (s.activity != null && s.activity.getWindow().peekDecorView() == root) {
                return true;
            }
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    private static List<View> rootViews() {
        try {
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Object instance = global.getMethod("getInstance").invoke(null);
            Field views = global.getDeclaredField("mViews");
            views.setAccessible(true);
            return new ArrayList<View>((List<View>) views.get(instance));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The visible screen, one view a line, then the toasts shown since the last screen. */
    public String screen() {
        StringBuilder sb = new StringBuilder();
        Screen top = topScreen();
        if (top == null) {
            sb.append("(home screen: the app is not running)\n");
        } else if (top.activity == null) {
            Intent i = top.intent;
            sb.append("== another app: ").append(i.getAction());
            if (i.getData() != null) {
                sb.append(' ').append(i.getData());
            }
            if (i.getComponent() != null || i.getPackage() != null) {
                sb.append(' ').append(i.getComponent() != null ? i.getComponent().flattenToShortString() : i.getPackage());
            }
            if (i.getType() != null) {
                sb.append(" type=").append(i.getType());
            }
            sb.append('\n');
            describeExtras(i.getExtras(), sb);
            if (Intent.ACTION_DELETE.equals(i.getAction())) {
                sb.append("  Button \"OK\"\n");
            }
            if (top.choices != null) {
                for (File f : top.choices) {
                    sb.append("  File \"").append(f.getName()).append("\"\n");
                }
            }
        } else {
            List<View> windows = windows();
            for (int w = 0; w < windows.size(); w++) {
                sb.append(w == 0 ? "== " + top.activity.getClass().getSimpleName() : "== window").append(" ==\n");
                if (w == 0) {
                    describeMenu(sb);
                }
                for (View v : shownViews(windows.get(w))) {
                    sb.append("  ").append(describe(v)).append('\n');
                }
            }
        }
        List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        for (int i = toastsSeen; i < toasts.size(); i++) {
            View v = toasts.get(i).getView();
            Object text = null;
            try {
                Field field = ShadowToast.class.getDeclaredField("text");
                field.setAccessible(true);
                text = field.get(Shadow.extract(toasts.get(i)));
            } catch (ReflectiveOperationException e) {
                text = null;
            }
            if (text == null && v != null && v.findViewById(android.R.id.message) instanceof TextView) {
                text = ((TextView) v.findViewById(android.R.id.message)).getText();
            }
            sb.append("toast: ").append(text).append('\n');
        }
        toastsSeen = toasts.size();
        return sb.toString();
    }

    private static void describeExtras(Bundle extras, StringBuilder sb) {
        if (extras == null) {
            return;
        }
        for (String key : extras.keySet()) {
            sb.append("  extra ").append(key).append(" = ").append(show(extras.get(key))).append('\n');
        }
    }

    /** An extra's value; an intent (a chooser's) with its own extras. */
    private static String show(Object value) {
        if (value instanceof Intent) {
            return ((Intent) value).toUri(0);
        }
        if (value instanceof Object[]) {
            List<String> items = new ArrayList<String>();
            for (Object item : (Object[]) value) {
                items.add(show(item));
            }
            return items.toString();
        }
        return String.valueOf(value);
    }

    private void describeMenu(StringBuilder sb) {
        Menu menu = menu();
        if (menu == null) {
            return;
        }
        StringBuilder items = new StringBuilder();
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (item.isVisible() && item.getTitle() != null) {
                items.append(items.length() == 0 ? "" : " | ").append(item.getTitle());
            }
        }
        if (items.length() > 0) {
            sb.append("  Menu: ").append(items).append('\n');
        }
    }

    private Menu menu() {
        Activity top = top();
        if (top == null) {
            return null;
        }
        Menu toolbarMenu = toolbarMenu(top.getWindow().getDecorView());
        return toolbarMenu != null ? toolbarMenu : shadowOf(top).getOptionsMenu();
    }

    private static Menu toolbarMenu(View v) {
        if (v instanceof android.support.v7.widget.Toolbar && v.isShown()) {
            Menu menu = ((android.support.v7.widget.Toolbar) v).getMenu();
            if (menu.size() > 0) {
                return menu;
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                Menu menu = toolbarMenu(((ViewGroup) v).getChildAt(i));
                if (menu != null) {
                    return menu;
                }
            }
        }
        return null;
    }

    /** The views of a window that a person sees, in drawing order, leaving out bare layouts. */
    private static List<View> shownViews(View root) {
        List<View> views = new ArrayList<View>();
        collect(root, views);
        return views;
    }

    private static void collect(View v, List<View> into) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (!(v instanceof ViewGroup) && !idName(v).isEmpty() || !label(v).isEmpty() || v.isClickable()
                || v instanceof Checkable || v.getParent() instanceof AdapterView) {
            into.add(v);
        }
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                // Children moved out of their parent's width (a closed drawer, another pager page)
                // are off the screen.
                int left = child.getLeft() + Math.round(child.getTranslationX()) - group.getScrollX();
                if (group.getWidth() > 0 && child.getWidth() > 0
                        && (left + child.getWidth() <= 0 || left >= group.getWidth())) {
                    continue;
                }
                collect(child, into);
            }
        }
    }

    private static String label(View v) {
        if (v instanceof TextView) {
            CharSequence text = ((TextView) v).getText();
            if (text != null && text.length() > 0) {
                return text.toString();
            }
        }
        CharSequence description = v.getContentDescription();
        return description != null ? description.toString() : "";
    }

    private static String idName(View v) {
        int id = v.getId();
        if (id == View.NO_ID || id <= 0) {
            return "";
        }
        try {
            return v.getResources().getResourceEntryName(id);
        } catch (RuntimeException e) {
            return "";
        }
    }

    private static String describe(View v) {
        StringBuilder sb = new StringBuilder(v.getClass().getSimpleName());
        String id = idName(v);
        if (!id.isEmpty()) {
            sb.append(" #").append(id);
        }
        String label = label(v);
        if (!label.isEmpty()) {
            sb.append(" \"").append(label.replace('\n', ' ')).append('"');
        } else if (v instanceof EditText && ((EditText) v).getHint() != null) {
            sb.append(" hint=\"").append(((EditText) v).getHint()).append('"');
        }
        if (v instanceof ImageView && ((ImageView) v).getDrawable() != null) {
            Drawable d = ((ImageView) v).getDrawable();
            if (d instanceof LayerDrawable) {
                // A fade-in (TransitionDrawable) ends on its top layer.
                d = ((LayerDrawable) d).getDrawable(((LayerDrawable) d).getNumberOfLayers() - 1);
            }
            // A loader may show a BitmapDrawable that has no bitmap yet, as Android allows.
            boolean noBitmap = d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap() == null;
            int resource = noBitmap ? 0 : shadowOf(d).getCreatedFromResId();
            if (resource > 0) {
                sb.append(" image=@").append(v.getResources().getResourceEntryName(resource));
            } else if (d instanceof BitmapDrawable && !noBitmap) {
                Bitmap b = ((BitmapDrawable) d).getBitmap();
                sb.append(" image=").append(b.getWidth()).append('x').append(b.getHeight());
            }
        }
        if (v instanceof Checkable) {
            sb.append(((Checkable) v).isChecked() ? " [checked]" : " [unchecked]");
        }
        if (!v.isEnabled()) {
            sb.append(" [disabled]");
        }
        if (v.isSelected()) {
            sb.append(" [selected]");
        }
        return sb.toString();
    }

    /** The shown view whose id name or text is the given one, topmost window first. */
    private View find(String target) {
        // "name#3" is the third view of that name, counting down the screen from the topmost window.
        int nth = 1;
        java.util.regex.Matcher numbered = java.util.regex.Pattern.compile("(.+)#(\\d+)").matcher(target);
        if (numbered.matches()) {
            target = numbered.group(1);
            nth = Integer.parseInt(numbered.group(2));
        }
        List<View> windows = windows();
        for (int w = windows.size() - 1; w >= 0; w--) {
            int seen = 0;
            for (View v : shownViews(windows.get(w))) {
                if (target.equals(idName(v)) && ++seen == nth) {
                    return v;
                }
            }
            seen = 0;
            for (View v : shownViews(windows.get(w))) {
                if ((target.equalsIgnoreCase(label(v).trim()) || describe(v).contains(" image=@" + target))
                        && ++seen == nth) {
                    return v;
                }
            }
        }
        return null;
    }

    private void click(String target, boolean longClick) {
        Screen top = topScreen();
        if (top != null && top.activity == null) {
            if (Intent.ACTION_DELETE.equals(top.intent.getAction()) && "OK".equals(target)) {
                // The package installer's confirm: the app goes, and the system announces it.
                Application app = RuntimeEnvironment.getApplication();
                shadowOf(app.getPackageManager()).removePackage(top.intent.getData().getSchemeSpecificPart());
                app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, top.intent.getData()));
                finish(top);
                return;
            }
            // Another app's screen: a pick or capture answers with the file tapped.
            for (File f : top.choices != null ? top.choices : new ArrayList<File>()) {
                if (f.getName().equals(target)) {
                    top.resultCode = Activity.RESULT_OK;
                    top.resultData = new Intent().setData(Uri.fromFile(f));
                    Uri output = top.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
                    if (output != null) {
                        copy(f, new File(output.getPath()));
                    }
                    finish(top);
                    return;
                }
            }
            out.println("not on the screen: " + target);
            return;
        }
        View v = find(target);
        if (v == null) {
            out.println("not on the screen: " + target);
            return;
        }
        // The finger goes on the middle of the control that the view is part of (a button around
        // its label, a list row), or of the view itself.
        for (View hit = v; hit != null; hit = hit.getParent() instanceof View ? (View) hit.getParent() : null) {
            if (hit.isClickable() || longClick && hit.isLongClickable() || hit.getParent() instanceof AdapterView) {
                if (!hit.isEnabled()) {
                    out.println("disabled: " + target);
                }
                v = hit;
                break;
            }
        }
        if (v.getWidth() == 0 || v.getHeight() == 0) {
            // Laid out without a size here (a sheet that a phone lays out whole): the control
            // takes the tap itself.
            press(v, longClick);
            return;
        }
        // The touch goes through the window as on a phone, so what lies over the control (a
        // drawer, an overlay, a dialog's window) takes it first. A control below the bottom of
        // the screen is scrolled to first.
        scrollIntoView(v);
        List<View> windows = windows();
        View window = windows.get(windows.size() - 1);
        float x = -50;
        float y = -50;
        if (v.getRootView() == window) {
            // The middle of the part of the control that shows.
            android.graphics.Rect shown = new android.graphics.Rect();
            int[] at = new int[2];
            v.getLocationInWindow(at);
            if (v.getGlobalVisibleRect(shown)) {
                x = shown.exactCenterX();
                y = shown.exactCenterY();
            } else {
                x = at[0] + v.getWidth() / 2f;
                y = at[1] + v.getHeight() / 2f;
            }
        }
        touchMode(window);
        long down = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        if (longClick) {
            settle(android.view.ViewConfiguration.getTapTimeout() + android.view.ViewConfiguration.getLongPressTimeout() + 200);
        }
        long up = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(down, up, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static void press(View v, boolean longClick) {
        if (v.getParent() instanceof AdapterView && !v.isClickable()) {
            AdapterView<?> list = (AdapterView<?>) v.getParent();
            int position = list.getPositionForView(v);
            if (!longClick) {
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
            } else if (list.getOnItemLongClickListener() != null) {
                list.getOnItemLongClickListener().onItemLongClick(list, v, position, list.getItemIdAtPosition(position));
            }
        } else if (longClick) {
            v.performLongClick();
        } else {
            v.performClick();
        }
    }

    /** A window that a finger touches is in touch mode, as a phone's screen is. */
    private static void touchMode(View window) {
        try {
            Object root = View.class.getMethod("getViewRootImpl").invoke(window);
            java.lang.reflect.Method local = root.getClass().getDeclaredMethod("ensureTouchModeLocally", boolean.class);
            local.setAccessible(true);
            local.invoke(root, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Scrolls each scrolling container around a view, as a finger does, until the view shows. */
    private static void scrollIntoView(View v) {
        for (ViewParent p = v.getParent(); p instanceof ViewGroup; p = p.getParent()) {
            ViewGroup group = (ViewGroup) p;
            if (!(group instanceof android.widget.ScrollView || group instanceof android.widget.HorizontalScrollView
                    || group instanceof android.support.v4.widget.NestedScrollView)) {
                continue;
            }
            // The view's frame in its parent (its own scroll aside), then in the container's.
            android.graphics.Rect r = new android.graphics.Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
            if (v.getParent() != group) {
                group.offsetDescendantRectToMyCoords((View) v.getParent(), r);
            }
            int dx = r.right > group.getScrollX() + group.getWidth() ? r.right - group.getScrollX() - group.getWidth()
                    : Math.min(0, r.left - group.getScrollX());
            int dy = r.bottom > group.getScrollY() + group.getHeight() ? r.bottom - group.getScrollY() - group.getHeight()
                    : Math.min(0, r.top - group.getScrollY());
            group.scrollBy(dx, dy);
        }
    }

    private static void copy(File from, File to) {
        try {
            to.getParentFile().mkdirs();
            Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Types text into a field as a keyboard does, one character at a time, over what was there. */
    private void type(String target, String text) {
        View v = find(target);
        if (!(v instanceof EditText)) {
            out.println("no text field: " + target);
            return;
        }
        EditText field = (EditText) v;
        field.requestFocus();
        Editable editable = field.getText();
        editable.clear();
        for (int i = 0; i < text.length(); i++) {
            int at = Selection.getSelectionEnd(editable);
            if (at < 0 || at > editable.length()) {
                at = editable.length();
            }
            editable.replace(at, at, text.substring(i, i + 1));
        }
    }

    /** The back key, to the topmost window. */
    private void back() {
        Screen top = topScreen();
        if (top == null) {
            return;
        }
        if (top.activity == null) {
            finish(top);
            return;
        }
        List<View> windows = windows();
        View window = windows.get(windows.size() - 1);
        boolean finishing = top.activity.isFinishing();
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // Robolectric's back marks the activity finished; a phone's goes through its finish().
        if (!finishing && top.activity.isFinishing()) {
            shadowOf(top.activity).resetIsFinishing();
            top.activity.finish();
        }
    }

    private void menu(String title) {
        Menu menu = menu();
        for (int i = 0; menu != null && i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (item.getTitle() != null && title.equalsIgnoreCase(item.getTitle().toString())) {
                menu.performIdentifierAction(item.getItemId(), 0);
                return;
            }
        }
        out.println("no menu item: " + title);
    }

    /**
     * A finger swipe across the middle of the topmost window: left shows what is to the right;
     * down, from near the top, pulls a list down.
     */
    private void swipe(String direction) {
        List<View> windows = windows();
        if (windows.isEmpty()) {
            return;
        }
        View window = windows.get(windows.size() - 1);
        boolean left = !direction.equals("right"), down = direction.equals("down");
        float w = window.getWidth(), h = window.getHeight();
        float fromX = down ? w / 2f : w * (left ? 0.9f : 0.1f), toX = down ? fromX : w * (left ? 0.1f : 0.9f);
        float fromY = down ? h * 0.2f : h / 2f, toY = down ? h * 0.8f : fromY;
        touchMode(window);
        long t = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            window.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE,
                    fromX + (toX - fromX) * i / 10f, fromY + (toY - fromY) * i / 10f, 0));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    /** Another app shares files into this one, as through its share menu. */
    private void share(String[] paths) {
        ArrayList<Uri> uris = new ArrayList<Uri>();
        for (String p : paths) {
            File f = new File(p);
            if (!f.isAbsolute()) {
                f = new File(Environment.getExternalStorageDirectory(), p);
            }
            uris.add(Uri.fromFile(f));
        }
        Intent intent = new Intent(uris.size() == 1 ? Intent.ACTION_SEND : Intent.ACTION_SEND_MULTIPLE);
        // The sharing app names the files' type (one type for all, or */*), and the person picks
        // this app from the share menu.
        String type = null;
        for (Uri uri : uris) {
            String one = MediaStoreStandIn.mimeType(new File(uri.getPath()));
            type = one == null || type != null && !type.equals(one) ? "*/*" : one;
        }
        intent.setType(type);
        intent.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        if (uris.size() == 1) {
            intent.putExtra(Intent.EXTRA_STREAM, uris.get(0));
        } else {
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        start(intent, null, -1);
    }
}
