package scratchreceipt;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import com.app.hs.activity.receipt.*;
import com.example.agencyfin.AppTestBase;
import com.example.agencyfin.R;
import java.io.FileOutputStream;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShotTest extends AppTestBase {
	static void shot(View v, String name) throws Exception {
		v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1400, View.MeasureSpec.AT_MOST));
		v.layout(0, 0, 480, v.getMeasuredHeight());
		Bitmap b = Bitmap.createBitmap(480, Math.max(1, v.getMeasuredHeight()), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		try (FileOutputStream o = new FileOutputStream("/tmp/receipt/" + name + ".png")) { b.compress(Bitmap.CompressFormat.PNG, 100, o); }
	}
	@Test
	public void shots() throws Exception {
		ButtomNavigationActivity nav = launch(login("dealer1", "pass1"));
		nav.findViewById(R.id.radioButton_money).performClick();
		AdvancesReceivedActivity host = openTab(nav, "预收款");
		ShowMyAdvancedActivity adv = openTab(host, "我的预收款");
		waitUntil(() -> ((android.widget.LinearLayout) adv.findViewById(R.id.third_layout)).getChildCount() == 3);
		shot(host.getWindow().getDecorView(), "host");
		shot(adv.getWindow().getDecorView(), "advances");
		adv.findViewById(R.id.transfer_accounts_button).performClick();
		TransferAccountActivity t = launch(nextStarted(adv, TransferAccountActivity.class));
		shot(t.getWindow().getDecorView(), "transferhost");
		AdvToCementActivity a = openTab(t, "预收转水泥");
		waitUntil(() -> ((android.widget.Spinner) a.findViewById(R.id.transfer_out_account)).getCount() == 3);
		waitUntil(() -> true);
		shot(a.getWindow().getDecorView(), "tocement");
		((android.widget.EditText) a.findViewById(R.id.transfer_in_money)).setText("100");
		((android.widget.CheckBox) a.findViewById(R.id.checkboxbtn)).setChecked(true);
		a.findViewById(R.id.into_cement_money_btn).performClick();
		waitUntil(() -> true);
		shot(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "dialog");
	}
}
