/*
 * Drives the goods screens of the orders area under Robolectric against a scripted dealer server.
 * Each test opens the orders tab host, switches to a tab, and then taps rows, title buttons and
 * list footers. It polls with waitUntil until the server's answers, which arrive off the main
 * thread, show up in the views. State shared between steps lives in the server's tables
 * (favourites, goods, stock, prices, icons) and in the cart that ShoppingTrolley saves for the
 * application, so tests seed those before opening a screen and read them back afterwards. List
 * positions count the XListView header as position 0 and the footer as the last position, and the
 * helpers here rely on that.
 */
package com.aldelin.agencyfin.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.aldelin.agencyfin.common.App;
import com.aldelin.agencyfin.orders.adapts.ShoppingTrolley;
import com.aldelin.agencyfin.orders.bean.VOForInventory;
import com.aldelin.agencyfin.view.BodyForInventoryCom;
import com.aldelin.agencyfin.view.BodyForOrderInventory;
import com.aldelin.agencyfin.view.BodyForStoreupComp;
import com.app.hs.activity.bank.beans.BankCardInfo;
import com.example.agencyfin.R;

import dealerserver.DealerServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Goods by category, goods detail, favourites and the cart, from the home page's "my orders" tile. */
public class GoodsTest extends OrdersTestBase {

    private static ListView list(Activity screen, int id) {
        return (ListView) screen.findViewById(id);
    }

