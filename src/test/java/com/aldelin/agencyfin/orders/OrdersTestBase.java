package com.aldelin.agencyfin.orders;

import android.app.Activity;

import com.app.hs.activity.MainPageActivity;
import com.app.hs.activity.receipt.ButtomNavigationActivity;
import com.example.agencyfin.AppTestBase;
import com.example.agencyfin.R;

/** The way into the orders screens: the home page's "my orders" tile and SubTab's tabs. */
public abstract class OrdersTestBase extends AppTestBase {

    /** Logs in as dealer1 and opens the home page's "my orders" tile. */
    protected SubTab openOrders() {
        ButtomNavigationActivity nav = launch(login("dealer1", "pass1"));
        MainPageActivity home = openTab(nav, "首页");
        home.findViewById(R.id.main_my_order).performClick();
        return launch(nextStarted(home, SubTab.class));
    }

    /** Taps a tab's button of the "my orders" screen and starts its content. */
    protected static <T extends Activity> T tab(SubTab subTab, int button, String tag) {
        subTab.findViewById(button).performClick();
        return openTab(subTab, tag);
    }
}
