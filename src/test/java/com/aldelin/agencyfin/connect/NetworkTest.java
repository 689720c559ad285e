package com.aldelin.agencyfin.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.aldelin.agencyfin.common.CheckResult;
import com.aldelin.agencyfin.common.CommonActivity;
import com.aldelin.agencyfin.connect.param.NetPARAM;
import com.aldelin.agencyfin.connect.param.NetVALUEList;
import com.aldelin.agencyfin.connect.param.NetValueObject;
import com.app.hs.beans.LoginInfo;
import com.app.hs.util.FormatSymbol;
import com.app.hs.util.JsonParseUtil;
import com.example.agencyfin.AppTestBase;

import dealerserver.DealerServer;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The network layer as the screens use it, against the replacement server on 127.0.0.1. */
public class NetworkTest extends AppTestBase {

    /** Records every callback as "kind:action" with its payload, checking it runs on the main thread. */
    static class Recorder implements ActivityListener {
        /**
         * Parallel lists: the payload at index i belongs to the call at the same index, so tests
         * look up a call's index, then read its payload.
         */
        final List<String> calls = new ArrayList<>();
        final List<Object> payloads = new ArrayList<>();

        private void add(String call, Object payload) {
            // Fails the callback, and so the test, if the request layer delivers a result off the
            // main thread.
            assertEquals(Looper.getMainLooper(), Looper.myLooper());
            calls.add(call);
            payloads.add(payload);
        }

        /**
         * The prefixes tell the paths apart: "values:" for parsed results, "text:" for raw bodies,
         * and "failed:" with the numeric failure type, which carries no payload.
         */
        public void doRequestSucessed(String action, List<Object> values) { add("values:" + action, values); }
        public void doRequestSucessedStr(String action, String result) { add("text:" + action, result); }
        public void doRequestFailed(int type) { add("failed:" + type, null); }
    }

    /**
     * Each call builds and starts a fresh activity, so tests share no screen state.
     */
    private CommonActivity screen() {
        return Robolectric.buildActivity(CommonActivity.class).setup().get();
    }

    /**
     * A comma-joined action name must become one request per action, each carrying the same form
     * fields.
     */
    @Test
    public void textPathSendsFormFieldsOnceForEachCommaJoinedAction() {
        List<Map<String, String>> forms = new ArrayList<>();
        for (String name : new String[] {"actA", "actB"}) {
            server.on(name, req -> {
                forms.add(req.form);
                // Echoes the action and the k field back, so the test can see which request
                // produced which answer.
                return DealerServer.map("got", req.get("actiontype"), "k", req.get("k"));
            });
        }
        CallBackPARAMDetail detail = CallBackPARAMDetail.createCommonActionVO56("actA,actB");
        detail.addPar("ncversion", "5.0");
        detail.addPar("k", "值");
        // A list parameter is sent as JSON text of the form {"value":[...]}, as the assertion
        // below expects.
        detail.addPar("ids", Arrays.asList("1", "2"));
        // A parameter with a null value is left out of the form entirely.
        detail.addPar("none", (String) null);
        detail.setServicecode("S1");
        Recorder recorder = new Recorder();
        screen().request(server.address() + "/HSSN/mobile/x.action", detail, recorder);
        // Both answers must arrive before checking. Their order is not fixed.
        waitUntil(() -> recorder.calls.size() == 2);

        // The TreeSet sorts the two call names, so the check passes whichever answer came back
        // first.
        assertEquals(Arrays.asList("text:actA", "text:actB"), new ArrayList<>(new TreeSet<>(recorder.calls)));
        int a = recorder.calls.indexOf("text:actA");
        // On the text path the payload is the raw response body, with the non-ASCII value intact.
        assertEquals("{\"got\":\"actA\",\"k\":\"值\"}", recorder.payloads.get(a));
        for (Map<String, String> form : forms) {
            assertEquals("5.0", form.get("ncversion"));
            assertEquals("值", form.get("k"));
            assertEquals("{\"value\":[\"1\",\"2\"]}", form.get("ids"));
            assertEquals("S1", form.get("servicecode"));
            assertFalse(form.containsKey("none"));
        }
    }

    /**
     * On the values path each detail gets its own callback, with the JSON answer turned into
     * HashMaps, ArrayLists and string values.
     */
    @Test
    public void valuesPathGivesNestedMapsListsAndStringsForEachDetail() {
        server.on("getOrders", req -> DealerServer.map("flag", 0, "customer", req.get("customerid"),
                "orderlist", List.of(DealerServer.map("id", "O1", "list", List.of(DealerServer.map("count", 2.5))))));
        // Reports whether a servicecode field was sent, to check that none goes out for this
        // detail.
        server.on("getDefault", req -> DealerServer.map("flag", "0", "servicecode", req.form.containsKey("servicecode")));
        CallBackPARAMDetail orders = CallBackPARAMDetail.createCommonActionVO("getOrders", null);
        orders.addPar("customerid", "C001");
        CallBackPARAMDetail defaults = CallBackPARAMDetail.createCommonActionVO("getDefault", null);
        // Several details share one CallBackParam and one listener and go out through a single
        // request call.
        CallBackParam param = new CallBackParam(null);
        param.addWAActionVO(orders);
        param.addWAActionVO(defaults);
        Recorder recorder = new Recorder();
        param.setRequestListener(recorder);
        screen().request(server.address() + "/HSSN/mobile/WAServlet.action", param);
        waitUntil(() -> recorder.calls.size() == 2);

        // Each payload is a list whose first element is the answer map.
        HashMap<?, ?> answer = (HashMap<?, ?>) ((List<?>) recorder.payloads.get(recorder.calls.indexOf("values:getOrders"))).get(0);
        // The number 0 arrives as the string "0", not as a Double.
        assertEquals("0", answer.get("flag"));
        assertEquals("C001", answer.get("customer"));
        HashMap<?, ?> order = (HashMap<?, ?>) ((ArrayList<?>) answer.get("orderlist")).get(0);
        // Numbers nested in lists of maps become strings as well: 2.5 becomes "2.5".
        assertEquals("2.5", ((HashMap<?, ?>) ((ArrayList<?>) order.get("list")).get(0)).get("count"));
        HashMap<?, ?> other = (HashMap<?, ?>) ((List<?>) recorder.payloads.get(recorder.calls.indexOf("values:getDefault"))).get(0);
        // A JSON false comes back as the string "false".
        assertEquals("false", other.get("servicecode"));
    }

