/*
 * Order-confirmation row that inflates item_commitview and shows a name, price and total, each
 * through its own setter. The constructor sets all three texts to end with an ellipsis when they
 * overflow.
 */
package com.aldelin.agencyfin.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.agencyfin.R;

/*
 * 订单---订单确认
 */
public class BodyForConfirm extends RelativeLayout {
    private TextView name;
    private TextView price;
    private TextView total;

    public BodyForConfirm(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.item_commitview, this, true);
        name = (TextView) findViewById(R.id.item_commitview_name);
        // TruncateAt.valueOf("END") resolves to the END constant; an unknown name would throw
        // IllegalArgumentException.
        name.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
        price = (TextView) findViewById(R.id.item_commitview_price);
        price.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
        total = (TextView) findViewById(R.id.item_commitview_total);
        total.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
    }

    public void setName(String str) {
        name.setText(str);
    }

    public void setPrice(String str) {
        price.setText(str);
    }

    public void setTotal(String str) {
        total.setText(str);
    }
}
