/*
 * Drives the app from a text script under Robolectric, keeping its own stack of activities. main
 * runs the single test through JUnit. run adds a browser for https links, starts the launcher
 * intent, and then, for each line on standard input, either launches again or passes the action to
 * act on the top activity. After every step, settle keeps starting requested activities and
 * finishing done ones until a pass changes nothing, handing results back to the activities that
 * asked for them. show then prints the visible texts, any new toast and new log lines, and writes
 * a PNG. The stack, the shadow used to read started intents, the step number and the log and toast
 * markers are shared by these calls across the whole session.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * The host's part, played under Robolectric: starts the manifest's launcher activity, then reads
 * the user's actions from standard input, one a line: "tap TEXT", "item N", "back", or "launch"
 * (the launcher icon again). It starts the activities the app starts, hands results back, and
 * after each step prints the screen and saves it as target/screen-N.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launcher {

    /** An activity on the stack, with the one that waits for its result. */
    private static class Screen {
        /**
         * The live activity; act, show and settle all reach the activity through get().
         */
        ActivityController<? extends Activity> controller;
        /**
         * The screen that started this one for a result, or null. settle hands the result back
         * only if that screen is still on the stack.
         */
        Screen requester;
        /**
         * The very intent the requester started, passed back with the result so it is matched to
         * that request.
         */
        Intent requestIntent;
    }

    /** The host's own log tags, left out of what is printed. */
    private static final Set<String> HOST_TAGS = new HashSet<>(Arrays.asList(
            "LifecycleMonitor", "SystemFonts", "OverlayConfig", "WindowOnBackDispatcher"));

    /**
     * Bottom first, so top() is the last element; it becomes empty once every activity has
     * finished.
     */
    private final List<Screen> stack = new ArrayList<>();
    /**
     * Shadow of the activity started last; settle reads every started intent through this one
     * shadow.
     */
    private ShadowActivity anyActivity;
    /**
     * Counts calls to show and numbers the screenshots, so the first one is target/screen-1.png.
     */
    private int step;
    /**
     * Number of ShadowLog entries already handled, so each show prints only the entries added
     * since.
     */
    private int logsShown;
    /**
     * The toast last reported; show prints a toast only when the latest one is a different object.
     */
    private Toast lastToast;

    /**
     * Runs the test outside a test runner, prints each failure's trace and exits with 0 on success
     * or 1 otherwise.
     */
    public static void main(String[] args) {
        Result result = new JUnitCore().run(Launcher.class);
        for (Failure failure : result.getFailures())
            System.err.println(failure.getTrace());
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * The whole session is one test, so that Robolectric sets up the Android environment first; it
     * ends when standard input ends.
     */
    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The device's browser, so that web links resolve.
        ComponentName browser = new ComponentName("host.browser", "host.browser.Browser");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        // The filter needs CATEGORY_DEFAULT because implicit intents passed to startActivity
        // resolve only to activities that declare it.
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("https");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, web);

        // The launcher intent names the manifest's launcher activity, so start finds a component
        // and really builds it.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        start(launch, null);
        settle();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        // Each line is echoed with "> " first, so the printed screens can be read against the
        // input.
        for (String line; (line = in.readLine()) != null; ) {
            System.out.println("> " + line);
            // "launch" works even with an empty stack and starts a copy of the intent. Other
            // actions are skipped when no activity is left, but settle still runs and prints "no
            // activity left".
            if (line.trim().equals("launch"))
                start(new Intent(launch), null);
            else if (!stack.isEmpty())
                act(line.trim(), top().controller.get());
            settle();
        }
    }

    /**
     * Throws when the stack is empty; every caller checks the stack or has just added to it.
     */
    private Screen top() {
        return stack.get(stack.size() - 1);
    }

    /**
     * Pushes a new screen onto the stack. An intent without a component, such as an https link, is
     * only printed and nothing is started. Otherwise the current top is paused and stopped first,
     * so that only the new top is resumed.
     */
    private void start(Intent intent, Screen requester) throws ClassNotFoundException {
        if (intent.getComponent() == null) {
            System.out.println("(opens " + intent.getAction() + " " + intent.getData() + ")");
            return;
        }
        if (!stack.isEmpty())
            top().controller.pause().stop();
        // Throws ClassNotFoundException for a class missing from the classpath, and
        // ClassCastException if the class is not an Activity.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Screen screen = new Screen();
        screen.requester = requester;
        screen.requestIntent = intent;
        stack.add(screen);
        // setup() carries the activity through create, start and resume and makes it visible.
        screen.controller = Robolectric.buildActivity(cls, intent).setup();
        anyActivity = shadowOf(screen.controller.get());
    }

    /** Runs what is posted, starts and finishes activities, until nothing changes; then shows. */
    private void settle() throws Exception {
        for (boolean changed = true; changed; ) {
            // A second lets animations such as a pager's scroll end.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            changed = false;
            // Robolectric hands the started intents back newest first.
            List<ShadowActivity.IntentForResult> started = new ArrayList<>();
            // Plain startActivity calls are recorded here too, with request code -1.
            for (ShadowActivity.IntentForResult next; (next = anyActivity.getNextStartedActivityForResult()) != null; ) {
                // Drops the matching entry from the plain started-activity queue, so the two
                // queues stay in step.
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                // Inserting at 0 puts them back in order. If the app starts A and then B, the
                // reads give B and then A, the list becomes A, B, and B ends on top.
                started.add(0, next);
            }
            for (ShadowActivity.IntentForResult next : started) {
                // Only a real request (code 0 or more) gets a requester, namely the top at that
                // moment. A plain start, with code -1, gets none and returns no result.
                start(next.intent, next.requestCode >= 0 && !stack.isEmpty() ? top() : null);
                changed = true;
            }
            // Loops over a copy, since finished screens are removed inside the loop.
            for (Screen screen : new ArrayList<>(stack)) {
                if (!screen.controller.get().isFinishing())
                    continue;
                // Only the top screen is resumed; the lower ones were already stopped when start
                // covered them, so only the top needs pausing and stopping before destroy.
                boolean wasTop = screen == top();
                if (wasTop)
                    screen.controller.pause().stop();
                screen.controller.destroy();
                stack.remove(screen);
                // When the requester has already left the stack, the result is dropped.
                if (screen.requester != null && stack.contains(screen.requester)) {
                    // The finished activity's shadow still holds what it passed to setResult: the
                    // code and the intent.
                    ShadowActivity finished = shadowOf(screen.controller.get());
                    shadowOf(screen.requester.controller.get()).receiveResult(
                            screen.requestIntent, finished.getResultCode(), finished.getResultIntent());
                }
                // Brings the screen that is now on top back to the foreground.
                if (wasTop && !stack.isEmpty())
                    top().controller.restart().resume();
                // Another pass follows, since a resumed activity or a delivered result may start
                // or finish more activities.
                changed = true;
            }
        }
        show();
    }

    private void show() throws Exception {
        // Counts up even when no activity is left, so screenshot numbers can skip a step.
        step++;
        Bitmap bitmap = null;
        if (stack.isEmpty()) {
            System.out.println("== no activity left");
        } else {
            Activity activity = top().controller.get();
            System.out.println("== " + activity.getClass().getName());
            View root = activity.getWindow().getDecorView();
            // Drawn first, since drawing ends a pager's scroll.
            bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            for (String text : texts(root, new ArrayList<String>()))
                System.out.println("   " + text);
        }
        // Compared by identity, so the same toast shown over several steps is printed once.
        if (ShadowToast.getLatestToast() != lastToast) {
            lastToast = ShadowToast.getLatestToast();
            System.out.println("   toast: " + ShadowToast.getTextOfLatestToast());
        }
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        // The marker also moves past host-tagged entries, so they are never looked at again.
        for (; logsShown < logs.size(); logsShown++)
            if (!HOST_TAGS.contains(logs.get(logsShown).tag))
                System.out.println("   log " + logs.get(logsShown).tag + ": " + logs.get(logsShown).msg);
        if (bitmap != null) {
            // The target directory must already exist, or FileOutputStream throws.
            File file = new File("target/screen-" + step + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("   screen: " + file);
        }
    }

    /** What a view shows: its text, or "<Button>" for a clickable view that shows none. */
    private static String label(View view) {
        // Button extends TextView, so a Button with empty text also falls to the "<Button>" case;
        // a clickable ImageView gives "<ImageView>".
        String text = view instanceof TextView ? ((TextView) view).getText().toString() : "";
        if (text.isEmpty() && view.isClickable() && !(view instanceof ViewGroup))
            return "<" + view.getClass().getSimpleName() + ">";
        return text;
    }

    /** Shown and on the screen: a pager's other pages are neither. */
    private static boolean visible(View view) {
        // getGlobalVisibleRect is false when no part of the view is inside the window, for example
        // a page scrolled off to the side.
        return view.isShown() && view.getGlobalVisibleRect(new Rect());
    }

    /**
     * Collects labels in pre-order, parent before children, into out and returns that same list.
     * An invisible view cuts off its whole subtree.
     */
    private static List<String> texts(View view, List<String> out) {
        if (!visible(view))
            return out;
        if (!label(view).isEmpty())
            out.add(label(view));
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                texts(((ViewGroup) view).getChildAt(i), out);
        return out;
    }

    /**
     * Pre-order search that includes the root itself; returns the first match, or null. Visibility
     * is left to the predicate.
     */
    private static View find(View view, Predicate<View> match) {
        if (match.test(view))
            return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), match);
                if (found != null)
                    return found;
            }
        return null;
    }

    /**
     * Performs one user action on the given activity, and prints a hint for input it cannot act
     * on.
     */
    private static void act(String line, Activity activity) {
        View root = activity.getWindow().getDecorView();
        if (line.equals("back")) {
            // Sends a down and an up event, like a real key press; the activity reacts to BACK on
            // the up event.
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        } else if (line.startsWith("tap ")) {
            String text = line.substring(4).trim();
            // Needs an exact, case-sensitive match: "tap Got it" matches a view showing "Got it",
            // not "got it".
            View view = find(root, v -> visible(v) && label(v).equals(text));
            // Climbs to the nearest clickable ancestor, so tapping a caption inside a clickable
            // cell clicks the cell. The climb stops at the decor view, whose parent is not a View.
            while (view != null && !view.isClickable() && view.getParent() instanceof View)
                view = (View) view.getParent();
            // performClick is false when no click listener ran, which also gives the message.
            if (view == null || !view.performClick())
                System.out.println("(nothing to tap there)");
        } else if (line.startsWith("item ")) {
            // The first list or grid in the tree, visible or not.
            AbsListView grid = (AbsListView) find(root, v -> v instanceof AbsListView);
            // Item numbers start at 1: "item 2" is position 1. Text that is not a number throws
            // NumberFormatException and ends the test.
            int position = Integer.parseInt(line.substring(5).trim()) - 1;
            if (grid == null || position < 0 || position >= grid.getCount())
                System.out.println("(no such item)");
            else
                grid.performItemClick(grid.getChildAt(position - grid.getFirstVisiblePosition()), position, position);
        } else {
            System.out.println("(say: tap TEXT, item N, back or launch)");
        }
    }
}
