/*
 * Covers the first start and the offline login. The login screen opens the server settings, and
 * the address, port and device model come back when the settings are reopened. After one online
 * login, an offline login with the password hk opens the main menu with the cached company id.
 */
package com.hk.bravarex;

import com.hk.bravarex.db.IDCodeNameDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The start: first run opens the settings, the address is kept, and the offline login reaches the main menu. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTest {

    @Test
    public void firstRunAsksForTheServerAndKeepsIt() {
        start(LoginActivity.class);
        LoginSetActivity set = next(LoginSetActivity.class);
        setServer(set);
        LoginSetActivity again = start(LoginSetActivity.class);
        assertEquals("http://127.0.0.1", text(again, R.id.login_set_service_url));
        assertEquals(String.valueOf(port), text(again, R.id.login_set_ip_port));
        // The device model kept with the settings is checked as well.
        assertEquals("模拟键盘", text(again, R.id.login_set_device_model));
    }

    @Test
    public void offlineLoginWithHKOpensTheMainMenu() {
        // An online login comes first so that the company id is cached locally for the offline
        // one.
        MainActivity online = loginOnline("admin", "123");
        online.finish();
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.login_UserCode, "admin");
        type(login, R.id.login_UserPassword, "hk");
        click(login, R.id.login_sign_in);
        MainActivity main = next(MainActivity.class);
        // Comm.LoginOffLine must mark this session as offline.
        assertTrue(Comm.LoginOffLine);
        assertEquals("C01", new IDCodeNameDao(main).get("CompanyID"));
        assertTrue(!main.isFinishing());
    }
}
