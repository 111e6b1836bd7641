package com.hk.bravarex;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.test.platform.app.InstrumentationRegistry;

import com.android.print.sdk.PrinterInstance;
import com.hk.bravarex.m5datasyn.DataSynActivity;
import com.hk.standin.LabelServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the job tests: the stand-in label server runs in-process on a free port of 127.0.0.1, and the
 * app is driven through its screens' own views, from LoginActivity on, as a user would.
 */
public abstract class AppTest {
    protected LabelServer server;
    protected int port;

    @Before
    public void startServer() throws Exception {
        server = new LabelServer(new File("stubs/server"));
        port = server.start(0);
    }

    private static final List<ActivityController<?>> opened = new ArrayList<>();

    /** Closes the screens the test opened (stopping their timers), then the server. */
    @After
    public void stopServer() {
        for (int i = opened.size() - 1; i >= 0; i--) {
            try {
                opened.get(i).pause().stop().destroy();
            } catch (RuntimeException e) {
                // already closed by the app
            }
        }
        opened.clear();
        settle();
        server.stop();
    }

    /** Rows of the stand-in's database, to check what a job stored there. */
    protected List<Map<String, String>> db(String sql, Object... params) {
        try {
            return server.query(sql, params);
        } catch (java.sql.SQLException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until no server task is in flight and nothing more is due. */
    protected static void settle() {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (!tasksRunning()) {
                shadowOf(Looper.getMainLooper()).idle();
                // A task finishing may start the next one: give its thread time to get going.
                sleep(20);
                if (!tasksRunning() && shadowOf(Looper.getMainLooper()).isIdle()) return;
            }
            sleep(10);
        }
        fail("background tasks did not finish");
    }

    /** Runs the main looper, its clock going on, until the condition holds (10 s at most). */
    protected static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.getAsBoolean()) return;
            sleep(10);
        }
        fail("condition not met");
    }

    private static boolean tasksRunning() {
        for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet())
            for (StackTraceElement s : e.getValue())
                if (s.getClassName().startsWith("com.hk.calnovan.TaskBase")) return true;
        return false;
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /** Starts and resumes a screen, as the launcher or a caller would. */
    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent);
        opened.add(c);
        T a = c.setup().get();
        settle();
        return a;
    }

    protected static <T extends Activity> T start(Class<T> cls) {
        return start(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    /** Opens the screen that the app asked for last, or fails if it asked for none. */
    protected static Activity next() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue("no screen was started", intent != null);
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return start(cls, intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Opens the next started screen, checking its class. */
    protected static <T extends Activity> T next(Class<T> cls) {
        Activity a = next();
        assertTrue("started " + a.getClass().getName(), cls.isInstance(a));
        return cls.cast(a);
    }

    /** Hands a finished screen's result back to the screen that asked for it. */
    protected static void returnResult(Activity parent, Activity child, int requestCode) {
        shadowOf(parent).receiveResult(new Intent(parent, child.getClass()), shadowOf(child).getResultCode(),
                shadowOf(child).getResultIntent());
        settle();
    }

    protected static void click(Activity a, int id) {
        click(a.findViewById(id));
    }

    protected static void click(View v) {
        assertTrue("not clickable: " + v, v.isEnabled());
        v.performClick();
        settle();
    }

    protected static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
        settle();
    }

    /** A scanner in keyboard mode types the code and a newline into the scan field, over its selected text. */
    protected static void scan(Activity a, int id, String code) {
        EditText e = a.findViewById(id);
        e.requestFocus();
        int from = Math.max(0, Math.min(e.getSelectionStart(), e.getSelectionEnd()));
        int to = Math.max(0, Math.max(e.getSelectionStart(), e.getSelectionEnd()));
        e.getText().replace(from, to, code + "\n");
        settle();
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The text of the app's last toast (HKToast shows it in a view of its own). */
    protected static String toastText() {
        Toast t = ShadowToast.getLatestToast();
        TextView v = t == null || t.getView() == null ? null : t.getView().findViewById(R.id.hk_toast_msg);
        return v != null ? v.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /** OK on the app's message dialog. */
    protected static void confirm() {
        click(dialog().findViewById(R.id.HKDialog_bt1));
    }

    protected static void tapRow(ListView list, int position) {
        shadowOf(list).populateItems();
        shadowOf(list).performItemClick(position);
        settle();
    }

    /** The screen comes to the front again, as when a screen it started closes. */
    protected static void resume(Activity a) {
        Instrumentation i = InstrumentationRegistry.getInstrumentation();
        i.callActivityOnPause(a);
        i.callActivityOnResume(a);
        settle();
    }

    /** Bluetooth on with one paired printer, and nothing printed yet. */
    protected static void pairPrinter() {
        BluetoothAdapter bt = BluetoothAdapter.getDefaultAdapter();
        shadowOf(bt).setEnabled(true);
        shadowOf(bt).setBondedDevices(Collections.singleton(bt.getRemoteDevice("00:11:22:33:44:55")));
        PrinterInstance.PRINTED.clear();
    }

    protected static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The text of the app's message dialog (HKDialog1) on top, or null when none is showing. */
    protected static String dialogMessage() {
        Dialog d = dialog();
        if (d == null || !d.isShowing()) return null;
        TextView msg = d.findViewById(R.id.HKDialog_msg);
        return msg == null ? null : msg.getText().toString();
    }

    /** Runs the data sync (main_m7) of the ticked boxes to its end. */
    protected static DataSynActivity sync(MainActivity main, int... boxes) {
        click(main, R.id.main_m7);
        DataSynActivity syn = next(DataSynActivity.class);
        for (int id : boxes) ((CheckBox) syn.findViewById(id)).setChecked(true);
        click(syn, R.id.datasyn_bt_begin);
        String done = syn.getString(R.string.m5_datasyn_msg_synfinish);
        waitFor(() -> done.equals(text(syn, R.id.datasyn_bt_begin)));
        return syn;
    }

    /** Points the app at the stand-in server through LoginSetActivity and picks the keyboard scanner. */
    protected void setServer(LoginSetActivity set) {
        type(set, R.id.login_set_service_url, "http://127.0.0.1");
        type(set, R.id.login_set_ip_port, String.valueOf(port));
        click(set, R.id.login_set_save);
        click(set, R.id.login_set_device_model);
        android.widget.ListView list = dialog().findViewById(R.id.hk_pop_menu_list);
        shadowOf(list).performItemClick(2);
        settle();
        set.finish();
    }

    /** First start, server address, then an online login through LoginActivity's views; returns the main menu. */
    protected MainActivity loginOnline(String user, String password) {
        LoginActivity login = start(LoginActivity.class);
        setServer(next(LoginSetActivity.class));
        login = start(LoginActivity.class);
        type(login, R.id.login_UserCode, user);
        type(login, R.id.login_UserPassword, password);
        click(login, R.id.login_sign_in);
        click(login, R.id.login_sign_in);
        return next(MainActivity.class);
    }
}
