/*
 * Receipt-information row for an order, built by inflating item_receipt into itself with a title,
 * an info text and an arrow image. setIsEdit and showArrow both switch the arrow, but only
 * setIsEdit also swaps which text is right-aligned.
 */
package com.aldelin.agencyfin.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.agencyfin.R;

/*
 * 订单---收票信息
 */
public class BodyForBill extends RelativeLayout {
    private Context context;
    private TextView title;
    private TextView info;
    private ImageView arrow;

    public BodyForBill(Context context) {
        super(context);
        this.context = context;
        LayoutInflater.from(this.context).inflate(R.layout.item_receipt, this, true);
        title = (TextView) findViewById(R.id.item_receipt_title);
        info = (TextView) findViewById(R.id.item_receipt_info);
        arrow = (ImageView) findViewById(R.id.item_receipt_arrow);
    }

    public String getInfo() {
        return info.getText().toString();
    }

    /**
     * The drawable becomes the arrow's background, not its image source.
     */
    public void setArrow(int resId) {
        this.arrow.setBackgroundResource(resId);
    }

    public void setInfo(String str) {
        info.setText(str);
    }

    /**
     * Edit mode shows the arrow and right-aligns the info text; otherwise the arrow is GONE and
     * the title is right-aligned instead. A null Boolean throws on unboxing.
     */
    public void setIsEdit(Boolean isEdit) {
        if (isEdit) {
            arrow.setVisibility(VISIBLE);
            title.setGravity(Gravity.FILL_HORIZONTAL);
            info.setGravity(Gravity.RIGHT);
        } else {
            arrow.setVisibility(GONE);
            title.setGravity(Gravity.RIGHT);
            info.setGravity(Gravity.FILL_HORIZONTAL);

        }
    }

    public void setTitle(String str) {
        title.setText(str);
    }

    /**
     * Changes only arrow visibility and leaves the gravities from setIsEdit as they are.
     */
    public void showArrow(boolean issearch) {
        if (issearch) {
            arrow.setVisibility(VISIBLE);
        } else {
            arrow.setVisibility(GONE);
        }
    }
}