    /** Rows of an XListView without its header and footer. */
    private static int rows(ListView list) {
        // With the first page of 10 goods loaded, getCount is 12 and this yields 10.
        return list.getCount() - 2;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String rowName(ListView list, int position) {
        // Builds the row fresh through the adapter with no convertView, so the list needn't be
        // laid out; position 1 is the first goods because 0 is the header.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.item_commodity_name)).getText().toString();
    }

    private static boolean iconShown(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        // A row's icon counts as shown once the image view's background is a BitmapDrawable; until
        // the icon answer is applied this is false, so waitUntil can poll on it.
        return ((BodyForInventoryCom) row).findViewById(R.id.item_commodity_image).getBackground() instanceof BitmapDrawable;
    }

    private static void loadMore(ListView list) {
        // The last position is the XListView footer, and clicking it asks for the next page just
        // as tapping "load more" would.
        list.getAdapter().getView(list.getCount() - 1, null, list).performClick();
    }

    private ActivityForInventory categories(SubTab subTab) {
        ActivityForInventory screen = tab(subTab, R.id.comm_classification, "商品分类");
        ListView list = list(screen, R.id.activity_commoditylist_mainlist);
        // Waits for the first page of 10 packed goods, so callers can index rows 1 to 10 straight
        // away.
        waitUntil(() -> rows(list) == 10);
        return screen;
    }

    /** Taps a row (1 = first) and opens the detail screen the answer starts. */
    private ActivityForInventoryDetail detail(Activity screen, int listId, int position) {
        ListView list = list(screen, listId);
        // A null view still reaches the item-click listener, and the position includes the header,
        // so 1 is the first goods.
        list.performItemClick(null, position, position);
        // nextStarted takes the Intent the list screen started, and launch builds the detail
        // activity from it, because Robolectric doesn't start the next activity by itself.
        return launch(nextStarted(screen, ActivityForInventoryDetail.class));
    }

    private static void toast(String expected) {
        // Only the most recent toast is compared, so a later toast would hide an expected earlier
        // one.
        waitUntil(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static List<VOForInventory> cart() {
        // Reads the cart as saved for the application, whichever screen is open.
        return ShoppingTrolley.readShoppingCart(RuntimeEnvironment.getApplication());
    }

    private void addToCart(ActivityForInventoryDetail detail, String amount) {
        ((TextView) detail.findViewById(R.id.activity_commoditydetail_number)).setText(amount);
        // The amount has to be in the field before the click, since the add button's handler is
        // what reads it.
        detail.findViewById(R.id.activity_commoditydetail_addtocatrtbutton).performClick();
    }

    @Test
    public void categoryPagesAndIcons() {
        ActivityForInventory screen = categories(openOrders());
        ListView list = list(screen, R.id.activity_commoditylist_mainlist);
        // Row 1 is the first goods of the first page.
        assertEquals("复合硅酸盐水泥 P.C 32.5R 袋装", rowName(list, 1));
        // Waits until the last row of the first page has its icon as well.
        waitUntil(() -> iconShown(list, 10));

        // The fixtures hold 12 packed goods, so the second page adds only 2 and the row count
        // becomes 12.
        loadMore(list);
        waitUntil(() -> rows(list) == 12);
        assertEquals("中热硅酸盐水泥 P.MH 42.5 袋装", rowName(list, 12));
        // A further load-more finds nothing new: the screen toasts its latest-data message and
        // keeps all 12 rows.
        loadMore(list);
        toast(screen.getString(R.string.latest_data));
        assertEquals(12, rows(list));

        // Pulling down refreshes from the first page, which drops the second page and leaves 10
        // rows.
        pullDown(list);
        waitUntil(() -> rows(list) == 10);
    }

    /** Drags the list down from its top past the header's height and lets go. */
    private static void pullDown(ListView list) {
        // Selecting position 0 puts the header at the top, the only place a pull to refresh starts
        // from.
        list.setSelection(0);
        // Measuring and laying out at a fixed 480 by 800 gives the list real bounds for the touch
        // events to land in.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        // All events share one downTime and their eventTime grows, so the list reads them as a
        // single gesture.
        long t = android.os.SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        // Nine moves from y 60 to y 460 in 50-pixel steps, ending 450 pixels below the down at y
        // 10, far enough to pull the header past its full height.
        for (int y = 60; y <= 460; y += 50) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        // Releasing at the last move's y is what starts the refresh once the header is pulled far
        // enough.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 100, 460, 0));
    }

    @Test
    public void categoriesFollowTheCustomersCompanies() {
        ActivityForInventory screen = categories(openOrders());
        ListView list = list(screen, R.id.activity_commoditylist_mainlist);
        // The bulk category holds 2 goods for this customer.
        screen.findViewById(R.id.bulk_cement).performClick();
        waitUntil(() -> rows(list) == 2);
        assertEquals("普通硅酸盐水泥 P.O 42.5 散装", rowName(list, 1));

        // dealer1 buys from no company that sells clinker.
        screen.findViewById(R.id.clinker_cement).performClick();
        View nodata = screen.findViewById(R.id.layout_nodata);
        // An empty category hides the list and shows the no-data layout instead.
        waitUntil(() -> nodata.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.getVisibility());

        screen.findViewById(R.id.pack_cement).performClick();
        // Going back to packed goods must restore both views: the list visible with its 10 rows
        // and the no-data layout gone again.
        waitUntil(() -> list.getVisibility() == View.VISIBLE && rows(list) == 10);
        assertEquals(View.GONE, nodata.getVisibility());
    }

    @Test
    public void goodsDetail() {
        // Row 1 is G001, a stocked goods that is already among dealer1's favourites.
        ActivityForInventoryDetail detail = detail(categories(openOrders()), R.id.activity_commoditylist_mainlist, 1);
        assertEquals("复合硅酸盐水泥 P.C 32.5R 袋装", text(detail, R.id.activity_commoditydetail_name));
        assertEquals("品牌:钱江牌", text(detail, R.id.activity_commoditydetail_brand));
        assertEquals("编号:BZ-PC32.5R", text(detail, R.id.activity_commoditydetail_id));
        assertEquals("销售组织:杭州水泥有限公司", text(detail, R.id.activity_commoditydetail_org));
        assertEquals("参考价:¥315.00/吨", text(detail, R.id.activity_commoditydetail_price));
        assertEquals("基准价:¥310.00/吨", text(detail, R.id.activity_commoditydetail_stdprice));
        assertEquals("库存:有", text(detail, R.id.activity_commoditydetail_stock));
        // The favourite button's label follows whether the goods is a favourite; G001 is one, so
        // the button offers removal.
        assertEquals("取消收藏", text(detail, R.id.activity_commoditydetail_favoritebuttonbutton));
    }

    @Test
    public void favouriteAddedThenRemoved() {
        // The third packed goods is out of stock and not among dealer1's favourites.
        ActivityForInventoryDetail detail = detail(categories(openOrders()), R.id.activity_commoditylist_mainlist, 3);
        assertEquals("库存:无", text(detail, R.id.activity_commoditydetail_stock));
        TextView button = (TextView) detail.findViewById(R.id.activity_commoditydetail_favoritebuttonbutton);
        assertEquals("添加收藏", button.getText().toString());

        // The label flips only after the server answers each tap, so the test waits on the label
        // before it reads the table.
        button.performClick();
        waitUntil(() -> "取消收藏".equals(button.getText().toString()));
        // The tap on the third packed goods, G003, adds a favourites row for customer C001.
        assertNotNull(favourite("G003"));

        button.performClick();
        waitUntil(() -> "添加收藏".equals(button.getText().toString()));
        assertNull(favourite("G003"));
    }

    private Map<String, Object> favourite(String goods) {
        // Looks only at the rows of C001, the customer behind the dealer1 login, and returns the
        // first row with this goods, or null if there is none.
        for (Map<String, Object> row : server.rows("favourites", "customerid", "C001")) {
            if (goods.equals(row.get("goodsid"))) {
                return row;
            }
        }
        return null;
    }

    @Test
    public void twoGoodsIntoTheCartAndItsTotal() {
        SubTab subTab = openOrders();
        ActivityForInventory screen = categories(subTab);
        addToCart(detail(screen, R.id.activity_commoditylist_mainlist, 1), "2");
        toast("成功加入购物车");
        addToCart(detail(screen, R.id.activity_commoditylist_mainlist, 2), "3");
        // Adding G001 a second time merges with its earlier line instead of making a third one: 2
        // + 1 gives 3, so the cart still counts 2 kinds.
        addToCart(detail(screen, R.id.activity_commoditylist_mainlist, 1), "1");

        ActivityForShoppingTrolley cart = tab(subTab, R.id.shopping_car, "购物车");
        assertEquals("2", text(cart, R.id.activity_shoppongcart_classno_text));
        // 3 t at 315 and 3 t at 325
        assertEquals("¥1,920.0000", text(cart, R.id.activity_shoppongcart_amount_text));
        // The saved list keeps the order in which goods were added, G001 first, and holds each
        // count as text with one decimal.
        List<VOForInventory> saved = cart();
        assertEquals("G001", saved.get(0).id);
        assertEquals("3.0", saved.get(0).countString);
        assertEquals("3.0", saved.get(1).countString);

        // The right title button checks out, passing the whole cart to the confirm screen as a
        // Serializable extra under ShoppingCartList.
        cart.findViewById(R.id.title_rightbutton).performClick();
        Intent confirm = nextStarted(cart, ActivityForConfirm.class);
        @SuppressWarnings("unchecked")
        List<VOForInventory> ordered = (List<VOForInventory>) confirm.getSerializableExtra("ShoppingCartList");
        assertEquals("3.0", ordered.get(1).countString);
    }

    @Test
    public void cartEditAndDeleteAreSaved() {
        SubTab subTab = openOrders();
        ActivityForInventory screen = categories(subTab);
        addToCart(detail(screen, R.id.activity_commoditylist_mainlist, 1), "2");
        addToCart(detail(screen, R.id.activity_commoditylist_mainlist, 2), "3");
        ActivityForShoppingTrolley cart = tab(subTab, R.id.shopping_car, "购物车");

        // The left title button switches the cart into edit mode, where each row has an amount
        // field and a delete button.
        cart.findViewById(R.id.title_leftbutton).performClick();
        // Rows are read here as children of the list view, so index 0 is the first goods with no
        // header offset.
        ViewGroup rows = (ViewGroup) cart.findViewById(R.id.activity_shoppingcart_mainlist);
        ((TextView) rows.getChildAt(1).findViewById(R.id.item_commodityselected_amount_edittext)).setText("5");
        // G002 is edited before G001 is deleted, because deleting first would move G002 to child
        // 0.
        rows.getChildAt(0).findViewById(R.id.item_commodityselected_delete_button).performClick();
        // Leaving edit mode is what saves the edited cart; the checks below read it back from
        // storage.
        cart.findViewById(R.id.title_leftbutton).performClick();

        List<VOForInventory> saved = cart();
        assertEquals(1, saved.size());
        assertEquals("G002", saved.get(0).id);
        assertEquals("5.0", saved.get(0).countString);
        assertEquals("1", text(cart, R.id.activity_shoppongcart_classno_text));
        // 5 t at 325 gives 1625.
        assertEquals("¥1,625.0000", text(cart, R.id.activity_shoppongcart_amount_text));
    }

    @Test
    public void favouritesLoadMoreAndAddToCart() {
        SubTab subTab = openOrders();
        ActivityForStoreup favourites = tab(subTab, R.id.collect_folder, "收藏夹");
        ListView list = list(favourites, R.id.activity_favorite_mainlist);
        waitUntil(() -> rows(list) == 10);
        loadMore(list);
        // There are 11 favourites: the first page holds 10 and load-more adds the 11th.
        waitUntil(() -> rows(list) == 11);
        assertEquals("普通硅酸盐水泥 P.O 42.5 散装", rowName(list, 11));

        // The cart already holds another goods as its first row.
        List<VOForInventory> start = new ArrayList<>();
        VOForInventory other = new VOForInventory();
        other.id = "G013";
        other.count = 4;
        start.add(other);
        // Seeding the cart first shows that adding from favourites appends to the lines already
        // there instead of replacing them.
        ShoppingTrolley.writeShoppingCart(favourites, start);

        // The right title button opens the editable favourites list, which holds one child view
        // for each of the 11 favourites.
        favourites.findViewById(R.id.title_rightbutton).performClick();
        ViewGroup rows = (ViewGroup) favourites.findViewById(R.id.activity_editable_favorite_mainlist);
        assertEquals(11, rows.getChildCount());
        BodyForStoreupComp first = (BodyForStoreupComp) rows.getChildAt(0);
        // Only checked rows are added, each with its own amount.
        first.setChecked(true);
        first.setAmount("2");
        favourites.findViewById(R.id.activity_editable_favorite_addtocart_button).performClick();
        toast("成功添加入购物车");

        List<VOForInventory> saved = cart();
        assertEquals(2, saved.size());
        // G013 keeps its count of 4, and G001 is appended as the second line with 2.
        assertEquals(4f, saved.get(0).count, 0f);
        assertEquals("G001", saved.get(1).id);
        assertEquals("2.0", saved.get(1).countString);
    }

    @Test
    public void favouritesAreBoughtAndRemoved() {
        // dealer1 keeps a goods the maker does not price for it among its favourites.
        server.table("favourites").add(0, DealerServer.map("customerid", "C001", "goodsid", "G012"));
        ActivityForStoreup favourites = tab(openOrders(), R.id.collect_folder, "收藏夹");
        ListView list = list(favourites, R.id.activity_favorite_mainlist);
        waitUntil(() -> rows(list) == 10 && iconShown(list, 10));
        favourites.findViewById(R.id.title_rightbutton).performClick();
        ViewGroup rows = (ViewGroup) favourites.findViewById(R.id.activity_editable_favorite_mainlist);
        BodyForStoreupComp unpriced = (BodyForStoreupComp) rows.getChildAt(0);
        BodyForStoreupComp second = (BodyForStoreupComp) rows.getChildAt(1);
        unpriced.setChecked(true);
        unpriced.setAmount("4");
        second.setChecked(true);
        second.setAmount("2");
        // Buy now passes the checked rows straight to the confirm screen in list order with their
        // amounts, the unpriced G012 included.
        favourites.findViewById(R.id.activity_editable_favorite_buy_button).performClick();
        ActivityForConfirm confirm = launch(nextStarted(favourites, ActivityForConfirm.class));
        List<BodyForOrderInventory> lines = all(confirm, BodyForOrderInventory.class);
        assertEquals("4", lines.get(0).getAmount());
        assertEquals("2", lines.get(1).getAmount());

        // With only G012 still checked, remove deletes that favourite alone and G001 stays.
        second.setChecked(false);
        favourites.findViewById(R.id.activity_editable_favorite_remove_button).performClick();
        toast("取消收藏成功");
        assertNull(favourite("G012"));
        assertNotNull(favourite("G001"));
        // After the removal the list reloads, and G001 is its first row again.
        waitUntil(() -> list.getVisibility() == View.VISIBLE && "复合硅酸盐水泥 P.C 32.5R 袋装".equals(rowName(list, 1)));
    }

    @Test
    public void goodsWithoutPriceStayOutOfTheCart() {
        ActivityForInventory screen = categories(openOrders());
        ListView list = list(screen, R.id.activity_commoditylist_mainlist);
        loadMore(list);
        waitUntil(() -> rows(list) == 12);
        // Row 12 is on the second page and is the goods this customer has no price for.
        ActivityForInventoryDetail detail = detail(screen, R.id.activity_commoditylist_mainlist, 12);
        assertEquals("参考价:无价格", text(detail, R.id.activity_commoditydetail_price));
        addToCart(detail, "1");
        toast("没有价格，添加失败");
        // The refused add leaves nothing saved in the cart.
        assertTrue(cart().isEmpty());
    }

    @Test
    public void emptyCartShowsItsText() {
        ActivityForShoppingTrolley cart = tab(openOrders(), R.id.shopping_car, "购物车");
        assertEquals(View.VISIBLE, cart.findViewById(R.id.activity_shoppingcart_nodata_text).getVisibility());
        // An empty cart hides the checkout button and shows its no-data text.
        assertEquals(View.INVISIBLE, cart.findViewById(R.id.title_rightbutton).getVisibility());
    }

    /** The server's icon answer, given late as over a slow network; `missing` icons have no content. */
    private void icons(int delay, String... missing) {
        // Each missing goods is pointed at icon I09.
        for (String goods : missing) {
            server.row("goods", "id", goods).put("iconid", "I09");
        }
        // I09 is added with no content key, so answers for it carry a null content.
        server.table("goods_icons").add(DealerServer.map("iconid", "I09"));
        // Replaces the getCommodityIcon handler: after sleeping delay ms it answers flag 0 with
        // the content of the icon whose iconid matches the request's id.
        server.on("getCommodityIcon", req -> {
            Thread.sleep(delay);
            return DealerServer.map("flag", "0", "content", server.row("goods_icons", "iconid", req.get("id")).get("content"));
        });
    }

    @Test
    public void categoryIconsGoOnPastAFailedAndAMissingIcon() {
        // G002 gets the empty icon, so row 2 must end up without a bitmap.
        icons(0, "G002");
        boolean[] failed = {false};
        // Replaces the handler that icons set, keeping its lookup but throwing on the very first
        // request.
        server.on("getCommodityIcon", req -> {
            if (!failed[0]) {
                failed[0] = true;
                throw new IllegalStateException("network down");
            }
            return DealerServer.map("flag", "0", "content", server.row("goods_icons", "iconid", req.get("id")).get("content"));
        });
        ActivityForInventory screen = categories(openOrders());
        ListView list = list(screen, R.id.activity_commoditylist_mainlist);
        // Waits for that failure before loading more, so it has struck during the first page.
        waitUntil(() -> failed[0]);
        loadMore(list);
        // Icons on the first and last rows show that loading went on past the failed request and
        // the empty icon.
        waitUntil(() -> rows(list) == 12 && iconShown(list, 1) && iconShown(list, 12));
        assertFalse(iconShown(list, 2));
    }

    @Test
    public void searchShowsEveryFoundGoodsWithItsIcon() {
        // Every icon answer takes 300 ms, long enough for the second search to start while icons
        // of the first are still on their way.
        icons(300);
        // The search screen is launched directly, so the session comes from login and not from the
        // tab host.
        login("dealer1", "pass1");
        // Both extras the screen reads, commoditylist and condition, are given empty here.
        ActivityForInventoryQuery screen = launch(new Intent(RuntimeEnvironment.getApplication(), ActivityForInventoryQuery.class)
                .putExtra("commoditylist", new ArrayList<VOForInventory>()).putExtra("condition", ""));
        ListView list = list(screen, R.id.activity_search_commodity_mainlist);
        EditText box = (EditText) screen.findViewById(R.id.searchbar_edittext);
        box.requestFocus();
        box.setText("袋装");
        // onEditorAction with IME_NULL runs the search, as the Enter key would.
        box.onEditorAction(EditorInfo.IME_NULL);
        // All 12 packed goods match.
        waitUntil(() -> rows(list) == 12);
        assertEquals("复合硅酸盐水泥 P.C 32.5R 袋装", rowName(list, 1));
        // a new search while the first row's icon is on its way
        box.setText("散装");
        box.onEditorAction(EditorInfo.IME_NULL);
        // Both bulk goods must get their icons even though answers for the earlier search were
        // still arriving.
        waitUntil(() -> list.getVisibility() == View.VISIBLE && rows(list) == 2 && iconShown(list, 1) && iconShown(list, 2));
        assertEquals("普通硅酸盐水泥 P.O 42.5 散装", rowName(list, 1));
    }

    @Test
    public void goodsDetailTakesAnEmptyStockAndAmount() {
        // An empty stock string must read as none on the detail screen.
        server.row("goods_stock", "goodsid", "G001").put("stock", "");
        ActivityForInventoryDetail detail = detail(categories(openOrders()), R.id.activity_commoditylist_mainlist, 1);
        assertEquals("库存:无", text(detail, R.id.activity_commoditydetail_stock));
        // An empty amount makes the add fail with a toast, and nothing is saved.
        addToCart(detail, "");
        toast("加入购物车失败");
        assertTrue(cart().isEmpty());
    }

    @Test
    public void cartOfFractionsChecksOutAndEmptiesOnResume() {
        SubTab subTab = openOrders();
        List<VOForInventory> start = new ArrayList<>();
        // Two goods of 0.4 t each at 315: checkout has to go through with fractional counts.
        for (String id : new String[] {"G001", "G002"}) {
            VOForInventory goods = new VOForInventory();
            goods.id = id;
            goods.price = "315";
            goods.currency = "¥";
            goods.count = 0.4f;
            start.add(goods);
        }
        ShoppingTrolley.writeShoppingCart(subTab, start);
        // tabController hands back the controller, so the test can drive pause, resume and destroy
        // itself.
        ActivityController<ActivityForShoppingTrolley> tab = tabController(subTab, "购物车");
        ActivityForShoppingTrolley cart = tab.get();
        cart.findViewById(R.id.title_rightbutton).performClick();
        nextStarted(cart, ActivityForConfirm.class);

        // emptied by the order's submission
        ShoppingTrolley.writeShoppingCart(cart, new ArrayList<VOForInventory>());
        // A pause and resume makes the screen read the cart again, so it shows no rows and a
        // 0.0000 total with no currency sign.
        tab.pause().resume();
        assertEquals(0, ((ViewGroup) cart.findViewById(R.id.activity_shoppingcart_mainlist)).getChildCount());
        assertEquals("0.0000", text(cart, R.id.activity_shoppongcart_amount_text));

        // App keeps a list of open activities; the cart screen is in it while alive and leaves it
        // when destroyed.
        List<Activity> open = ((App) cart.getApplication()).getActivityList();
        assertTrue(open.contains(cart));
        tab.pause().stop().destroy();
        assertFalse(open.contains(cart));
    }

    @Test
    public void favouriteIconsGoOnPastAMissingOneAndARefresh() {
        // Icons take 300 ms to arrive, and G002's icon has no content.
        icons(300, "G002");
        ActivityForStoreup favourites = tab(openOrders(), R.id.collect_folder, "收藏夹");
        ListView list = list(favourites, R.id.activity_favorite_mainlist);
        waitUntil(() -> rows(list) == 10);
        // pulled while the first row's icon is on its way
        pullDown(list);
        // After the refresh the first page is back and its last icon arrives; row 1 still has a
        // bitmap while row 2 has none.
        waitUntil(() -> rows(list) == 10 && iconShown(list, 10));
        assertTrue(iconShown(list, 1));
        assertFalse(iconShown(list, 2));
    }

    @Test
    public void favouritesWithoutStockOrPriceGoIntoTheCart() {
        // G012, which has no price, goes first, and G001 gets an empty stock; both rows are
        // checked with their default amounts.
        server.table("favourites").add(0, DealerServer.map("customerid", "C001", "goodsid", "G012"));
        server.row("goods_stock", "goodsid", "G001").put("stock", "");
        SubTab subTab = openOrders();
        ActivityForStoreup favourites = tab(subTab, R.id.collect_folder, "收藏夹");
        ListView list = list(favourites, R.id.activity_favorite_mainlist);
        waitUntil(() -> rows(list) == 10);
        favourites.findViewById(R.id.title_rightbutton).performClick();
        ViewGroup rows = (ViewGroup) favourites.findViewById(R.id.activity_editable_favorite_mainlist);
        ((BodyForStoreupComp) rows.getChildAt(0)).setChecked(true);
        ((BodyForStoreupComp) rows.getChildAt(1)).setChecked(true);
        favourites.findViewById(R.id.activity_editable_favorite_addtocart_button).performClick();
        // Both goods go into the cart, with a toast saying some lack stock.
        toast("部分商品库存不足，加入购物车成功");

        ActivityForShoppingTrolley cart = tab(subTab, R.id.shopping_car, "购物车");
        assertEquals("2", text(cart, R.id.activity_shoppongcart_classno_text));
        // Only G001 has a price, 315 at an amount of 1, so the total is 315 while the kinds count
        // is 2.
        assertEquals("¥315.0000", text(cart, R.id.activity_shoppongcart_amount_text));
    }

    @Test
    public void countBadgeFollowsItsBroadcast() {
        SubTab subTab = openOrders();
        // The badge takes its number from client_preferences under product_count, and commit
        // writes it before the broadcast is sent.
        subTab.getSharedPreferences("client_preferences", Context.MODE_PRIVATE).edit().putInt("product_count", 3).commit();
        // The commodity_count broadcast makes the tab host read the count again and show the
        // badge.
        subTab.sendBroadcast(new Intent("commodity_count"));
        TextView badge = (TextView) subTab.findViewById(R.id.product_count);
        waitUntil(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals("3", badge.getText().toString());
    }

    @Test
    public void customerCardsPassOverACardWithoutFlag() {
        // A card whose bank flag is never set.
        BankCardInfo unflagged = new BankCardInfo();
        BankCardInfo customers = new BankCardInfo();
        customers.setBankflag("CUST");
        App app = (App) RuntimeEnvironment.getApplication();
        app.setM_bankcardinfo(Arrays.asList(unflagged, customers));
        // getCustbankinfo keeps only the card flagged CUST and passes over the unflagged one.
        assertEquals(Arrays.asList(customers), app.getCustbankinfo());
    }
}
