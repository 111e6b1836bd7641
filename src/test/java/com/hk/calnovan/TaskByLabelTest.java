/*
 * Runs the label tasks against an in-process HTTP server that records each request's path and JSON
 * body and answers every request with the current reply string. The compressed helper wraps a JSON
 * payload in an envelope with IsOK true and its gzip bytes as Base64, which the tasks must unpack.
 * Each task subclass records what reaches its callbacks in got and sets finished in onTaskFinish.
 * await pumps the main looper until then, and shownMessage reads an open error dialog. The tests
 * cover single and multiple tables, the local buffer, shown and silent failures, the plain execute
 * envelope, an unreachable server and the select popup's refresh.
 */
package com.hk.calnovan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import com.hk.bravarex.R;
import com.hk.calnovan.hktable.DataRow;
import com.hk.calnovan.hktable.DataTable;
import com.hk.calnovan.task.Config;
import com.hk.calnovan.task.HKSelect4TableTask;
import com.hk.calnovan.task.TaskExcuteByLabel;
import com.hk.calnovan.task.TaskGetTableByLabel;
import com.hk.calnovan.task.TaskGetTablesByLabel;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.zip.GZIPOutputStream;

/** The label tasks against a local HTTP server. */
@RunWith(RobolectricTestRunner.class)
public class TaskByLabelTest {
    private HttpServer server;
    /**
     * Request paths in arrival order; this list is also the lock for both lists, because the
     * handler runs on the server's threads.
     */
    private final List<String> paths = new ArrayList<>();
    private final List<JSONObject> bodies = new ArrayList<>();
    /**
     * Set by each test before its task runs; volatile because the handler thread reads it.
     */
    private volatile String reply;
    private Activity activity;
    /**
     * Set in a task's onTaskFinish and cleared again by await.
     */
    private boolean finished;
    /**
     * Callback values in call order, for the asserts.
     */
    private final List<Object> got = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below for the base URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            try (InputStream in = ex.getRequestBody()) {
                ByteArrayOutputStream b = new ByteArrayOutputStream();
                in.transferTo(b);
                synchronized (paths) {
                    paths.add(ex.getRequestURI().getPath());
                    // Each request body must parse as a JSON object, otherwise the handler throws.
                    bodies.add(new JSONObject(b.toString("UTF-8")));
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            // Every request gets status 200 with the current reply, so failures are signalled only
            // inside the JSON.
            byte[] out = reply.getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        Config.URLServer = "http://127.0.0.1:" + server.getAddress().getPort();
        // Builds the endpoint URLs under /api/BDS/ and is called after URLServer is set.
        Config.iniURL("/api/BDS/");
        // A created and resumed plain activity serves as the context for the tasks and their
        // dialogs.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private static String compressed(String inner) throws Exception {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        try (GZIPOutputStream gz = new GZIPOutputStream(b)) {
            gz.write(inner.getBytes(StandardCharsets.UTF_8));
        }
        // Result shape: {"IsOK":true,"CompressData":"<Base64 of the gzip of inner>"}.
        return "{\"IsOK\":true,\"CompressData\":\"" + Base64.getEncoder().encodeToString(b.toByteArray()) + "\"}";
    }

    /** Runs the main looper until the task's onTaskFinish has run. */
    private void await() throws InterruptedException {
        // Sleeps 10 ms per round and drains the main looper so that posted results run, for at
        // most 500 rounds, about five seconds.
        for (int i = 0; i < 500 && !finished; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("task did not finish", finished);
        // Clears the flag so the same test can await a second task.
        finished = false;
    }

    private TaskGetTableByLabel tableTask(String label, boolean buffer) {
        // Each table task sends company C1 as its one parameter, and buffer decides whether the
        // local buffer is used.
        return new TaskGetTableByLabel(activity, label, new String[]{"C1"}, buffer) {
            @Override
            protected void onTaskSuccessAndHaveData(DataTable t, boolean isAsk, String message, ArrayList<String> msgList) {
                got.add(t);
                // Stores the table and then the message list, so got holds them at positions 0 and
                // 1.
                got.add(msgList);
            }

            @Override
            protected void onTaskFinish(String result) {
                // super runs first, so the task's own finish work is done before the test moves
                // on.
                super.onTaskFinish(result);
                finished = true;
            }
        };
    }

    private TaskGetTablesByLabel tablesTask(boolean buffer) {
        return new TaskGetTablesByLabel(activity, "Detail_Get", new String[]{"C1", "B1"}, buffer) {
            @Override
            public void onTaskSuccess(DataTable[] dts, boolean isAsk, String msg, ArrayList<String> msgList) {
                got.add(dts);
            }

            @Override
            protected void onTaskFinish(String result) {
                super.onTaskFinish(result);
                finished = true;
            }
        };
    }

    private String shownMessage() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Returns the text only while the latest dialog is a showing HKDialog1, and null
        // otherwise, meaning no message was shown.
        return d instanceof HKDialog1 && d.isShowing() ? ((HKDialog1) d).msgView.getText().toString() : null;
    }

    @Test
    public void getTableByLabelDecompressesTheReply() throws Exception {
        // The inner reply has one row whose Remark is null, which must read back as empty text,
        // and MsgList 7 must reach the callback.
        reply = compressed("{\"Msg\":\"\",\"MsgList\":[\"7\"],\"list\":[{\"StockID\":\"S1\",\"StockName\":\"总仓\",\"Remark\":null}]}");
        tableTask("SalShip_GetStockList", false).execute();
        await();

        assertTrue(paths.get(0).endsWith("/GetTableByLabel"));
        JSONObject body = bodies.get(0);
        assertEquals("SalShip_GetStockList", body.getString("label"));
        assertEquals("C1", body.getJSONArray("list").getString(0));
        DataTable t = (DataTable) got.get(0);
        assertEquals("总仓", t.rows.get(0).get("stockname"));
        assertEquals("", t.rows.get(0).get("Remark"));
        assertEquals("7", ((List<?>) got.get(1)).get(0));
    }

