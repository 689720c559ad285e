/*
 * Goods-list row inflating item_checkedcommodity with name, price and amount texts plus a
 * checkbox. Setters fill the texts, and the checkbox can be shown, hidden, set and read, so a list
 * can use these rows for selection.
 */
package com.aldelin.agencyfin.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.agencyfin.R;

/*
 * 货品清单--列表
 */
public class BodyForInventory extends RelativeLayout {
    private TextView name;
    private TextView price;
    private TextView amount;
    private CheckBox checkBox;

    public BodyForInventory(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.item_checkedcommodity, this, true);
        name = (TextView) findViewById(R.id.item_checkedcommodity_name);
        price = (TextView) findViewById(R.id.item_checkedcommodity_price);
        amount = (TextView) findViewById(R.id.item_checkedcommodity_amount);
        checkBox = (CheckBox) findViewById(R.id.item_checkedcommodity_checkbox);
    }

    /**
     * Reads the checkbox directly, so a hidden checkbox still reports whatever state it last held.
     */
    public boolean getChecked() {
        return checkBox.isChecked();
    }

    /**
     * GONE takes the checkbox out of the layout so neighbouring views move into its space;
     * showCheckBox brings it back.
     */
    public void hideCheckBox() {
        checkBox.setVisibility(View.GONE);
    }

    public void hideRightArrow() {
    }

    public void setAmount(String str) {
        amount.setText(str);
    }

    public void setChecked(boolean isChecked) {
        checkBox.setChecked(isChecked);
    }

    public void setName(String str) {
        name.setText(str);
    }

    public void setPrice(String str) {
        price.setText(str);
    }

    public void showCheckBox() {
        checkBox.setVisibility(View.VISIBLE);
    }

    public void showRightArrow() {
    }
}
