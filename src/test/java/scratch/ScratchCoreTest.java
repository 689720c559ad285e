package scratch;

import android.widget.TabHost;
import com.app.hs.activity.receipt.ButtomNavigationActivity;
import com.example.agencyfin.AppTestBase;
import org.junit.Test;

public class ScratchCoreTest extends AppTestBase {
	@Test
	public void dbg() {
		ButtomNavigationActivity main = launch(login("dealer1", "pass1"));
		TabHost th = (TabHost) main.findViewById(android.R.id.tabhost);
		System.out.println("DBG tag=" + th.getCurrentTabTag() + " view=" + th.getCurrentView() + " act=" + main.getCurrentActivity()
			+ " lam=" + main.getLocalActivityManager().getActivity("首页") + " content=" + th.getTabContentView().getChildCount());
	}
}
