package scratchnet;
import android.app.TabActivity;
import com.example.agencyfin.AppTestBase;
import org.junit.Test;
public class ScratchNetTest extends AppTestBase {
	@Test public void t() throws Exception {
		android.content.Intent i = login("dealer1", "pass1");
		org.robolectric.android.controller.ActivityController<com.app.hs.activity.receipt.ButtomNavigationActivity> c = org.robolectric.Robolectric.buildActivity(com.app.hs.activity.receipt.ButtomNavigationActivity.class, i);
		c.create();
		TabActivity nav = c.get();
		java.lang.reflect.Field f = TabActivity.class.getDeclaredField("mTabHost"); f.setAccessible(true);
		System.out.println("XX after create mTabHost=" + f.get(nav) + " cur=" + nav.getCurrentActivity()+ " lam=" + nav.getLocalActivityManager());
		c.start().postCreate(null).resume().visible();
		System.out.println("XX after resume mTabHost=" + f.get(nav) + " cur=" + nav.getCurrentActivity());
	}
}