    @Test
    public void getTableByLabelWithEmptyListIsNoDataWithoutCallbackOrError() throws Exception {
        reply = compressed("{\"Msg\":\"\",\"list\":[]}");
        tableTask("SalShip_GetStockList", false).execute();
        await();

        // An empty list gives neither a callback nor a dialog.
        assertTrue(got.isEmpty());
        assertNull(shownMessage());
    }

    @Test
    public void getTableByLabelFailureShowsTheServerMessage() throws Exception {
        // A failure is sent plain, not compressed, and its Msg must be shown in a dialog while no
        // callback fires.
        reply = "{\"IsOK\":false,\"Msg\":\"没有此标签\"}";
        tableTask("No_Such", false).execute();
        await();

        assertTrue(got.isEmpty());
        assertEquals("没有此标签", shownMessage());
    }

    @Test
    public void getTablesByLabelFromTheBufferIsDecompressedToo() throws Exception {
        // Three lists, of which list2 is empty and must come back as a null table.
        reply = compressed("{\"list0\":[{\"BillNo\":\"B1\"}],\"list1\":[{\"BarCode\":\"X1\"},{\"BarCode\":\"X2\"}],\"list2\":[]}");
        tablesTask(true).execute();
        await();
        tablesTask(true).execute(); // same label and params: answered from the local buffer
        await();

        // Only one request reached the server, yet both runs got the same three tables.
        assertEquals(1, paths.size());
        assertTrue(paths.get(0).endsWith("/GetTablesByLabel"));
        for (Object o : got) {
            DataTable[] dts = (DataTable[]) o;
            assertEquals("B1", dts[0].rows.get(0).get("billno"));
            assertEquals(2, dts[1].getRowsCount());
            assertNull(dts[2]);
        }
        assertEquals(2, got.size());
    }

    @Test
    public void getTablesByLabelFailsSilentlyInBackground() throws Exception {
        reply = "{\"IsOK\":false,\"Msg\":\"会话已过期\"}";
        // Run in the background, a failure shows no dialog and fires no callback.
        tablesTask(false).executeInBackground();
        await();

        assertTrue(got.isEmpty());
        assertNull(shownMessage());
    }

    @Test
    public void excuteByLabelReadsThePlainEnvelopeAndSendsListDetail() throws Exception {
        // IsOK given as the string "1" counts as success; IsAsk, Msg and MsgList reach
        // onTaskSuccess, and the extra list goes out as listDetail.
        reply = "{\"IsOK\":\"1\",\"IsAsk\":true,\"Msg\":\"已保存\",\"MsgList\":[\"a\",\"b\"]}";
        ArrayList<String> detail = new ArrayList<>();
        detail.add("D1");
        new TaskExcuteByLabel(activity, "Bill_Save", new String[]{"C1"}, detail) {
            @Override
            public void onTaskSuccess(boolean isAsk, String msg, ArrayList<String> msgList) {
                got.add(isAsk);
                got.add(msg);
                got.add(msgList);
            }

            @Override
            protected void onTaskFinish(String result) {
                super.onTaskFinish(result);
                finished = true;
            }
        }.execute();
        await();

        assertTrue(paths.get(0).endsWith("/ExcuteByLabel"));
        assertEquals("D1", bodies.get(0).getJSONArray("listDetail").getString(0));
        assertEquals(true, got.get(0));
        assertEquals("已保存", got.get(1));
        assertEquals(2, ((List<?>) got.get(2)).size());
    }

    @Test
    public void excuteByLabelReportsAnUnreachableServer() throws Exception {
        // Stopping the server first makes the request fail, and the dialog text must then contain
        // an exception name.
        server.stop(0);
        new TaskExcuteByLabel(activity, "Bill_Save", new String[]{"C1"}) {
            @Override
            public void onTaskSuccess(boolean isAsk, String msg, ArrayList<String> msgList) {
                got.add(msg);
            }

            @Override
            protected void onTaskFinish(String result) {
                super.onTaskFinish(result);
                finished = true;
            }
        }.execute();
        await();

        assertTrue(got.isEmpty());
        assertTrue(shownMessage().contains("Exception"));
    }

    @Test
    public void selectTaskRefreshFetchesTheListAgain() throws Exception {
        reply = compressed("{\"list\":[{\"StockID\":\"S1\",\"StockName\":\"总仓\"}]}");
        HKSelect4TableTask select = new HKSelect4TableTask(activity, "仓库", "SalShip_GetStockList",
                new String[]{"C1"}, "StockID", "StockName", false) {
            @Override
            public void onItemClick(int menuIndex, DataRow dr, String id, String name) {
                got.add(id);
            }
        };
        // Showing the select popup fetches the list once, and the refresh button fetches it a
        // second time.
        select.show();
        waitForRequests(1);
        assertTrue(select.isShowing());

        select.findViewById(R.id.hk_popup_select_3_refresh).performClick();
        waitForRequests(2);
        assertEquals(2, paths.size());
    }

    private void waitForRequests(int n) throws InterruptedException {
        // There is no finish flag here, so it runs at least 21 rounds before stopping on the
        // request count, then fails if fewer than n requests arrived.
        for (int i = 0; i < 500; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            if (paths.size() >= n && i > 20) break;
        }
        assertFalse(paths.size() < n);
    }
}
