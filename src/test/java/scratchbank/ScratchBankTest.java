package scratchbank;

import android.app.TabActivity;
import com.example.agencyfin.AppTestBase;
import org.junit.Test;

public class ScratchBankTest extends AppTestBase {
    @Test
    public void nav() {
        TabActivity nav = launch(login("dealer1", "pass1"));
        System.out.println("NAV current=" + nav.getCurrentActivity() + " tab=" + nav.getTabHost().getCurrentTab()
            + " tag=" + nav.getTabHost().getCurrentTabTag() + " child=" + nav.getLocalActivityManager().getActivity("首页") + " count=" + nav.getTabHost().getTabWidget().getTabCount()
            + " finishing=" + nav.isFinishing() + " host=" + nav.getTabHost() + " found=" + nav.findViewById(android.R.id.tabhost));
        android.view.View v = nav.getTabHost();
        while (v != null) { System.out.println("NAV up " + v); v = v.getParent() instanceof android.view.View ? (android.view.View) v.getParent() : null; }
        new Throwable().printStackTrace();
    }
}
