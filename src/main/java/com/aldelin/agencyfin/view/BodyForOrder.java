/*
 * Order-confirmation summary row inflating item_checkorder with an organisation name and a total
 * price. Both texts are kept to one line and cut with a trailing ellipsis when too long.
 */
package com.aldelin.agencyfin.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.agencyfin.R;

/*
 * 订单确认
 */
public class BodyForOrder extends RelativeLayout {
    private Context context;
    private TextView orgname;
    private TextView totalprice;

    public BodyForOrder(Context context) {
        super(context);
        this.context = context;
        LayoutInflater.from(this.context).inflate(R.layout.item_checkorder, this, true);
        orgname = (TextView) findViewById(R.id.item_checkorder_orgname);
        orgname.setSingleLine(true);
        orgname.setEllipsize(TextUtils.TruncateAt.valueOf("END"));

        totalprice = (TextView) findViewById(R.id.item_checkorder_totalprice);
        totalprice.setSingleLine(true);
        totalprice.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
    }

    public void setOrgname(String str) {
        orgname.setText(str);
    }

    public void setTotalprice(String str) {
        totalprice.setText(str);
    }
}
