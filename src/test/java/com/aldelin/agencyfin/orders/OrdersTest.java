/*
 * Follows an order from the confirm screen to the server and back under Robolectric. Goods go in
 * through the cart or a goods detail, and the confirm screen is launched from the Intent that was
 * started. A vehicle is picked in the bill picker and its result fed back by hand, and then two
 * presses of the title button first check the order and then submit it. Results are checked both
 * in the views and in the scripted server's tables, such as orders, vehicles and goods_prices. The
 * order list, order detail and order line screens are opened from the fixture orders to page,
 * search, cancel and reorder. Helpers poll with waitUntil or idle the main looper, since answers
 * arrive off the main thread and toasts and dialogs appear through a handler.
 */
package com.aldelin.agencyfin.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.aldelin.agencyfin.orders.adapts.AdapterForBill;
import com.aldelin.agencyfin.orders.adapts.ShoppingTrolley;
import com.aldelin.agencyfin.orders.bean.VOForBillInfo;
import com.aldelin.agencyfin.orders.bean.VOForInventory;
import com.aldelin.agencyfin.view.BodyForBill;
import com.aldelin.agencyfin.view.BodyForConfirm;
import com.aldelin.agencyfin.view.BodyForOrder;
import com.aldelin.agencyfin.view.BodyForOrderDetail;
import com.aldelin.agencyfin.view.BodyForOrderInventory;
import com.app.hs.util.httputil.inter.CommonServers;
import com.example.agencyfin.R;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Confirming and submitting orders, vehicles, the order list, order details and lines, cancelling. */
public class OrdersTest extends OrdersTestBase {

    private static VOForInventory goods(String id, String name, String price, float count) {
        // Fills the fields the confirm screen formats from, such as currency ¥ and unit 吨, for
        // example as ¥315.00/吨*3.00.
        VOForInventory item = new VOForInventory();
        item.id = id;
        item.name = name;
        item.price = price;
        item.currency = "¥";
        item.priceacc = "2";
        item.unit = "吨";
        item.stockacc = "2";
        item.count = count;
        return item;
    }

    /** Puts goods in the cart, checks out from the cart tab and opens the confirm screen. */
    private ActivityForConfirm confirmFromCart(VOForInventory... items) {
        SubTab subTab = openOrders();
        List<VOForInventory> cart = new ArrayList<>(List.of(items));
        ShoppingTrolley.writeShoppingCart(subTab, cart);
        Activity trolley = tab(subTab, R.id.shopping_car, "购物车");
        // The title button checks out, and confirm then follows the Intent it started.
        trolley.findViewById(R.id.title_rightbutton).performClick();
        return confirm(trolley);
    }

    private ActivityForConfirm confirm(Activity from) {
        ActivityForConfirm confirm = launch(nextStarted(from, ActivityForConfirm.class));
        // The confirm screen shows a progress dialog while it loads, and waiting for the dialog to
        // close means the lines are in place.
        waitUntil(() -> !progress(confirm));
        return confirm;
    }

