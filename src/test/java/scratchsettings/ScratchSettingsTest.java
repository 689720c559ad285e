package scratchsettings;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import com.app.hs.activity.receipt.ButtomNavigationActivity;
import com.example.agencyfin.AppTestBase;
import org.junit.Test;
import org.robolectric.Robolectric;
public class ScratchSettingsTest extends AppTestBase {
	public static class Probe extends ButtomNavigationActivity {
		void p(String s) { android.widget.TabHost x; try { java.lang.reflect.Field f = ButtomNavigationActivity.class.getDeclaredField("tabHost"); f.setAccessible(true); x = (android.widget.TabHost) f.get(this);} catch (Exception e) { throw new RuntimeException(e);} System.out.println("X=" + System.identityHashCode(x) + " xn=" + x.getTabWidget().getTabCount() + " xcur=" + x.getCurrentTab() + " xparent=" + x.getParent());
			System.out.println("STAGE " + s + " host=" + System.identityHashCode(getTabHost()) + " n=" + getTabWidget().getTabCount() + " cur=" + getTabHost().getCurrentTab() + " act=" + getCurrentActivity()); }
		@Override protected void onCreate(Bundle b) { super.onCreate(b); p("create"); }
		@Override protected void onStart() { super.onStart(); p("start"); }
		@Override protected void onPostCreate(Bundle b) { super.onPostCreate(b); p("postcreate"); }
		@Override protected void onResume() { super.onResume(); p("resume"); }
	}
	@Test public void t() throws Exception {
		Intent i = login("dealer1", "pass1");
		i.setClass(org.robolectric.RuntimeEnvironment.getApplication(), Probe.class);
		Probe p = Robolectric.buildActivity(Probe.class, i).setup().get();
		p.p("after");
		waitUntil(() -> true);
		p.p("idle");
	}
}
