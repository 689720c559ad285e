package com.aldelin.agencyfin.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.aldelin.agencyfin.orders.adapts.ShoppingTrolley;
import com.aldelin.agencyfin.orders.bean.VOForInventory;
import com.aldelin.agencyfin.view.BodyForBill;
import com.aldelin.agencyfin.view.BodyForConfirm;
import com.aldelin.agencyfin.view.BodyForOrder;
import com.aldelin.agencyfin.view.BodyForOrderDetail;
import com.aldelin.agencyfin.view.BodyForOrderInventory;
import com.app.hs.activity.MainPageActivity;
import com.app.hs.activity.receipt.ButtomNavigationActivity;
import com.example.agencyfin.AppTestBase;
import com.example.agencyfin.R;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Confirming and submitting orders, vehicles, the order list, order details and lines, cancelling. */
public class OrdersTest extends AppTestBase {

    /** Logs in as dealer1 and opens the home page's "my orders" tile. */
    private SubTab openOrders() {
        ButtomNavigationActivity nav = launch(login("dealer1", "pass1"));
        MainPageActivity home = (MainPageActivity) nav.getLocalActivityManager().getActivity("首页");
        home.findViewById(R.id.main_my_order).performClick();
        return launch(nextStarted(home, SubTab.class));
    }

    private static Activity tab(SubTab subTab, int button) {
        subTab.findViewById(button).performClick();
        return subTab.getLocalActivityManager().getCurrentActivity();
    }

    private static VOForInventory goods(String id, String name, String price, float count) {
        VOForInventory item = new VOForInventory();
        item.id = id;
        item.name = name;
        item.price = price;
        item.currency = "¥";
        item.priceacc = "2";
        item.unit = "吨";
        item.count = count;
        return item;
    }

    /** Puts goods in the cart, checks out from the cart tab and opens the confirm screen. */
    private ActivityForConfirm confirmFromCart(VOForInventory... items) {
        SubTab subTab = openOrders();
        List<VOForInventory> cart = new ArrayList<>(List.of(items));
        ShoppingTrolley.writeShoppingCart(subTab, cart);
        Activity trolley = tab(subTab, R.id.shopping_car);
        trolley.findViewById(R.id.title_rightbutton).performClick();
        return confirm(trolley);
    }

    private ActivityForConfirm confirm(Activity from) {
        ActivityForConfirm confirm = launch(nextStarted(from, ActivityForConfirm.class));
        waitUntil(() -> !progress(confirm));
        return confirm;
    }

    private static boolean progress(Activity screen) {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && dialog.getOwnerActivity() == screen;
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> List<T> all(View root, Class<T> type, List<T> found) {
        if (type.isInstance(root)) {
            found.add((T) root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                all(((ViewGroup) root).getChildAt(i), type, found);
            }
        }
        return found;
    }

    private static <T extends View> List<T> all(Activity screen, Class<T> type) {
        return all(screen.getWindow().getDecorView(), type, new ArrayList<>());
    }

    private static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /** Taps the vehicle row of the confirm screen and returns the vehicle picker it opens. */
    private ActivityForBill vehicles(ActivityForConfirm confirm) {
        all(confirm, BodyForBill.class).get(1).performClick();
        ActivityForBill bill = launch(nextStarted(confirm, ActivityForBill.class));
        ListView list = (ListView) bill.findViewById(R.id.activity_receiptinfo_infolist);
        waitUntil(() -> list.getAdapter() != null);
        return bill;
    }

    private ActivityForConfirm pickFirstVehicle(ActivityForConfirm confirm) {
        ActivityForBill bill = vehicles(confirm);
        ((ListView) bill.findViewById(R.id.activity_receiptinfo_infolist)).performItemClick(null, 0, 0);
        shadowOf(confirm).receiveResult(new Intent(confirm, ActivityForBill.class),
                shadowOf(bill).getResultCode(), shadowOf(bill).getResultIntent());
        return confirm;
    }

    private static void press(Activity screen, int id) {
        screen.findViewById(R.id.activity_confirmorder_remarktext).requestFocus();
        screen.findViewById(id).performClick();
    }

    /** Confirms, submits and accepts the success dialog. */
    private void submit(ActivityForConfirm confirm) {
        press(confirm, R.id.title_rightbutton);
        waitUntil(() -> "订单确认".equals(text(confirm, R.id.title_name)));
        confirm.findViewById(R.id.title_rightbutton).performClick();
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "下单成功！".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private List<Map<String, Object>> newOrders() {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> o : server.table("orders")) {
            if (LocalDate.now().toString().equals(o.get("date"))) {
                found.add(o);
            }
        }
        return found;
    }

    private static List<BodyForOrderDetail> orderRows(ActivityForOrder screen) {
        ListView list = (ListView) screen.findViewById(R.id.activity_myorderlist_list);
        List<BodyForOrderDetail> rows = new ArrayList<>();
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
        assertEquals("浙A12345/E4B123456", all(confirm, BodyForBill.class).get(1).getInfo());
        ((EditText) confirm.findViewById(R.id.activity_confirmorder_remarktext)).setText("上午送到");

        press(confirm, R.id.title_rightbutton);
        waitUntil(() -> "订单确认".equals(text(confirm, R.id.title_name)));
        BodyForOrder group = all(confirm, BodyForOrder.class).get(0);
        assertEquals("杭州水泥有限公司", text(group, R.id.item_checkorder_orgname));
        assertEquals("¥1,595.00", text(group, R.id.item_checkorder_totalprice));
        BodyForConfirm first = all(confirm, BodyForConfirm.class).get(0);
        assertEquals("¥315.00/吨*3.00", text(first, R.id.item_commitview_price));
        assertEquals("小计:¥945.00", text(first, R.id.item_commitview_total));

        confirm.findViewById(R.id.title_rightbutton).performClick();
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(ShoppingTrolley.readShoppingCart(confirm).isEmpty());

        Map<String, Object> saved = newOrders().get(0);
        assertEquals("1595.00", saved.get("total"));
        assertEquals("上午送到", saved.get("remark"));
        assertEquals(2, ((List<?>) saved.get("lines")).size());

        ActivityForOrder list = launch(nextStarted(confirm, ActivityForOrder.class));
        waitUntil(() -> !orderRows(list).isEmpty());
        BodyForOrderDetail row = orderRows(list).get(0);
        assertEquals(saved.get("orderno"), text(row, R.id.item_orderlist_orderno));
        assertEquals("自由", text(row, R.id.item_orderlist_maintext));
        assertEquals("合计¥1,595.00", text(row, R.id.item_orderlist_total));
    }
}