    private static boolean progress(Activity screen) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only the latest dialog counts, and only while it is showing and owned by this screen, so
        // a dialog left over from another activity isn't taken for progress.
        return dialog != null && dialog.isShowing() && dialog.getOwnerActivity() == screen;
    }

    private static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String text(Activity screen, int id) {
        // Searches the whole decor view, so title bar views such as title_name are found too.
        return text(screen.getWindow().getDecorView(), id);
    }

    /** Taps the vehicle row of the confirm screen and returns the vehicle picker it opens. */
    private ActivityForBill vehicles(ActivityForConfirm confirm) {
        // Of the BodyForBill rows, index 1 is the vehicle row and index 0 the delivery date.
        all(confirm, BodyForBill.class).get(1).performClick();
        ActivityForBill bill = launch(nextStarted(confirm, ActivityForBill.class));
        ListView list = (ListView) bill.findViewById(R.id.activity_receiptinfo_infolist);
        // The adapter is set only once the picker has loaded, and reading it before then would
        // give null.
        waitUntil(() -> list.getAdapter() != null);
        return bill;
    }

    private ActivityForConfirm pickFirstVehicle(ActivityForConfirm confirm) {
        ActivityForBill bill = vehicles(confirm);
        ((ListView) bill.findViewById(R.id.activity_receiptinfo_infolist)).performItemClick(null, 0, 0);
        // Robolectric doesn't carry results between activities, so the picker's result code and
        // Intent are handed to the confirm screen as the answer to an ActivityForBill request.
        shadowOf(confirm).receiveResult(new Intent(confirm, ActivityForBill.class),
                shadowOf(bill).getResultCode(), shadowOf(bill).getResultIntent());
        return confirm;
    }

    private static void press(Activity screen, int id) {
        // Focus goes to the remark field before the tap, as when a user has just typed; one check
        // in confirmChecksGoodsVehicleAmountAndDate taps without it.
        screen.findViewById(R.id.activity_confirmorder_remarktext).requestFocus();
        screen.findViewById(id).performClick();
    }

    /** Confirms, submits and accepts the success dialog. */
    private void submit(ActivityForConfirm confirm) {
        // The first press only checks the order and turns the title into the confirm title; the
        // second press submits it, and the success dialog must be accepted.
        press(confirm, R.id.title_rightbutton);
        waitUntil(() -> "订单确认".equals(text(confirm, R.id.title_name)));
        confirm.findViewById(R.id.title_rightbutton).performClick();
        dialog("下单成功！").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** The latest toast, once the screen's handler has shown it. */
    private static String toast() {
        // Runs pending main-looper work first, since the screens post their toasts through a
        // handler.
        ShadowLooper.idleMainLooper();
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits for the alert dialog with this title. */
    private static AlertDialog dialog(String title) {
        // The title is checked as well, since an older alert with another title can stay the
        // latest until the wanted one is shown.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && title.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private List<Map<String, Object>> newOrders() {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> o : server.table("orders")) {
            // Keeps only the orders dated today, those the test itself has submitted.
            if (LocalDate.now().toString().equals(o.get("date"))) {
                found.add(o);
            }
        }
        return found;
    }

    private static List<BodyForOrderDetail> orderRows(ActivityForOrder screen) {
        ListView list = (ListView) screen.findViewById(R.id.activity_myorderlist_list);
        List<BodyForOrderDetail> rows = new ArrayList<>();
        // Positions 1 to count-2 skip the header and footer, and the instanceof check leaves out
        // the date heading rows.
        for (int i = 1; i < list.getCount() - 1; i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (row instanceof BodyForOrderDetail) {
                rows.add((BodyForOrderDetail) row);
            }
        }
        return rows;
    }

    @Test
    public void orderFromTheCartIsSubmittedAndListed() {
        ActivityForConfirm confirm = confirmFromCart(goods("G001", "复合硅酸盐水泥 P.C 32.5R 袋装", "315.00", 3),
                goods("G002", "普通硅酸盐水泥 P.O 42.5 袋装", "325.00", 2));
        List<BodyForOrderInventory> lines = all(confirm, BodyForOrderInventory.class);
        assertEquals("3", lines.get(0).getAmount());
        assertEquals("2", lines.get(1).getAmount());
        pickFirstVehicle(confirm);
        // The vehicle row joins plate and engine number with a slash.
        assertEquals("浙A12345/E4B123456", all(confirm, BodyForBill.class).get(1).getInfo());
        ((EditText) confirm.findViewById(R.id.activity_confirmorder_remarktext)).setText("上午送到");

        press(confirm, R.id.title_rightbutton);
        waitUntil(() -> "订单确认".equals(text(confirm, R.id.title_name)));
        BodyForOrder group = all(confirm, BodyForOrder.class).get(0);
        assertEquals("杭州水泥有限公司", text(group, R.id.item_checkorder_orgname));
        // 945 + 650 gives 1595, and both goods fall in one company group.
        assertEquals("¥1,595.00", text(group, R.id.item_checkorder_totalprice));
        BodyForConfirm first = all(confirm, BodyForConfirm.class).get(0);
        // 3 t at 315 gives 945, and the count is shown with two decimals.
        assertEquals("¥315.00/吨*3.00", text(first, R.id.item_commitview_price));
        assertEquals("小计:¥945.00", text(first, R.id.item_commitview_total));

        confirm.findViewById(R.id.title_rightbutton).performClick();
        dialog("下单成功！").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Submitting empties the saved cart.
        assertTrue(ShoppingTrolley.readShoppingCart(confirm).isEmpty());

        Map<String, Object> saved = newOrders().get(0);
        // Stored totals are plain strings without grouping or currency.
        assertEquals("1595.00", saved.get("total"));
        assertEquals("上午送到", saved.get("remark"));
        assertEquals(2, ((List<?>) saved.get("lines")).size());

        // Accepting the dialog starts the order list, whose first order row is the new order.
        ActivityForOrder list = launch(nextStarted(confirm, ActivityForOrder.class));
        waitUntil(() -> !orderRows(list).isEmpty());
        BodyForOrderDetail row = orderRows(list).get(0);
        assertEquals(saved.get("orderno"), text(row, R.id.item_orderlist_orderno));
        assertEquals("自由", text(row, R.id.item_orderlist_maintext));
        assertEquals("合计¥1,595.00", text(row, R.id.item_orderlist_total));
    }

    @Test
    public void newVehicleIsSavedAndChosen() {
        ActivityForConfirm confirm = confirmFromCart(goods("G001", "复合硅酸盐水泥 P.C 32.5R 袋装", "315.00", 1));
        ActivityForBill bill = vehicles(confirm);
        ListView list = (ListView) bill.findViewById(R.id.activity_receiptinfo_infolist);
        // Three vehicles are listed for this customer.
        assertEquals(3, list.getAdapter().getCount());
        EditText search = (EditText) bill.findViewById(R.id.searchbar_edittext);
        search.setText("e4b");
        search.onEditorAction(EditorInfo.IME_NULL);
        // The lower-case search e4b still matches two vehicles.
        waitUntil(() -> list.getAdapter().getCount() == 2);

        // The picker's right title button opens the form for a new vehicle.
        bill.findViewById(R.id.title_rightbutton).performClick();
        ActivityForCarMaintain car = launch(nextStarted(bill, ActivityForCarMaintain.class));
        ((EditText) car.findViewById(R.id.name)).setText("浙A00001");
        ((EditText) car.findViewById(R.id.addr)).setText("E9Z000111");
        ((EditText) car.findViewById(R.id.phone)).setText("13700000000");
        car.findViewById(R.id.title_rightbutton).performClick();
        // Saving sends the vehicle, and the form finishes once the server answers.
        waitUntil(car::isFinishing);
        // Results are passed back by hand: the form's to the picker, which finishes with the new
        // vehicle as its own result, and that result on to the confirm screen.
        shadowOf(bill).receiveResult(new Intent(bill, ActivityForCarMaintain.class),
                shadowOf(car).getResultCode(), shadowOf(car).getResultIntent());
        assertTrue(bill.isFinishing());
        shadowOf(confirm).receiveResult(new Intent(confirm, ActivityForBill.class),
                shadowOf(bill).getResultCode(), shadowOf(bill).getResultIntent());
        assertEquals("浙A00001/E9Z000111", all(confirm, BodyForBill.class).get(1).getInfo());

        // The new vehicle is the last row of the vehicles table.
        Map<String, Object> saved = server.table("vehicles").get(server.table("vehicles").size() - 1);
        assertEquals("C001", saved.get("customerid"));
        assertEquals("13700000000", saved.get("telephone"));
        submit(confirm);
        // The order stores the chosen vehicle's addressid as its aid.
        assertEquals(saved.get("addressid"), newOrders().get(0).get("aid"));
    }

    @Test
    public void vehicleNeedsPlateAndEngineNumber() {
        ActivityForCarMaintain car = launch(new Intent(RuntimeEnvironment.getApplication(), ActivityForCarMaintain.class));
        car.findViewById(R.id.title_rightbutton).performClick();
        // With both fields empty the save is refused.
        assertEquals("请输入车号和发动机号", toast());
        ((EditText) car.findViewById(R.id.name)).setText("浙A00001");
        car.findViewById(R.id.title_rightbutton).performClick();
        // A plate without an engine number is refused too.
        assertEquals("请输入车号和发动机号", toast());
        assertTrue(!car.isFinishing());
        // The vehicles table keeps its 4 fixture rows, so nothing was saved.
        assertEquals(4, server.table("vehicles").size());
    }

    @Test
    public void confirmChecksGoodsVehicleAmountAndDate() {
        ActivityForConfirm confirm = confirmFromCart(goods("G001", "复合硅酸盐水泥 P.C 32.5R 袋装", "315.00", 1),
                goods("G002", "普通硅酸盐水泥 P.O 42.5 袋装", "325.00", 1));
        // a tap with no text field in use still checks the order
        confirm.findViewById(R.id.title_rightbutton).performClick();
        // With no vehicle chosen, the vehicle check is the one that fails.
        assertEquals("请输入车号和发动机号", toast());

        BodyForBill date = all(confirm, BodyForBill.class).get(0);
        LocalDate tomorrow = LocalDate.now().plusDays(1);
        // The delivery date starts as tomorrow.
        assertEquals(tomorrow.toString(), date.getInfo());
        // DatePicker months are 0-based, hence the minus 1; the day before tomorrow is refused.
        confirm.onDateSet(null, tomorrow.getYear(), tomorrow.getMonthValue() - 1, tomorrow.getDayOfMonth() - 1);
        assertEquals("您选择的日期有误", toast());
        LocalDate later = tomorrow.plusDays(10);
        // Ten days after tomorrow is accepted and shown in ISO form.
        confirm.onDateSet(null, later.getYear(), later.getMonthValue() - 1, later.getDayOfMonth());
        assertEquals(later.toString(), date.getInfo());

        pickFirstVehicle(confirm);
        List<BodyForOrderInventory> lines = all(confirm, BodyForOrderInventory.class);
        ((EditText) lines.get(0).findViewById(R.id.item_commoditylist_inorder_amountedit)).setText("0");
        press(confirm, R.id.title_rightbutton);
        // A zero amount is refused.
        assertEquals("商品数量不能为0", toast());
        ((EditText) lines.get(0).findViewById(R.id.item_commoditylist_inorder_amountedit)).setText("");
        press(confirm, R.id.title_rightbutton);
        // An empty amount is refused with its own message.
        assertEquals("商品数量不能为空", toast());

        // lines still holds both views after the first delete, so the second line is tapped by its
        // original index.
        lines.get(0).findViewById(R.id.item_commoditylist_inorder_deletebutton).performClick();
        lines.get(1).findViewById(R.id.item_commoditylist_inorder_deletebutton).performClick();
        press(confirm, R.id.title_rightbutton);
        assertEquals("您没有选择任何商品", toast());
        // A failed check leaves the title at the new-order title instead of moving on to the
        // confirm title.
        assertEquals("新订单", text(confirm, R.id.title_name));
    }

    @Test
    public void creditButtonShowsTheCustomersCreditSum() {
        ActivityForConfirm confirm = confirmFromCart(goods("G001", "复合硅酸盐水泥 P.C 32.5R 袋装", "315.00", 1));
        // The down button fetches the customer's credit sum and shows it in an alert.
        confirm.findViewById(R.id.activity_confirmorder_down_button).performClick();
        // the open orders of C001: 12700 + 6900 + 5625 + 10375
        assertEquals("35600.00", String.valueOf(shadowOf(dialog("信用额度")).getMessage()));
    }

    @Test
    public void serverPricesTheOrderAndSplitsItByCompany() {
        // The cart's prices differ from the server's, and the server prices the order: 2 t of G001
        // at 315 gives 630, not 600.
        ActivityForConfirm confirm = confirmFromCart(goods("G001", "复合硅酸盐水泥 P.C 32.5R 袋装", "300.00", 2),
                goods("G003", "普通硅酸盐水泥 P.O 42.5R 袋装", "335.00", 1),
                goods("G005", "矿渣硅酸盐水泥 P.S 32.5 袋装", "355.00", 1));
        pickFirstVehicle(confirm);
        // The maker no longer prices one of the goods in the cart.
        server.table("goods_prices").remove(server.rows("goods_prices", "goodsid", "G005").get(0));
        press(confirm, R.id.title_rightbutton);
        waitUntil(() -> "矿渣硅酸盐水泥 P.S 32.5 袋装没有价格".equals(ShadowToast.getTextOfLatestToast()));
        // The third line is G005, and deleting it lets the order pass.
        all(confirm, BodyForOrderInventory.class).get(2)
                .findViewById(R.id.item_commoditylist_inorder_deletebutton).performClick();

        press(confirm, R.id.title_rightbutton);
        waitUntil(() -> "订单确认".equals(text(confirm, R.id.title_name)));
        List<BodyForOrder> groups = all(confirm, BodyForOrder.class);
        // G001 and G003 come from different companies, so the confirm view puts them in two
        // groups.
        assertEquals(2, groups.size());
        assertEquals("¥630.00", text(groups.get(0), R.id.item_checkorder_totalprice));
        assertEquals("¥335.00", text(groups.get(1), R.id.item_checkorder_totalprice));
        assertEquals(2, all(confirm, BodyForConfirm.class).size());
        assertEquals("商品清单: 2种", text(confirm, R.id.activity_confirmorder_total_static_checked));
        confirm.findViewById(R.id.title_rightbutton).performClick();
        dialog("下单成功！");

        List<Map<String, Object>> saved = newOrders();
        // One order is saved per company: orgid 1001 with 630 and orgid 1002 with 335.
        assertEquals(2, saved.size());
        assertEquals("1001", saved.get(0).get("orgid"));
        assertEquals("630.00", saved.get(0).get("total"));
        assertEquals("1002", saved.get(1).get("orgid"));
        assertEquals("335.00", saved.get(1).get("total"));
    }

    @Test
    public void buyNowKeepsTheCart() {
        SubTab subTab = openOrders();
        // The cart holds G002 beforehand, to show that buying now leaves it alone.
        ShoppingTrolley.writeShoppingCart(subTab, new ArrayList<>(List.of(goods("G002", "普通硅酸盐水泥 P.O 42.5 袋装", "325.00", 4))));
        ActivityForInventory goods = tab(subTab, R.id.comm_classification, "商品分类");
        ListView list = (ListView) goods.findViewById(R.id.activity_commoditylist_mainlist);
        // A count above header plus footer means the first page has arrived.
        waitUntil(() -> list.getCount() > 2);
        list.performItemClick(null, 1, 1);
        ActivityForInventoryDetail detail = launch(nextStarted(goods, ActivityForInventoryDetail.class));
        ((EditText) detail.findViewById(R.id.activity_commoditydetail_number)).setText("2");
        // Buy now goes straight to the confirm screen with this goods and the amount from the
        // detail screen.
        detail.findViewById(R.id.activity_commoditydetail_buynowbutton).performClick();

        submit(pickFirstVehicle(confirm(detail)));
        // 2 t at 315 gives 630.
        assertEquals("630.00", newOrders().get(0).get("total"));
        List<VOForInventory> cart = ShoppingTrolley.readShoppingCart(detail);
        assertEquals(1, cart.size());
        // The cart still holds only its earlier G002 line.
        assertEquals("G002", cart.get(0).id);
    }

    private ActivityForOrder orderList() {
        ActivityForOrder screen = tab(openOrders(), R.id.my_order, "我的订单");
        // The first page holds 10 orders.
        waitUntil(() -> orderRows(screen).size() == 10);
        return screen;
    }

    /** Taps the order with this number in the order list and opens its detail. */
    private ActivityForOrderDetail open(ActivityForOrder screen, String orderno) {
        ListView list = (ListView) screen.findViewById(R.id.activity_myorderlist_list);
        // Scans the order rows for the number, skipping header, footer and date headings; if no
        // row matches, the test fails.
        for (int i = 1; i < list.getCount() - 1; i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (row instanceof BodyForOrderDetail && orderno.equals(text(row, R.id.item_orderlist_orderno))) {
                list.performItemClick(row, i, i);
                return launch(nextStarted(screen, ActivityForOrderDetail.class));
            }
        }
        throw new AssertionError("no order " + orderno);
    }

    @Test
    public void orderListPagesByDateAndSearches() {
        ActivityForOrder screen = orderList();
        ListView list = (ListView) screen.findViewById(R.id.activity_myorderlist_list);
        // The first row is SO20261210-0002, with one kind of goods.
        assertEquals("SO20261210-0002", text(orderRows(screen).get(0), R.id.item_orderlist_orderno));
        assertEquals("共1种商品", text(orderRows(screen).get(0), R.id.item_orderlist_listtotal));
        // 10 orders on 8 dates, each date with its heading
        assertEquals(18, list.getCount() - 2);

        // Scrolls down before loading more, to check that appending a page keeps the scroll
        // position.
        list.setSelection(12);
        ShadowLooper.idleMainLooper();
        int shown = list.getFirstVisiblePosition();
        assertTrue(shown > 0);
        // The footer loads the next page, which adds 2 orders.
        list.getAdapter().getView(list.getCount() - 1, null, list).performClick();
        waitUntil(() -> orderRows(screen).size() == 12);
        assertEquals("SO20261110-0012", text(orderRows(screen).get(11), R.id.item_orderlist_orderno));
        // Appending must not move the list back to the top.
        assertEquals(shown, list.getFirstVisiblePosition());

        EditText search = (EditText) screen.findViewById(R.id.searchbar_edittext);
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A search with no text is refused with a toast.
        assertEquals("搜索条件不能为空", toast());
        search.setText("20261203");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Part of an order number finds the single matching order.
        waitUntil(() -> orderRows(screen).size() == 1);
        assertEquals("已发货", text(orderRows(screen).get(0), R.id.item_orderlist_maintext));
    }

    @Test
    public void aPageThatFailedToLoadIsAskedForAgain() {
        ActivityForOrder screen = orderList();
        ListView list = (ListView) screen.findViewById(R.id.activity_myorderlist_list);
        // The footer view is kept so its state text can be read after the failed load.
        View footer = list.getAdapter().getView(list.getCount() - 1, null, list);
        // A closed port on the local host makes the page request fail.
        CommonServers.setServerAddress(screen, "http://127.0.0.1:1");
        footer.performClick();
        // After the failure the footer goes back to its load-more text, ready to be tapped again.
        waitUntil(() -> screen.getString(R.string.ScrollUpToLoadMore).equals(text(footer, R.id.loadlistviewfooter_stateTextView)));
        // With the server address restored, the same footer fetches the page.
        CommonServers.setServerAddress(screen, server.address());
        footer.performClick();
        waitUntil(() -> orderRows(screen).size() == 12);
    }

    @Test
    public void orderLineIsShownAndTheOrderCancelled() {
        ActivityForOrderDetail detail = open(orderList(), "SO20261210-0001");
        assertEquals("自由", text(detail, R.id.activity_orderdetail_state_text));
        assertEquals("合计:¥12,700.00", text(detail, R.id.activity_orderdetail_total_text));
        ListView lines = (ListView) detail.findViewById(R.id.activity_orderdetail_mainlist);
        // This order has two lines.
        assertEquals(2, lines.getAdapter().getCount());

        lines.performItemClick(null, 0, 0);
        ActivityForOrderBodys line = launch(nextStarted(detail, ActivityForOrderBodys.class));
        assertEquals("复合硅酸盐水泥 P.C 32.5R 袋装", text(line, R.id.activity_orderlinedetail_name));
        assertEquals("数量:30吨", text(line, R.id.activity_orderlinedetail_amount));
        List<BodyForBill> info = all(line, BodyForBill.class);
        // 30 t at 315 gives 9450, and 278.76 is 315 / 1.13 rounded, in line with the 13% rate.
        assertEquals("¥315.00", info.get(0).getInfo());
        assertEquals("¥278.76", info.get(1).getInfo());
        assertEquals("13%", info.get(2).getInfo());
        assertEquals("¥9450.00", info.get(3).getInfo());

        line.findViewById(R.id.title_rightbutton).performClick();
        // Cancelling asks for confirmation in an alert first.
        dialog("提示").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(line::isFinishing);
        assertEquals("取消订单成功", ShadowToast.getTextOfLatestToast());
        // On success the line screen closes, a toast reports it and the server marks the order
        // cancelled.
        assertEquals("已取消", server.row("orders", "id", "O0001").get("status"));
    }

    @Test
    public void onlyNewOrdersCanBeCancelled() {
        ActivityForOrderDetail detail = open(orderList(), "SO20261208-0003");
        ((ListView) detail.findViewById(R.id.activity_orderdetail_mainlist)).performItemClick(null, 0, 0);
        ActivityForOrderBodys line = launch(nextStarted(detail, ActivityForOrderBodys.class));
        assertEquals("30吨", all(line, BodyForBill.class).get(4).getInfo());
        line.findViewById(R.id.title_rightbutton).performClick();
        dialog("提示").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The server refuses to cancel a shipped order, the screen stays open and the status is
        // unchanged.
        waitUntil(() -> "订单已发货，不能取消".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!line.isFinishing());
        assertEquals("已发货", server.row("orders", "id", "O0003").get("status"));
    }

    @Test
    public void reorderFromAnOrderOpensTheConfirmScreenOnce() {
        ActivityForOrderDetail detail = open(orderList(), "SO20261210-0001");
        // the maker has raised its price since the order
        server.rows("goods_prices", "customerid", "C001").get(0).put("price", "320.00");
        // A double tap must still start the confirm screen only once.
        detail.findViewById(R.id.title_rightbutton).performClick();
        detail.findViewById(R.id.title_rightbutton).performClick();
        Intent first = nextStarted(detail, ActivityForConfirm.class);
        // Idles the looper for 1.5 s, so a second start that was posted or delayed would have
        // shown up.
        long end = System.currentTimeMillis() + 1500;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
        }
        assertNull(shadowOf(detail).getNextStartedActivity());

        ActivityForConfirm confirm = launch(first);
        List<BodyForOrderInventory> lines = all(confirm, BodyForOrderInventory.class);
        assertEquals(2, lines.size());
        // Amounts come from the order, 30 and 10, while the price is the current 320.
        assertEquals("30", lines.get(0).getAmount());
        assertEquals("10", lines.get(1).getAmount());
        assertEquals("¥320.00/吨", text(lines.get(0), R.id.item_commoditylist_inorder_price));
    }

    @Test
    public void pickerShowsTheChoicesItIsGiven() {
        openOrders();
        VOForBillInfo cash = new VOForBillInfo();
        cash.id = "S01";
        cash.value = "现金";
        // The picker is given type 2 and its own one-item list under data.
        ActivityForBill bill = launch(new Intent(RuntimeEnvironment.getApplication(), ActivityForBill.class)
                .putExtra("type", 2).putExtra("data", new ArrayList<>(List.of(cash))));
        // Idles for 1.5 s so that any late work has run before the rows are counted.
        long end = System.currentTimeMillis() + 1500;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
        }
        ListView list = (ListView) bill.findViewById(R.id.activity_receiptinfo_infolist);
        assertEquals(1, list.getAdapter().getCount());
        // The row's first child holds the choice's value.
        assertEquals("现金", ((TextView) ((ViewGroup) list.getAdapter().getView(0, null, list)).getChildAt(0)).getText());
    }

    @Test
    public void chosenPickerRowIsTicked() {
        // The adapter is built directly, without a picker screen.
        AdapterForBill adapter = new AdapterForBill(openOrders(), 720);
        adapter.setList(List.of("现金", "承兑"));
        adapter.setChosen(1);
        // The chosen row's first ImageView has a drawable set.
        ImageView tick = all(adapter.getView(1, null, null), ImageView.class, new ArrayList<>()).get(0);
        assertNotNull(tick.getDrawable());
    }
}
