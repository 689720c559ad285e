package com.aldelin.agencyfin.orders;
import android.widget.TabHost;
import com.app.hs.activity.receipt.ButtomNavigationActivity;
import com.example.agencyfin.AppTestBase;
import org.junit.Test;
public class Orders2DebugTest extends AppTestBase {
    @Test
    public void debug() {
        ButtomNavigationActivity nav = launch(login("dealer1", "pass1"));
        TabHost th = (TabHost) nav.findViewById(android.R.id.tabhost);
        System.out.println("DBG current=" + nav.getLocalActivityManager().getCurrentId() + " " + nav.getLocalActivityManager().getCurrentActivity()
            + " tab=" + th.getCurrentTab() + " count=" + th.getTabWidget().getTabCount() + " title=" + ((android.widget.TextView)nav.findViewById(com.example.agencyfin.R.id.include_title).findViewById(com.example.agencyfin.R.id.title_name)).getText() + " content=" + th.getTabContentView().getChildCount() + " cls=" + nav.getClass() + " tabs=" + ((android.view.ViewGroup)nav.findViewById(android.R.id.tabs)).getChildCount() + " same=" + (th.getTabWidget()==nav.findViewById(android.R.id.tabs)) + " tag=" + th.getCurrentTabTag() + " home=" + nav.getLocalActivityManager().getActivity("首页"));
    }
}
