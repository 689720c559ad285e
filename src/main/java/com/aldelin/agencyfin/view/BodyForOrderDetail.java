/*
 * Child row of the order list that inflates item_orderlist_child and shows status, date, order
 * number, total and list total, each written by its own setter. The status text goes into the
 * layout's item_orderlist_maintext view.
 */
package com.aldelin.agencyfin.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.agencyfin.R;

/*
 * 订单列表--详情
 */
public class BodyForOrderDetail extends RelativeLayout {

    private TextView status;
    private TextView date;
    private TextView orderno;
    private TextView total;
    private TextView listtotal;


    public BodyForOrderDetail(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.item_orderlist_child, this, true);
        status = (TextView) findViewById(R.id.item_orderlist_maintext);
        date = (TextView) findViewById(R.id.item_orderlist_date);
        orderno = (TextView) findViewById(R.id.item_orderlist_orderno);
        total = (TextView) findViewById(R.id.item_orderlist_total);
        listtotal = (TextView) findViewById(R.id.item_orderlist_listtotal);
    }

    public void setDate(String str) {
        date.setText(str);
    }

    public void setDividerVisiable(int visible) {
    }

    public void setListtotal(String str) {
        listtotal.setText(str);
    }

    public void setOrderno(String str) {
        orderno.setText(str);
    }

    public void setStatus(String str) {
        status.setText(str);
    }

    public void setTotal(String str) {
        total.setText(str);
    }
}
