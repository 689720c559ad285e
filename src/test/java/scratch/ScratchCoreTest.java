package scratch;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import com.app.hs.activity.MainPageActivity;
import com.app.hs.activity.receipt.ButtomNavigationActivity;
import com.example.agencyfin.AppTestBase;
import com.example.agencyfin.R;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScratchCoreTest extends AppTestBase {
	@Test
	public void dbg() {
		long t0 = System.currentTimeMillis();
		MainPageActivity home = openTab((ButtomNavigationActivity) launch(login("dealer1", "pass1")), "首页");
		System.out.println("DBG opened after " + (System.currentTimeMillis() - t0));
		ViewPager pager = (ViewPager) home.findViewById(R.id.poster_pager);
		long end = System.currentTimeMillis() + 3000;
		waitUntil(() -> System.currentTimeMillis() > end);
		java.io.File f = new java.io.File(android.os.Environment.getExternalStorageDirectory() + "/hsreal/banner1.png");
		System.out.println("DBG state=" + android.os.Environment.getExternalStorageState() + " exists=" + f.exists() + " len=" + f.length() + " decode=" + android.graphics.BitmapFactory.decodeFile(f.getPath()));
		for (int i = 0; i < pager.getChildCount(); i++) {
			Drawable d = ((ImageView) pager.getChildAt(i)).getDrawable();
			System.out.println("DBG child " + i + " " + d + (d instanceof BitmapDrawable ? " " + Integer.toHexString(((BitmapDrawable) d).getBitmap().getPixel(0, 0)) + " " + ((BitmapDrawable) d).getBitmap().getWidth() : ""));
		}
	}
}
