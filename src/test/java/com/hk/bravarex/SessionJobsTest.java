/*
 * Drives the app's screens end to end through shared helpers. Each test logs in, usually online
 * against the test server, and taps through to a screen. It then checks views, stored preferences,
 * static Comm fields or rows the server recorded. Together the tests cover the session row and
 * menu rights, the update link in the login settings, login errors, the stock choice, the
 * open-order badge, crash-file upload and the update download.
 */
package com.hk.bravarex;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.hk.calnovan.base.UtilPre;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Online login, the main menu with its rights and order badge, and the stock choice in the settings. */
@RunWith(RobolectricTestRunner.class)
public class SessionJobsTest extends AppTest {

    @Test
    public void onlineLoginOpensMainMenuAndGreysEntriesWithoutRight() {
        MainActivity main = loginOnline("clerk", "456");
        // Logging in as clerk must leave a valid session row whose UserID is U02.
        assertEquals("U02", db("SELECT UserID FROM LoginSession WHERE Valid = 1").get(0).get("UserID"));
        click(main, R.id.main_m3);
        M1MainActivity m1 = next(M1MainActivity.class);
        // The clerk has no right for this entry, so its button is disabled, while the move-out
        // entry stays enabled.
        assertFalse(m1.findViewById(R.id.m1_sqlout).isEnabled());
        assertTrue(m1.findViewById(R.id.m1_moveout).isEnabled());
    }

    @Test
    public void loginRightAfterTheUpdateReachesTheServer() {
        LoginActivity login = start(LoginActivity.class);
        LoginSetActivity set = next(LoginSetActivity.class);
        type(set, R.id.login_set_service_url, "http://127.0.0.1");
        type(set, R.id.login_set_ip_port, String.valueOf(port));
        click(set, R.id.login_set_update);
        // Tapping update must start an ACTION_VIEW intent; getNextStartedActivity also removes
        // that intent from the started-activity queue.
        assertEquals(Intent.ACTION_VIEW, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
        // Closes the settings screen before signing in on the login screen that was started first.
        set.finish();
        type(login, R.id.login_UserCode, "admin");
        type(login, R.id.login_UserPassword, "123");
        click(login, R.id.login_sign_in);
        // Sign-in is tapped twice, and the main menu only has to open after the second tap.
        click(login, R.id.login_sign_in);
        next(MainActivity.class);
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndEmptyFieldItsError() {
        start(LoginActivity.class);
        // Points the app at the test server before a fresh login screen is started.
        setServer(next(LoginSetActivity.class));
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.login_UserCode, "admin");
        click(login, R.id.login_sign_in);
        // With the password left empty, the password field itself must carry an error.
        assertNotNull(((EditText) login.findViewById(R.id.login_UserPassword)).getError());
        type(login, R.id.login_UserPassword, "999");
        click(login, R.id.login_sign_in);
        // A wrong password shows the server's own message in a dialog and leaves the company label
        // empty.
        assertEquals("用户名或密码错误!", dialogMessage());
        assertEquals("", text(login, R.id.login_company));
    }

    @Test
    public void stockChosenInSettingsIsKept() {
        MainActivity main = loginOnline("admin", "123");
        click(main, R.id.main_m9);
        SetActivity set = next(SetActivity.class);
        click(set, R.id.m1_select_stock);
        ListView list = dialog().findViewById(R.id.hk_popup_select_3_list);
        // The stock picker is a popup list; populateItems builds its rows so that the second row
        // can be clicked.
        shadowOf(list).populateItems();
        shadowOf(list).performItemClick(1);
        settle();
        // The chosen stock must land both in the StockID preference and in the static
        // Comm.StockID.
        assertEquals("K02", UtilPre.getString(set, UtilPre.Str.StockID));
        assertEquals("K02", Comm.StockID);
    }

    @Test
    public void newOnlineOrdersShowOnTheBadge() {
        MainActivity main = loginOnline("admin", "123");
        // The badge only becomes visible once the count arrives, so the test waits for that.
        waitFor(() -> main.findViewById(R.id.billCount).getVisibility() == View.VISIBLE);
        // Expected value: open orders (State '1') of company C01 for the current stock, dated from
        // three days back through today inclusive, compared as text with the badge.
        String open = db("SELECT COUNT(*) n FROM OCBill WHERE CompanyID = 'C01' AND StockID = ? AND State = '1'"
                + " AND BillDate BETWEEN CURRENT_DATE - 3 AND CURRENT_DATE", Comm.StockID).get(0).get("n");
        assertEquals(open, text(main, R.id.billCount));
    }

    @Test
    public void crashFileIsSentAtTheNextStart() throws Exception {
        start(LoginActivity.class);
        setServer(next(LoginSetActivity.class));
        // Writes a crash file into the app's crash folder before the login screen starts again.
        File crash = new File(((BaseApplication) RuntimeEnvironment.getApplication()).crashFilePath, "2026-12-01-10-00-00.txt");
        crash.getParentFile().mkdirs();
        Files.write(crash.toPath(), "java.lang.NullPointerException at MainActivity".getBytes(StandardCharsets.UTF_8));
        // Starting the login screen again must upload the file, and the server stores its text,
        // with a trailing newline, as an 'error' client message.
        start(LoginActivity.class);
        assertEquals("java.lang.NullPointerException at MainActivity\n",
                db("SELECT Text FROM ClientMessage WHERE Kind = 'error'").get(0).get("Text"));
    }

    @Test
    public void tappingTheVersionDownloadsTheUpdate() {
        start(LoginActivity.class);
        setServer(next(LoginSetActivity.class));
        LoginActivity login = start(LoginActivity.class);
        // Tapping the version label downloads the package, so the test waits until the install
        // intent is queued.
        click(login, R.id.login_version);
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The install intent must carry the package-archive MIME type and point at a non-empty
        // downloaded file.
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(new File(install.getData().getPath()).length() > 0);
    }
}
