package com.lanlenia.mania.wurfels;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import android.widget.EditText;
import android.widget.ListView;

import com.lanlenia.mania.wurfels.Activity.MainActivity;
import com.lanlenia.mania.wurfels.Activity.SelectBranchActivity;
import com.lanlenia.mania.wurfels.Activity.SignupActivity;
import com.lanlenia.mania.wurfels.CustomControls.CustomSpinner;
import com.lanlenia.mania.wurfels.helper.badgeHelper;
import com.squareup.picasso.PicassoProvider;

import java.io.File;
import java.net.Socket;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

/** Starts the server stand-in once for the test run and waits for the app's answers. */
public final class StandIn {

    private static Process server;

    private StandIn() {
    }

    /** Starts the stand-in unless it already listens, and resets what a fresh process starts with. */
    public static synchronized void start() throws Exception {
        badgeHelper.setCount(0);
        Robolectric.setupContentProvider(PicassoProvider.class);
        if (listening()) {
            return;
        }
        String root = System.getProperty("wurfels.root", ".");
        server = new ProcessBuilder("python3", new File(root, "stubs/server/server.py").getPath(), "8765")
                .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        for (int i = 0; i < 100 && !listening(); i++) {
            Thread.sleep(100);
        }
    }

    private static boolean listening() {
        try (Socket ignored = new Socket("localhost", 8765)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for the app");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** From the launcher: picks the spinners' given city and branch, and returns the started screen's intent. */
    public static Intent chooseBranch(int cityPos, int branchPos) {
        SelectBranchActivity launcher = Robolectric.buildActivity(SelectBranchActivity.class).setup().get();
        CustomSpinner city = launcher.findViewById(R.id.city_spinner);
        CustomSpinner branch = launcher.findViewById(R.id.branch_spinner);
        idleUntil(() -> city.getAdapter() != null);
        city.performClick();
        city.setSelection(cityPos);
        city.onWindowFocusChanged(true);
        branch.performClick();
        branch.setSelection(branchPos);
        branch.onWindowFocusChanged(true);
        return started(launcher, MainActivity.class);
    }

    /** Home of Berlin Mitte, reached from the launcher, with its categories loaded. */
    public static MainActivity home() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class, chooseBranch(1, 1)).setup().get();
        ListView categories = home.findViewById(R.id.listView_categories);
        idleUntil(() -> categories.getAdapter() != null);
        return home;
    }

    /** Signs a new customer up through the sign-up screen; returns the email (password "secret1"). */
    public static String signUp() {
        String email = "c" + System.nanoTime() + "@example.com";
        SignupActivity signup = Robolectric.buildActivity(SignupActivity.class).setup().get();
        type(signup, R.id.editText_name, "Anna Schmidt");
        type(signup, R.id.editText_email, email);
        type(signup, R.id.editText_contactNo, "0301234567");
        type(signup, R.id.editText_password, "secret1");
        type(signup, R.id.editText_confirmPassword, "secret1");
        signup.findViewById(R.id.btn_signUp).performClick();
        idleUntil(signup::isFinishing);
        return email;
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Clicks row position of the list, as a tap on it would. */
    public static void clickRow(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** The next activity that the given one started, asserted to be of the given class. */
    public static Intent started(Activity from, Class<?> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !intent.getComponent().getClassName().equals(expected.getName())) {
            fail("expected " + expected.getSimpleName() + " to start, got " + intent);
        }
        return intent;
    }
}
