/*
 * Goods row that inflates item_inventoryselected with name, price, code and an amount entered in
 * an EditText, plus a delete image. setEditable picks the mode: editable hides an empty panel and
 * keeps the EditText, read-only hides the EditText and delete image and binds a separate amount
 * TextView. setAmount writes to whichever view the current mode uses, so setEditable must run
 * before setAmount.
 */
package com.aldelin.agencyfin.view;

import android.content.Context;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aldelin.agencyfin.orders.bean.VOForInventory;
import com.example.agencyfin.R;

/*
 * 商品--商品清单
 */
public class BodyForInventoryDetail extends RelativeLayout {

    private TextView name;
    private TextView price;
    private TextView amount;
    private EditText amountEditText;
    private ImageView button;
    private TextView code;
    private int location;
    private Context context;
    public VOForInventory data; //对象
    private boolean isEditable;//是否可编辑

    public BodyForInventoryDetail(Context context) {
        super(context);
        this.context = context;
        LayoutInflater.from(this.context).inflate(R.layout.item_inventoryselected, this, true);
        name = (TextView) findViewById(R.id.item_commodityselected_name_text);
        price = (TextView) findViewById(R.id.item_commodityselected_price_text);
        code = (TextView) findViewById(R.id.item_commodityselected_code_text);

        // The name may wrap over several lines, while price and code stay on one line; all three
        // end with an ellipsis on overflow.
        name.setSingleLine(false);
        name.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
        price.setSingleLine();
        price.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
        code.setSingleLine();
        code.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
        amountEditText = (EditText) findViewById(R.id.item_commodityselected_amount_edittext);
        button = (ImageView) findViewById(R.id.item_commodityselected_delete_button);
    }

    public void addTextChangedListener(TextWatcher watcher) {
        amountEditText.addTextChangedListener(watcher);
    }

    /**
     * Parses the EditText as a float; empty or non-numeric text such as "" or "2x" makes
     * Float.valueOf throw, which is logged, and 0 is returned.
     */
    public float getAmount() {
        float value = 0;
        try {
            value = Float.valueOf(amountEditText.getText().toString());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return value;
    }

    public void setAmount(String amount) {
        if (isEditable) {
            amountEditText.setText(amount);
        } else {
            this.amount.setText(amount);
        }
    }

    public void setCode(String code) {
        this.code.setText(code);
    }

    /**
     * Read-only mode makes the delete image INVISIBLE, so it keeps its space, but sets the
     * EditText GONE. The amount TextView is bound only here, which is why read-only setAmount
     * depends on this call.
     */
    public void setEditable(boolean editable) {
        isEditable = editable;
        if (isEditable) {
            TextView emptypanel = (TextView) findViewById(R.id.item_commodityselected_emptypanel);
            emptypanel.setVisibility(GONE);
        } else {
            button.setVisibility(INVISIBLE);
            amountEditText.setVisibility(GONE);
            amount = (TextView) findViewById(R.id.item_commodityselected_amount_text);
        }
    }

    public void setName(String name) {
        this.name.setText(name);
    }

    public void setOnDeleteClickListener(View.OnClickListener listener) {
        button.setOnClickListener(listener);
    }

    /**
     * An empty or null price shows the fixed text 无价格. Otherwise the parts are joined as type +
     * price + "/" + unit; type "¥", price "12.5" and unit "box" give "¥12.5/box".
     */
    public void setPrice(String type, String price, String unit) {
        if (TextUtils.isEmpty(price)) {
            this.price.setText("无价格");
        } else {
            this.price.setText(type + price + "/" + unit);
        }
    }
}
