/*
 * Tests paying into the advances and cement accounts with a bound bank card, choosing and
 * unbinding cards, and binding a new card, all reached from the home page's transfer tile.
 * openTransfer fills the fields that returnToTransfer and balance depend on, so each test must
 * call it first. pay steps through the amount, the agreement and the password dialog until
 * ShowBankResult opens, and confirm then submits the SMS code there. Outcomes are checked both on
 * screen and in the server's cards and payments tables. A network failure is simulated by pointing
 * CommonServers at a closed local port, then back at the server.
 */
package com.app.hs.activity.bank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.app.hs.activity.BindBankCardAvtivity;
import com.app.hs.activity.BuyAdvancedReceivedActivity;
import com.app.hs.activity.BuyCementActivity;
import com.app.hs.activity.ChooseBankActivity;
import com.app.hs.activity.FinishBankInfoActivity;
import com.app.hs.activity.MainPageActivity;
import com.app.hs.activity.MyTransferAccountActivity;
import com.app.hs.activity.ShowBankResult;
import com.app.hs.activity.ShowProtocolActivity;
import com.app.hs.activity.receipt.ButtomNavigationActivity;
import com.app.hs.activity.receipt.MyIncomeActivity;
import com.app.hs.util.httputil.inter.CommonServers;
import com.example.agencyfin.AppTestBase;
import com.example.agencyfin.R;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Card payments, bound cards and binding a card, from the home page's "my transfer" tile. */
public class BankTest extends AppTestBase {

    private ButtomNavigationActivity nav;
    private MainPageActivity home;
    private MyTransferAccountActivity transfer;
    /**
     * The tab's controller lets returnToTransfer pause and resume the tab as if a screen it
     * started had closed.
     */
    private ActivityController<Activity> tab;
    /**
     * Kept so a test can later take the result screen through stop and destroy.
     */
    private ActivityController<ShowBankResult> resultScreen;

    /** Logs in, opens the home page's "my transfer" tile and its tab ("1" advances, "2" cement). */
    private Activity openTransfer(String user, String password, String tag) {
        nav = launch(login(user, password));
        home = openTab(nav, "首页");
        home.findViewById(R.id.main_my_transfer).performClick();
        transfer = launch(nextStarted(home, MyTransferAccountActivity.class));
        tab = tabController(transfer, tag);
        return tab.get();
    }

    /** Comes back to the transfer screen, as after closing a screen it started. */
    private Activity returnToTransfer() {
        // Pausing and then resuming re-runs the tab's resume path. That is what makes the pay
        // screen show the newly bound, chosen or unbound card in these tests.
        tab.pause().resume();
        return tab.get();
    }

