package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/**
 * The start: runs the app in Robolectric, as the manifest declares it, and plays the user's part
 * with the steps given on the command line (README.md, "Start"). It keeps the activities' stack
 * as a device would: it launches what the app starts, finishes what the app finishes, hands
 * results back, and after each step prints the screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = "w360dp-h640dp-port-xhdpi", shadows = WebEngine.EngineWebView.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    private static final String STEPS = "start.steps";
    private static final long FRAME_MS = 10;

    /** Runs the steps, each argument one step, in Robolectric's sandbox. */
    public static void main(String[] args) throws Exception {
        // The backend's stand-in first, on this machine's loopback; the app's setting points at it.
        standin.Backend backend = standin.Backend.start(0);
        System.setProperty(com.bralefen.network.HttpConstant.SERVER_SETTING, backend.url());
        System.out.println("backend stand-in: " + backend.url());
        System.setProperty(STEPS, String.join("\n", args));
        int status = 0;
        for (Failure failure : new JUnitCore().run(Start.class).getFailures()) {
            boolean stepError = failure.getException().getClass().getName().equals(StepError.class.getName());
            System.err.println(stepError ? "! " + failure.getMessage() : failure.getTrace());
            status = 1;
        }
        System.exit(status);
    }

    /** A step that cannot be played on this screen: reported without a stack trace. */
    static final class StepError extends RuntimeException {
        StepError(String message) {
            super(message);
        }
    }

    /** An activity on the stack, with what it is owed when it comes back on top. */
    private static final class Entry {
        final ActivityController<? extends Activity> controller;
        final int requestCode;
        boolean resumed;
        Intent newIntent;
        Entry resultFrom;

        Entry(ActivityController<? extends Activity> controller, int requestCode) {
            this.controller = controller;
            this.requestCode = requestCode;
        }

        Activity activity() {
            return controller.get();
        }
    }

    private final List<Entry> stack = new ArrayList<>();
    private final WebEngine web = new WebEngine();
    private Application app;
    private ShadowActivity.PermissionsRequest answeredRequest;
    private boolean outside; // an activity of another app is on top
    private Intent outsideIntent; // and the intent that started it
    private Bitmap frame; // the screen's frame that the waits draw into

    @Test
    public void run() throws Exception {
        app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName());
        surroundings();
        contentProviders();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(main, 0);
        if (launchers.isEmpty()) {
            System.out.println("no launcher activity in the manifest: nothing started (open <activity> still works)");
        } else {
            main.setClassName(app.getPackageName(), launchers.get(0).activityInfo.name);
            app.startActivity(main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
        settle();
        printScreen();
        for (String step : System.getProperty(STEPS, "").split("\n")) {
            if (step.isBlank()) {
                continue;
            }
            System.out.println("> " + step.trim());
            play(step.trim());
            settle();
            printScreen();
        }
    }

    // The steps

    private void play(String step) throws Exception {
        String[] parts = step.split("\\s+", 2);
        String arg = parts.length > 1 ? parts[1] : "";
        switch (parts[0]) {
            case "open" -> open(arg);
            case "link" -> app.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(arg)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            case "click" -> click(arg);
            case "longclick" -> longClick(arg);
            case "type" -> type(arg);
            case "enter" -> enter(arg);
            case "back" -> back();
            case "wait" -> waitFor(Long.parseLong(arg));
            case "png" -> png(arg);
            case "scroll" -> scroll(arg);
            case "swipe" -> swipe(arg);
            case "allow" -> answerPermissions(true);
            case "deny" -> answerPermissions(false);
            case "notification" -> tapNotification(arg);
            case "copy" -> ((android.content.ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(android.content.ClipData.newPlainText("copied", arg));
            default -> throw new StepError("unknown step: " + step
                    + " (steps: open <activity> [key=value ...], link <uri>, click <id or text>, longclick <id or text>, type <id> <text>, enter <id>, back, wait <ms>, png <file>, scroll <id>, swipe <id> up|down|left|right, allow, deny, notification <text>, copy <text>)");
        }
    }

    private void open(String arg) throws Exception {
        String[] words = arg.split("\\s+");
        Intent intent = new Intent().setClassName(app.getPackageName(), activityName(words[0]));
        for (int i = 1; i < words.length; i++) {
            int eq = words[i].indexOf('=');
            if (eq < 0) {
                throw new StepError("an extra is key=value: " + words[i]);
            }
            intent.putExtra(words[i].substring(0, eq), words[i].substring(eq + 1));
        }
        app.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** The manifest's activity named by its full name, by ".Name" in the package, or by its last part. */
    private String activityName(String name) throws Exception {
        String full = name.startsWith(".") ? app.getPackageName() + name : name;
        ActivityInfo[] declared = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        List<String> names = new ArrayList<>();
        for (ActivityInfo info : declared == null ? new ActivityInfo[0] : declared) {
            if (info.name.equals(full) || info.name.endsWith("." + name)) {
                return info.name;
            }
            names.add(info.name);
        }
        throw new StepError("no activity " + name + " in the manifest; it declares: " + (names.isEmpty() ? "none" : String.join(", ", names)));
    }

    /** The view's click, or the nearest clickable parent's; a row of a list (AdapterView) gets its item click. */
    private void click(String target) {
        View view = find(target);
        View clickable = view;
        while (clickable != null && !clickable.isClickable()) {
            if (clickable.getParent() instanceof AdapterView<?> list) {
                int position = list.getPositionForView(clickable);
                list.performItemClick(clickable, position, list.getItemIdAtPosition(position));
                return;
            }
            clickable = clickable.getParent() instanceof View parent ? parent : null;
        }
        View tapped = clickable != null ? clickable : view;
        if (enabled(tapped, target)) {
            tapped.performClick();
        }
    }

    /** Whether the view takes a finger's tap: a disabled (greyed) one takes it and does nothing. */
    private static boolean enabled(View view, String target) {
        if (!view.isEnabled()) {
            System.out.println("disabled: " + target + " (the tap does nothing)");
        }
        return view.isEnabled();
    }

    /** A long press: a row of a list (AdapterView) gets its item long click, else the nearest long-clickable view its long click. */
    private void longClick(String target) {
        View view = find(target);
        for (View at = view; at != null; at = at.getParent() instanceof View parent ? parent : null) {
            if (at.isLongClickable()) {
                if (enabled(at, target)) {
                    at.performLongClick();
                }
                return;
            }
            if (at.getParent() instanceof AdapterView<?> list && list.getOnItemLongClickListener() != null) {
                int position = list.getPositionForView(at);
                list.getOnItemLongClickListener().onItemLongClick(list, at, position, list.getItemIdAtPosition(position));
                return;
            }
        }
        if (enabled(view, target)) {
            view.performLongClick();
        }
    }

    private void type(String arg) {
        String[] parts = arg.split("\\s+", 2);
        if (!(find(parts[0]) instanceof TextView field)) {
            throw new StepError("not a text field: " + parts[0]);
        }
        field.requestFocus();
        field.setText(parts.length > 1 ? parts[1] : "");
        if (field instanceof EditText edit) {
            edit.setSelection(edit.length());
        }
    }

    /** The keyboard's action key (search, go, done: the field's imeOptions) in that field. */
    private void enter(String arg) {
        if (!(find(arg.trim()) instanceof TextView field)) {
            throw new StepError("not a text field: " + arg);
        }
        field.requestFocus();
        field.onEditorAction(field.getImeOptions() & android.view.inputmethod.EditorInfo.IME_MASK_ACTION);
    }

    /** The back key, to the topmost window: a dialog or popup first, else the activity. */
    private void back() {
        if (outside) {
            outside = false; // back from the other app: the app's activity resumes
            return;
        }
        List<View> windows = windows();
        if (windows.isEmpty()) {
            throw new StepError("no activity to go back from");
        }
        View root = windows.get(windows.size() - 1);
        root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /** Lets time pass on the main Looper's clock and for the background threads alike. */
    private void waitFor(long ms) throws InterruptedException {
        for (long passed = 0; passed < ms; passed += FRAME_MS) {
            long slice = Math.min(FRAME_MS, ms - passed);
            Thread.sleep(slice);
            shadowOf(Looper.getMainLooper()).idleFor(slice, TimeUnit.MILLISECONDS);
            List<View> windows = windows();
            web.pump(windows);
            if (!windows.isEmpty()) {
                frame = draw(windows, frame); // a frame, as a device draws them: scrolls and animations go on from their draws
            }
        }
    }

    private void png(String path) throws Exception {
        List<View> windows = windows();
        if (windows.isEmpty()) {
            throw new StepError("no activity on the screen to save");
        }
        // Images fade in from their first draw (Fresco): a second of the wait's frames, then drawn for the file.
        waitFor(1000);
        Bitmap bitmap = draw(windows(), null);
        File file = new File(path).getAbsoluteFile();
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + file + " (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
    }

    /** Draws the windows into a bitmap of the screen's size: the one given (a frame's, reused) if it has that size, else a new one. */
    private static Bitmap draw(List<View> windows, Bitmap into) {
        View decor = windows.get(0);
        int width = Math.max(1, decor.getWidth()), height = Math.max(1, decor.getHeight());
        Bitmap bitmap = into != null && into.getWidth() == width && into.getHeight() == height
                ? into : Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (View window : windows) {
            int[] at = new int[2];
            window.getLocationOnScreen(at);
            canvas.save();
            canvas.translate(at[0], at[1]);
            window.draw(canvas);
            canvas.restore();
        }
        return bitmap;
    }

    /** Scrolls a list (or any scrolling view) with that id name to its end, as a fling would. */
    private void scroll(String target) {
        View view = find(target);
        if (view instanceof androidx.recyclerview.widget.RecyclerView list && list.getAdapter() != null) {
            list.scrollToPosition(Math.max(0, list.getAdapter().getItemCount() - 1));
        } else {
            view.scrollBy(0, Math.max(1, view.getHeight()) * 100);
        }
    }

    /**
     * A finger's swipe across the view with that id name (up: from its lower part to its upper part,
     * and so on), as touch events: down, a few moves over a tenth of a second, up.
     */
    private void swipe(String arg) {
        String[] parts = arg.split("\\s+");
        View view = find(parts[0]);
        String way = parts.length > 1 ? parts[1] : "up";
        float w = view.getWidth(), h = view.getHeight();
        float x0 = w / 2, y0 = h / 2, x1 = x0, y1 = y0;
        switch (way) {
            case "up" -> { y0 = h * 0.5f; y1 = h * 0.1f; } // over a room's video, above its chat
            case "down" -> { y0 = h * 0.1f; y1 = h * 0.5f; }
            case "left" -> { x0 = w * 0.8f; x1 = w * 0.2f; }
            case "right" -> { x0 = w * 0.2f; x1 = w * 0.8f; }
            default -> throw new StepError("swipe up, down, left or right, not " + way);
        }
        long start = android.os.SystemClock.uptimeMillis();
        int steps = 10;
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(start, start, android.view.MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int i = 1; i <= steps; i++) {
            float x = x0 + (x1 - x0) * i / steps, y = y0 + (y1 - y0) * i / steps;
            view.dispatchTouchEvent(android.view.MotionEvent.obtain(start, start + i * 10L, android.view.MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(start, start + steps * 10L, android.view.MotionEvent.ACTION_UP, x1, y1, 0));
    }

    /**
     * The system's permission dialog, answered: the permissions the top activity asked for last are
     * granted (or not), and the activity, paused under the dialog, gets the answer and resumes.
     */
    private void answerPermissions(boolean allow) {
        if (outside && android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION.equals(outsideIntent.getAction())) {
            // the overlay permission's page: its switch turned on (or left off), then back to the app
            System.out.println((allow ? "allowed: " : "denied: ") + "display over other apps");
            org.robolectric.shadows.ShadowSettings.setCanDrawOverlays(allow);
            outside = false;
            return;
        }
        Entry top = top();
        ShadowActivity.PermissionsRequest request = top == null ? null : shadowOf(top.activity()).getLastRequestedPermission();
        if (request == null || request == answeredRequest) {
            throw new StepError("the app asks for no permission");
        }
        answeredRequest = request;
        System.out.println((allow ? "allowed: " : "denied: ") + String.join(", ", request.requestedPermissions));
        int[] results = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (allow) {
            shadowOf(app).grantPermissions(request.requestedPermissions);
        }
        top.controller.pause();
        // the answer ends the pending request, as a device's does: the next request gets its own dialog
        org.robolectric.util.ReflectionHelpers.setField(top.activity(), "mHasCurrentPermissionsRequest", false);
        top.activity().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        if (!top.activity().isFinishing()) { // a device doesn't resume an activity that finished meanwhile
            top.controller.resume();
        }
    }

    /** The notifications in the shade. */
    private List<android.app.Notification> notifications() {
        return shadowOf(app.getSystemService(android.app.NotificationManager.class)).getAllNotifications();
    }

    /** A notification as one line: title: text. */
    private static String line(android.app.Notification shown) {
        return shown.extras.getCharSequence(android.app.Notification.EXTRA_TITLE) + ": " + shown.extras.getCharSequence(android.app.Notification.EXTRA_TEXT);
    }

    /** A tap on the notification whose title or text holds that text: its content intent is sent. */
    private void tapNotification(String text) throws Exception {
        List<String> lines = new ArrayList<>();
        for (android.app.Notification shown : notifications()) {
            if (line(shown).contains(text)) {
                shown.contentIntent.send();
                return;
            }
            lines.add(line(shown));
        }
        throw new StepError("no notification with " + text + "; shown: " + (lines.isEmpty() ? "none" : String.join(" | ", lines)));
    }

    /** The device's surroundings: Wi-Fi on, in range of the access points the stand-in's data places. */
    private void surroundings() throws Exception {
        List<android.net.wifi.ScanResult> seen = new ArrayList<>();
        int level = -45;
        for (String bssid : standin.Backend.accessPoints()) {
            seen.add(org.robolectric.shadows.ShadowScanResult.newInstance("ap-" + seen.size(), bssid, "[WPA2]", level, 2412));
            level -= 10;
        }
        android.net.wifi.WifiManager wifi = (android.net.wifi.WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        shadowOf(wifi).setScanResults(seen);
        shadowOf((android.net.ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, android.net.ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED));
    }

    /** The manifest's content providers, which a device creates as the app's process starts (Robolectric doesn't). */
    private void contentProviders() throws Exception {
        android.content.pm.ProviderInfo[] providers = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers;
        for (android.content.pm.ProviderInfo provider : providers == null ? new android.content.pm.ProviderInfo[0] : providers) {
            Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(android.content.ContentProvider.class)).create(provider);
        }
    }

    // The device's part: the Looper and the activities' stack

    /** Runs what is due on the main Looper, then what the app started or finished, until nothing is left. */
    private void settle() {
        for (int round = 0; round < 100; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (web.pump(windows())) {
                continue;
            }
            // Robolectric hands the started intents back newest first: the device starts them in order.
            List<ShadowActivity.IntentForResult> started = new ArrayList<>();
            for (ShadowActivity.IntentForResult next; (next = shadowOf(app).getNextStartedActivityForResult()) != null; ) {
                started.add(0, next);
            }
            if (!started.isEmpty()) {
                for (ShadowActivity.IntentForResult next : started) {
                    launch(next.intent, next.requestCode);
                }
                continue;
            }
            Entry finishing = null;
            for (Entry entry : stack) {
                if (entry.activity().isFinishing()) {
                    finishing = entry;
                    break;
                }
            }
            if (finishing != null) {
                destroy(finishing);
                continue;
            }
            Entry top = top();
            if (top != null && !top.resumed && !outside) {
                resume(top);
                continue;
            }
            return;
        }
        System.out.println("(still busy after 100 rounds: the app keeps starting or finishing activities)");
    }

    private void launch(Intent intent, int requestCode) {
        ResolveInfo resolved = app.getPackageManager().resolveActivity(intent, 0);
        if (resolved == null || !resolved.activityInfo.packageName.equals(app.getPackageName())) {
            System.out.println("(started outside the app: " + intent + ")");
            if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
                return; // the permission dialog: allow / deny
            }
            // Another app comes on top: the app's activity pauses and stops until the back key returns to it.
            Entry top = top();
            if (top != null && top.resumed) {
                top.controller.pause().stop();
                top.resumed = false;
            }
            outside = true;
            outsideIntent = intent;
            return;
        }
        outside = false;
        ActivityInfo info = resolved.activityInfo;
        intent = new Intent(intent).setComponent(new ComponentName(app.getPackageName(), info.name));
        Entry top = top();
        int flags = intent.getFlags();
        if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            for (Entry entry : stack) {
                entry.activity().finish();
            }
        } else {
            Entry same = null;
            for (Entry entry : stack) {
                if (entry.activity().getClass().getName().equals(info.name) && !entry.activity().isFinishing()) {
                    same = entry;
                }
            }
            boolean clearTop = (flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0
                    || info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK || info.launchMode == ActivityInfo.LAUNCH_SINGLE_INSTANCE;
            boolean singleTop = (flags & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0 || info.launchMode == ActivityInfo.LAUNCH_SINGLE_TOP;
            if (same != null && (clearTop || singleTop && same == top)) {
                for (Entry entry : stack.subList(stack.indexOf(same) + 1, stack.size())) {
                    entry.activity().finish();
                }
                if (same == top) {
                    same.controller.pause().newIntent(intent).resume();
                } else {
                    same.newIntent = intent;
                }
                return;
            }
        }
        Class<? extends Activity> type;
        try {
            type = Class.forName(info.name, true, getClass().getClassLoader()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new StepError("the manifest declares " + info.name + ", which is not built");
        }
        if (top != null && top.resumed) {
            top.controller.pause();
            top.resumed = false;
        }
        Entry entry = new Entry(Robolectric.buildActivity(type, intent), requestCode);
        stack.add(entry);
        entry.controller.setup();
        entry.resumed = true;
        if (top != null) {
            top.controller.saveInstanceState(new Bundle()).stop();
        }
    }

    private void destroy(Entry entry) {
        int index = stack.indexOf(entry);
        if (entry.resumed) {
            entry.controller.pause().stop();
        }
        entry.controller.destroy();
        stack.remove(index);
        if (index == stack.size() && index > 0 && entry.requestCode >= 0) {
            stack.get(index - 1).resultFrom = entry;
        }
    }

    private void resume(Entry entry) {
        entry.controller.restart();
        if (entry.newIntent != null) {
            entry.controller.newIntent(entry.newIntent);
            entry.newIntent = null;
        }
        if (entry.resultFrom != null) {
            ShadowActivity finished = shadowOf(entry.resultFrom.activity());
            shadowOf(entry.activity()).callOnActivityResult(entry.resultFrom.requestCode, finished.getResultCode(), finished.getResultIntent());
            entry.resultFrom = null;
        }
        entry.controller.resume().topActivityResumed(true);
        entry.resumed = true;
    }

    private Entry top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1);
    }

    // The screen

    /** The windows on the screen, bottom to top: the resumed activity's, then its dialogs and popups. */
    private List<View> windows() {
        List<View> windows = new ArrayList<>();
        Entry top = top();
        if (top == null || outside) {
            return windows;
        }
        windows.add(top.activity().getWindow().getDecorView());
        List<View> activities = new ArrayList<>();
        for (Entry entry : stack) {
            activities.add(entry.activity().getWindow().getDecorView());
        }
        WindowManagerGlobal global = WindowManagerGlobal.getInstance();
        for (String name : global.getViewRootNames()) {
            View root = global.getRootView(name);
            if (root == null || activities.contains(root) || root.getVisibility() != View.VISIBLE) {
                continue;
            }
            Activity owner = activityOf(root.getContext());
            if (owner == null || owner == top.activity()) {
                windows.add(root);
            }
        }
        return windows;
    }

    private static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper wrapper) {
            if (context instanceof Activity activity) {
                return activity;
            }
            context = wrapper.getBaseContext();
        }
        return null;
    }

    /** The visible view with that id name, else with that text, topmost window first. */
    private View find(String target) {
        List<View> windows = windows();
        for (int byText = 0; byText < 2; byText++) {
            for (int i = windows.size() - 1; i >= 0; i--) {
                View found = find(windows.get(i), target, byText == 1);
                if (found != null) {
                    return found;
                }
            }
        }
        throw new StepError("no view with id or text \"" + target + "\" on the screen");
    }

    private View find(View view, String target, boolean byText) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        boolean match = byText
                ? view instanceof TextView text && text.getText().toString().equals(target)
                : idName(view).equals(target);
        if (match) {
            return view;
        }
        if (view instanceof ViewGroup group) {
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), target, byText);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void printScreen() {
        Entry top = top();
        if (top == null || outside) {
            System.out.println(top == null ? "screen: no activity" : "screen: another app (back returns to " + top.activity().getClass().getName() + ")");
            return;
        }
        System.out.println("screen: " + top.activity().getClass().getName());
        for (View window : windows()) {
            if (window != top.activity().getWindow().getDecorView()) {
                System.out.println("window on top:");
            }
            print(window, 1);
        }
        // The last toast shown since the last screen, as a device shows it over it.
        int shown = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getShownToasts().size();
        if (shown > toastsSeen) {
            toastsSeen = shown;
            System.out.println("toast: \"" + org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + "\"");
        }
        // The notifications posted since the last screen.
        for (android.app.Notification posted : notifications()) {
            if (notificationsSeen.add(line(posted))) {
                System.out.println("notification: " + line(posted));
            }
        }
    }

    private int toastsSeen;
    private final java.util.Set<String> notificationsSeen = new java.util.HashSet<>();

    private void print(View view, int depth) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder line = new StringBuilder("  ".repeat(depth)).append(idName(view)).append(' ').append(className(view));
        if (view instanceof TextView text) {
            line.append(" \"").append(oneLine(text.getText())).append('"');
            if (text.getHint() != null) {
                line.append(" hint \"").append(oneLine(text.getHint())).append('"');
            }
        }
        System.out.println(line);
        if (view instanceof ViewGroup group) {
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), depth + 1);
            }
        }
    }

    private static String idName(View view) {
        if (view.getId() == View.NO_ID) {
            return "-";
        }
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return "-";
        }
    }

    private static String className(View view) {
        String name = view.getClass().getSimpleName();
        return name.isEmpty() ? view.getClass().getName() : name;
    }

    private static String oneLine(CharSequence text) {
        return text.toString().replace("\n", "\\n");
    }
}
