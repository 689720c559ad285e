/*
 * Gives orders tests one shared way into the "my orders" screen and its tabs. openOrders logs in
 * and switches the bottom navigation to the home tab. It then taps the orders tile and launches
 * the SubTab activity that the tap started. tab taps one of SubTab's buttons and then opens that
 * tab's content by tag. The all helpers walk a view tree depth first, so tests can collect widgets
 * of one type that have no ids.
 */
package com.aldelin.agencyfin.orders;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.app.hs.activity.MainPageActivity;
import com.app.hs.activity.receipt.ButtomNavigationActivity;
import com.example.agencyfin.AppTestBase;
import com.example.agencyfin.R;

import java.util.ArrayList;
import java.util.List;

/** The way into the orders screens: the home page's "my orders" tile and SubTab's tabs. */
public abstract class OrdersTestBase extends AppTestBase {

    /** Logs in as dealer1 and opens the home page's "my orders" tile. */
    protected SubTab openOrders() {
        ButtomNavigationActivity nav = launch(login("dealer1", "pass1"));
        MainPageActivity home = openTab(nav, "首页");
        home.findViewById(R.id.main_my_order).performClick();
        // The tile click only starts an intent; the SubTab returned is built from the intent that
        // home started, so the click must come first.
        return launch(nextStarted(home, SubTab.class));
    }

    /** Taps a tab's button of the "my orders" screen and starts its content. */
    protected static <T extends Activity> T tab(SubTab subTab, int button, String tag) {
        // The button click comes before openTab, so the tab with this tag is the one just
        // selected.
        subTab.findViewById(button).performClick();
        return openTab(subTab, tag);
    }

    /** The views of this type on the screen, in layout order. */
    @SuppressWarnings("unchecked")
    protected static <T extends View> List<T> all(View root, Class<T> type, List<T> found) {
        // The root is tested before its children, so a matching parent comes before its matching
        // descendants in the list.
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

    protected static <T extends View> List<T> all(Activity screen, Class<T> type) {
        // Starting at the decor view also reaches views outside the content layout, such as a
        // title bar.
        return all(screen.getWindow().getDecorView(), type, new ArrayList<>());
    }
}