    /** A balance as the home page's "my advances" tile shows it. */
    private String balance(int id) {
        // Relies on home being set by openTransfer. Both the advances and the cement balance are
        // read from tab "1" of the income screen.
        home.findViewById(R.id.main_my_adv_receive).performClick();
        MyIncomeActivity income = launch(nextStarted(home, MyIncomeActivity.class));
        Activity advanced = openTab(income, "1");
        // The text stays empty until the server answers, so any non-empty text counts as loaded.
        waitUntil(() -> text(advanced, id).length() > 0);
        return text(advanced, id);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void type(View root, int id, String value) {
        ((EditText) root.findViewById(id)).setText(value);
    }

    private static void click(View root, int id) {
        root.findViewById(id).performClick();
    }

    private static String toastAfter(Runnable action) {
        // Resetting first makes sure the toast returned comes from this action, not an earlier
        // one.
        ShadowToast.reset();
        action.run();
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    private static Dialog dialog() {
        // A closed dialog stays the latest until another is shown, so callers also check isShowing
        // or the dialog's message.
        return ShadowDialog.getLatestDialog();
    }

    private static String message(Dialog dialog) {
        return shadowOf((AlertDialog) dialog).getMessage().toString();
    }

    /** Waits until the pay screen shows a bound card and returns its number. */
    private static String shownCard(Activity pay) {
        // The wait requires both a visible card panel and a filled number, so an empty number is
        // never returned.
        waitUntil(() -> pay.findViewById(R.id.layout_bank_card_info).isShown() && text(pay, R.id.last_card_number).length() > 0);
        return text(pay, R.id.last_card_number);
    }

    private List<Map<String, Object>> cards(String cust, String corp) {
        List<Map<String, Object>> found = new ArrayList<>();
        // rows selects the customer's cards by cubasdoc56, and the loop keeps only those of the
        // given company.
        for (Map<String, Object> card : server.rows("cards", "cubasdoc56", cust)) {
            if (corp.equals(card.get("pk_corp"))) {
                found.add(card);
            }
        }
        return found;
    }

    /** The SMS code the bank stand-in made for the customer's waiting payment. */
    private String smsCode(String cust) {
        for (Map<String, Object> p : server.rows("payments", "cubasdocid", cust)) {
            // Only a payment still in WAIT status has an unused code. Null means none is waiting,
            // which the tests use to tell that a payment has completed.
            if ("WAIT".equals(p.get("status"))) {
                return (String) p.get("code");
            }
        }
        return null;
    }

    /** Amount, agreement, password dialog: on the right password the bank's answer opens ShowBankResult. */
    private ShowBankResult pay(Activity pay, String amount, String password) {
        type(pay.getWindow().getDecorView(), R.id.buy_amounts, amount);
        ((CheckBox) pay.findViewById(R.id.checkboxbtn)).setChecked(true);
        click(pay.getWindow().getDecorView(), R.id.buy_btn);
        // The buy click opens the password dialog, which is then the latest dialog.
        View pw = dialog().getWindow().getDecorView();
        type(pw, R.id.rbankpassword, password);
        click(pw, R.id.next_step_btn1);
        waitUntil(() -> dialog() instanceof AlertDialog && "支付申请提交成功".equals(message(dialog())));
        ((AlertDialog) dialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Built through a stored controller rather than launch, so the test can drive its
        // lifecycle later.
        resultScreen = Robolectric.buildActivity(ShowBankResult.class, nextStarted(pay, ShowBankResult.class)).setup();
        return resultScreen.get();
    }

    /** An address where nothing listens, as when the network is down. */
    private static String unreachable() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            return "http://127.0.0.1:" + socket.getLocalPort();
        }
    }

    private static void waitMillis(long millis) {
        long end = System.currentTimeMillis() + millis;
        // Lets time pass so that something shown late, such as a toast, would appear before
        // absence is asserted.
        waitUntil(() -> System.currentTimeMillis() > end);
    }

    /** Opens the card list from the pay screen. */
    private ListView cardList(Activity pay) {
        click(pay.getWindow().getDecorView(), R.id.layout_bank_card_info);
        return (ListView) launch(nextStarted(pay, ChooseBankActivity.class)).findViewById(R.id.bankcard_list);
    }

    /** Long-presses a card, confirms its unbinding and returns the toast. */
    private static String unbind(ListView cards, int position) {
        // The long-click listener is called directly, with a freshly made row view and the
        // position also passed as the id.
        cards.getOnItemLongClickListener().onItemLongClick(cards, cards.getAdapter().getView(position, null, cards), position, position);
        // The positive button confirms the unbinding, and the toast that follows is returned.
        return toastAfter(() -> ((AlertDialog) dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick());
    }

    private static void confirm(ShowBankResult result, String code) {
        type(result.getWindow().getDecorView(), R.id.certcode, code);
        click(result.getWindow().getDecorView(), R.id.resultOK_btn);
    }

    @Test
    public void bindCardThenBuyAdvancesWithIt() {
        // dealer2 starts with no bound cards.
        Activity pay = openTransfer("dealer2", "pass2", "1");
        assertTrue(pay instanceof BuyAdvancedReceivedActivity);
        View noCard = pay.findViewById(R.id.layout_no_bank_card);
        // The loading dialog must be closed before the no-card state is judged.
        waitUntil(() -> noCard.isShown() && !dialog().isShowing());
        // no cards: the no-card view stays and the cards are not asked for again
        long end = System.currentTimeMillis() + 500;
        waitUntil(() -> System.currentTimeMillis() > end);
        assertFalse(dialog().isShowing());
        assertTrue(noCard.isShown());

        pay.findViewById(R.id.add_bank_card).performClick();
        BindBankCardAvtivity bind = launch(nextStarted(pay, BindBankCardAvtivity.class));
        // Typing the number alone fills the bank name, with no click.
        type(bind.getWindow().getDecorView(), R.id.edittext_bank_card_number, "6225880123456783");
        assertEquals("招商银行", text(bind, R.id.card_name));
        click(bind.getWindow().getDecorView(), R.id.next_step_btn);
        FinishBankInfoActivity info = launch(nextStarted(bind, FinishBankInfoActivity.class));
        View form = info.getWindow().getDecorView();
        type(form, R.id.user_name, "李华");
        type(form, R.id.id_number, "330106198505055678");
        type(form, R.id.phone_number, "13905710022");
        click(form, R.id.checkboxbtn);
        click(form, R.id.next_step_btn);
        View pw = dialog().getWindow().getDecorView();
        type(pw, R.id.bankpassword1, "246810");
        type(pw, R.id.bankpassword2, "246810");
        click(pw, R.id.next_step_btn);
        // Binding writes exactly one card for customer B002 under company 1002, in RMB.
        waitUntil(() -> dialog() instanceof AlertDialog && "绑定成功".equals(message(dialog())));
        assertEquals(1, cards("B002", "1002").size());
        assertEquals("人民币", cards("B002", "1002").get(0).get("curtypename"));

        tabController(transfer, "2"); // the cement tab seen meanwhile leaves the payment for advances
        pay = returnToTransfer();
        // Back on the pay screen, the card just bound is the one shown.
        assertEquals("6225880123456783", shownCard(pay));
        assertEquals("招商银行", text(pay, R.id.current_bank_name));
        ShowBankResult result = pay(pay, "100", "246810");
        assertEquals("100元", text(result, R.id.Amt));
        // The code is taken from the server's waiting payment, as a user would read it from an
        // SMS.
        confirm(result, smsCode("B002"));
        waitUntil(() -> dialog() instanceof AlertDialog && "支付成功".equals(message(dialog())));
        // A confirmed payment leaves nothing in WAIT status.
        assertNull(smsCode("B002"));
        // 18100.00 is the advances balance expected after the 100 paid.
        assertEquals("18100.00", balance(R.id.advances_balance));
    }

    @Test
    public void chooseAndUnbindCards() {
        Activity pay = openTransfer("dealer1", "pass1", "1");
        // dealer1 has two cards, and the first is shown by default.
        assertEquals("6228480012345678903", shownCard(pay));
        click(pay.getWindow().getDecorView(), R.id.layout_bank_card_info);
        ChooseBankActivity choose = launch(nextStarted(pay, ChooseBankActivity.class));
        ListView list = (ListView) choose.findViewById(R.id.bankcard_list);
        assertEquals(2, list.getAdapter().getCount());
        // Row 0's view is passed as the convert view, so this checks that a recycled row shows row
        // 1's number and not the stale one.
        View recycled = list.getAdapter().getView(1, list.getAdapter().getView(0, null, list), list);
        assertEquals("6217000098765432107", ((TextView) recycled.findViewById(R.id.last_card_number)).getText().toString());
        // Choosing a row finishes the list and makes that card the one shown on return.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertTrue(choose.isFinishing());
        assertEquals("6217000098765432107", shownCard(returnToTransfer()));

        click(pay.getWindow().getDecorView(), R.id.layout_bank_card_info);
        ChooseBankActivity unbind = launch(nextStarted(pay, ChooseBankActivity.class));
        ListView cards = (ListView) unbind.findViewById(R.id.bankcard_list);
        // Row 1 is the card chosen just before. After it is unbound, the pay screen falls back to
        // the remaining first card.
        cards.getOnItemLongClickListener().onItemLongClick(cards, cards.getAdapter().getView(1, null, cards), 1, 1);
        assertEquals("解除绑定提交成功", toastAfter(() ->
                ((AlertDialog) dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick()));
        assertTrue(unbind.isFinishing());
        // One card remains for B001 in company 1001.
        assertEquals(1, cards("B001", "1001").size());
        assertEquals("6228480012345678903", shownCard(returnToTransfer()));
    }

    @Test
    public void buyCementChecksPasswordAndCode() throws Exception {
        Activity pay = openTransfer("dealer1", "pass1", "2");
        assertTrue(pay instanceof BuyCementActivity);
        shownCard(pay);
        View root = pay.getWindow().getDecorView();
        click(root, R.id.protocol);
        // The protocol link starts ShowProtocolActivity with the cement agreement's name.
        assertEquals("购买水泥款协议", nextStarted(pay, ShowProtocolActivity.class).getStringExtra("protocol_name"));
        assertEquals("同意<<购买水泥款协议>>", text(pay, R.id.protocol));

        // The checks run in order: an empty amount is reported first, then an unticked agreement.
        assertEquals("金额不能为空!", toastAfter(() -> click(root, R.id.buy_btn)));
        type(root, R.id.buy_amounts, "50");
        ((CheckBox) pay.findViewById(R.id.checkboxbtn)).setChecked(false);
        assertEquals("请同意购买水泥款协议", toastAfter(() -> click(root, R.id.buy_btn)));
        ((CheckBox) pay.findViewById(R.id.checkboxbtn)).setChecked(true);
        click(root, R.id.buy_btn);
        View pw = dialog().getWindow().getDecorView();
        type(pw, R.id.rbankpassword, "000000");
        // A wrong card password is rejected before any payment is created.
        assertEquals("密码输入不正确", toastAfter(() -> click(pw, R.id.next_step_btn1)));
        assertTrue(server.table("payments").isEmpty());

        // 50.5 is accepted as an amount with decimals.
        ShowBankResult result = pay(pay, "50.5", "123456");
        assertEquals("购买水泥款", text(result, R.id.AccAbs));
        // A code made of one space counts as empty.
        assertEquals("验证码不能为空", toastAfter(() -> confirm(result, " ")));
        // Picks a code that must differ from the real one, whichever that is.
        String wrong = smsCode("B001").equals("000000") ? "111111" : "000000";
        ShadowToast.reset();
        confirm(result, wrong);
        // the screen tells the wrong code apart and asks for a new one
        waitUntil(() -> ShadowToast.showedToast("请等待验证码并再次输入"));
        assertTrue(ShadowToast.showedToast("提交失败验证码输入错误,已重新发送!"));
        // The wrong code made the server create a second payment with a fresh code.
        assertEquals(2, server.table("payments").size());
        // with the network down the failure is told once, and no new code is asked for
        CommonServers.setServerAddress(result, unreachable());
        assertEquals("提交失败", toastAfter(() -> confirm(result, smsCode("B001"))));
        waitMillis(500);
        // Only the single failure toast appeared in the half second that followed.
        assertEquals(1, ShadowToast.shownToastCount());
        CommonServers.setServerAddress(result, server.address());
        confirm(result, smsCode("B001"));
        waitUntil(() -> dialog() instanceof AlertDialog && "支付成功".equals(message(dialog())));
        // Once the result screen is destroyed, it must no longer observe the SMS content URI.
        resultScreen.pause().stop().destroy();
        assertTrue(shadowOf(result.getContentResolver()).getContentObservers(Uri.parse("content://sms/")).isEmpty());
        // 52050.50 is the cement balance expected after the 50.5 paid.
        assertEquals("52050.50", balance(R.id.cement_balance));
    }

    @Test
    public void chosenCardOutlivesOtherCardsGoing() throws Exception {
        // a card index saved with a longer list than this customer has now
        RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit().putInt("BankIndex", 3).commit();
        Activity pay = openTransfer("dealer1", "pass1", "2");
        // Even with a saved index beyond the two cards, a card is still shown, here the second
        // one.
        assertEquals("6217000098765432107", shownCard(pay));
        assertEquals("6217000098765432107", shownCard(returnToTransfer()));

        // Copying the first card's row keeps its customer and company, so only the account code
        // differs.
        Map<String, Object> third = new HashMap<>(cards("B001", "1001").get(0));
        third.put("accountcode", "NjIyNTg4MDEyMzQ1Njc4Mw=="); // 6225880123456783
        server.table("cards").add(third);
        returnToTransfer();
        // After the refresh, the added card becomes the shown one.
        waitUntil(() -> "6225880123456783".equals(text(pay, R.id.last_card_number)));
        ListView cards = cardList(pay);
        // Choosing row 1 makes the second card the chosen one again.
        cards.performItemClick(cards.getAdapter().getView(1, null, cards), 1, 1);
        assertEquals("6217000098765432107", shownCard(returnToTransfer()));
        // unbinding a card before the chosen one keeps the chosen one
        assertEquals("解除绑定提交成功", unbind(cardList(pay), 0));
        assertEquals("6217000098765432107", shownCard(returnToTransfer()));
        // a failed unbind and back keep it too
        ListView left = cardList(pay);
        CommonServers.setServerAddress(pay, unreachable());
        // With the server unreachable, the unbind reports failure.
        assertEquals("解除绑定提交失败", unbind(left, 1));
        CommonServers.setServerAddress(pay, server.address());
        ((Activity) left.getContext()).onBackPressed();
        assertEquals("6217000098765432107", shownCard(returnToTransfer()));
    }

    @Test
    public void bindScreensCheckTheirFields() throws Exception {
        Activity pay = openTransfer("dealer2", "pass2", "1");
        waitUntil(() -> pay.findViewById(R.id.layout_no_bank_card).isShown());
        pay.findViewById(R.id.add_bank_card).performClick();
        BindBankCardAvtivity bind = launch(nextStarted(pay, BindBankCardAvtivity.class));
        View card = bind.getWindow().getDecorView();
        // The card number checks run in order: empty, wrong length, then a number that fails
        // validation.
        assertEquals("银行卡号不能为空", toastAfter(() -> click(card, R.id.next_step_btn)));
        type(card, R.id.edittext_bank_card_number, "62258801234567830000");
        // A 20-digit number gets the length message.
        assertEquals("银行卡号长度为19位", toastAfter(() -> click(card, R.id.next_step_btn)));
        type(card, R.id.edittext_bank_card_number, "6225880123456784");
        // This number differs from the accepted one only in its last digit and is rejected.
        assertEquals("卡号输入有误，请检查", toastAfter(() -> click(card, R.id.next_step_btn)));
        type(card, R.id.edittext_bank_card_number, "6225880123456783");
        click(card, R.id.next_step_btn);

        FinishBankInfoActivity info = launch(nextStarted(bind, FinishBankInfoActivity.class));
        View form = info.getWindow().getDecorView();
        // Next stays disabled until the agreement box is clicked.
        assertFalse(form.findViewById(R.id.next_step_btn).isEnabled());
        click(form, R.id.checkboxbtn);
        assertEquals("您还没有输入姓名", toastAfter(() -> click(form, R.id.next_step_btn)));
        type(form, R.id.user_name, "李华");
        assertEquals("您还没有输入身份证号", toastAfter(() -> click(form, R.id.next_step_btn)));
        // A 17-character ID number is refused as the wrong length; the 18-character one that
        // follows passes.
        type(form, R.id.id_number, "33010619850505567");
        assertEquals("身份证号长度不正确", toastAfter(() -> click(form, R.id.next_step_btn)));
        type(form, R.id.id_number, "330106198505055678");
        assertEquals("您还没有输入手机号码", toastAfter(() -> click(form, R.id.next_step_btn)));
        // A 10-digit phone number is refused; the 11-digit one that follows passes.
        type(form, R.id.phone_number, "1390571002");
        assertEquals("不是有效的手机号码", toastAfter(() -> click(form, R.id.next_step_btn)));
        type(form, R.id.phone_number, "13905710022");

        // Each row holds the first password, the second password and the expected toast: five
        // digits fail the length check, then two different entries fail as a mismatch.
        String[][] passwords = {{"24681", "24681", "数字密码必须为6位"}, {"246810", "246811", "密码输入不一致"}};
        for (String[] p : passwords) {
            click(form, R.id.next_step_btn);
            View pw = dialog().getWindow().getDecorView();
            type(pw, R.id.bankpassword1, p[0]);
            type(pw, R.id.bankpassword2, p[1]);
            assertEquals(p[2], toastAfter(() -> click(pw, R.id.next_step_btn)));
        }
        // a bind that cannot reach the server says it failed
        CommonServers.setServerAddress(info, unreachable());
        click(form, R.id.next_step_btn);
        View pw = dialog().getWindow().getDecorView();
        type(pw, R.id.bankpassword1, "246810");
        type(pw, R.id.bankpassword2, "246810");
        click(pw, R.id.next_step_btn);
        waitUntil(() -> dialog() instanceof AlertDialog && "绑定失败".equals(message(dialog())));
        // A failed bind leaves no card for B002 in company 1002.
        assertTrue(cards("B002", "1002").isEmpty());
    }
}