    /**
     * Both an unknown action and an unreachable server must end in doRequestFailed, not in a
     * silent drop.
     */
    @Test
    public void failuresReachTheListener() throws Exception {
        Recorder recorder = new Recorder();
        CallBackPARAMDetail unknown = CallBackPARAMDetail.createCommonActionVO56("noSuchAction");
        screen().request(server.address() + "/HSSN/mobile/x.action", unknown, recorder);
        waitUntil(() -> recorder.calls.size() == 1);
        assertEquals("failed:0", recorder.calls.get(0));

        int closed;
        // Opens a socket on a free port and closes it at once, so the port almost surely has no
        // listener when the request is sent.
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        screen().request("http://127.0.0.1:" + closed + "/HSSN/mobile/x.action", unknown, recorder);
        waitUntil(() -> recorder.calls.size() == 2);
        // 2 (connect failed) or 3 (I/O error): which one depends on the HTTP client's version
        assertTrue(recorder.calls.get(1).matches("failed:[23]"));
    }

    /**
     * Builds nested request values and checks both the JSON they produce and the order in which
     * parameters are sent.
     */
    @Test
    public void requestJsonOfListsAndObjects() throws Exception {
        NetVALUEList items = new NetVALUEList();
        NetValueObject item = new NetValueObject();
        item.addField("id", "P1");
        item.addField("count", "3.0");
        items.addItem(item);
        NetVALUEList order = new NetVALUEList();
        NetValueObject head = new NetValueObject();
        // Keys keep the order in which they were added: remark before list in the expected JSON.
        head.addField("remark", "急");
        head.addField("list", items);
        order.addItem(head);
        // A list may mix objects and plain strings, and the string x stays last.
        order.addString("x");
        assertEquals("{\"value\":[{\"remark\":\"急\",\"list\":[{\"id\":\"P1\",\"count\":\"3.0\"}]},\"x\"]}",
                new NetPARAM("neworderlist", order).getRetObject().toString());

        CallBackPARAMDetail detail = CallBackPARAMDetail.createCommonActionVO("saveNewOrder", null);
        detail.addPar(new NetPARAM("orderlist", order));
        // With servicecode set to null, no servicecode parameter is sent, as the key list below
        // shows.
        detail.setServicecode(null);
        CallBackParam param = new CallBackParam(null);
        param.addWAActionVO(detail);
        List<String> keys = new ArrayList<>();
        // Non-string values print as "…", so only the key and the order are checked.
        for (NetPARAM p : param.getM_paramlist()) {
            keys.add(p.key + "=" + (p.value instanceof String ? p.value : "…"));
        }
        // The detail's own parameters come first, and actiontype is appended after them.
        assertEquals(Arrays.asList("orderlist=…", "actiontype=saveNewOrder"), keys);
    }

    /**
     * flag "0" counts as success. Any other flag fails and toasts des, or a fixed fallback text
     * when des is absent.
     */
    @Test
    public void checkResultToastsTheServersMessage() {
        CommonActivity screen = screen();
        HashMap<String, Object> answer = new HashMap<>();
        answer.put("flag", "0");
        assertTrue(CheckResult.checkResult(answer, screen));
        answer.put("flag", "1");
        answer.put("des", "库存不足");
        assertFalse(CheckResult.checkResult(answer, screen));
        // Polls because the toast may be shown after checkResult has already returned.
        waitUntil(() -> "库存不足".equals(ShadowToast.getTextOfLatestToast()));
        answer.remove("des");
        assertFalse(CheckResult.checkResult(answer, screen));
        waitUntil(() -> "无返回错误消息".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Gson fills nested beans and lists by field name. Non-JSON text, or an array where an object
     * is expected, gives null.
     */
    @Test
    public void jsonParseUtilFillsNestedBeansAndRejectsBadText() {
        LoginInfo info = JsonParseUtil.getObject("{\"loginResult\":\"YES\",\"mobileUser\":{\"username\":\"dealer1\","
                + "\"corpList\":[{\"pk_corp\":\"1001\",\"unitname\":\"一厂\"}]}}", LoginInfo.class);
        assertEquals("YES", info.getLoginResult());
        assertEquals("一厂", info.getMobileUser().getCorpList().get(0).getUnitname());
        // An HTML error page, such as a server's 500 reply, is not JSON, so the parse fails and
        // null comes back.
        assertNull(JsonParseUtil.getObject("<html>500</html>", LoginInfo.class));
        assertNull(JsonParseUtil.getObject("{\"mobileUser\":[1,2]}", LoginInfo.class));
    }

    @Test
    public void toDbcTurnsFullWidthIntoHalfWidth() {
        // Full-width letters, digits and punctuation shift down by 0xFEE0, U+3000 becomes a plain
        // space, and the Chinese characters pass through unchanged.
        assertEquals("ABC123, !(水泥)", FormatSymbol.ToDBC("ＡＢＣ１２３，\u3000！（水泥）"));
    }
}
