package scratchorders1;
import android.widget.TabHost;
import com.app.hs.activity.receipt.ButtomNavigationActivity;
import com.example.agencyfin.AppTestBase;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
@Config(shadows = ProbeOrders1Test.RealTabHost.class)
public class ProbeOrders1Test extends AppTestBase {
    @Implements(TabHost.class)
    public static class RealTabHost extends org.robolectric.shadows.ShadowViewGroup {}
    @Test public void probe() {
        ButtomNavigationActivity nav = launch(login("dealer1", "pass1"));
        waitUntil(() -> true);
        System.out.println("PROBE cur=" + nav.getCurrentActivity() + " tab=" + nav.getTabHost().getCurrentTab() + " view=" + nav.getTabHost().getCurrentView()
            + " la=" + nav.getLocalActivityManager().getActivity("首页"));
        nav.getCurrentActivity().findViewById(com.example.agencyfin.R.id.main_my_order).performClick();
        android.content.Intent i = nextStarted(nav.getCurrentActivity(), com.aldelin.agencyfin.orders.SubTab.class);
        com.aldelin.agencyfin.orders.SubTab st = launch(i);
        st.findViewById(com.example.agencyfin.R.id.comm_classification).performClick();
        System.out.println("PROBE2 " + st.getCurrentActivity() + " parent=" + st.getCurrentActivity().getParent());
    }
}
