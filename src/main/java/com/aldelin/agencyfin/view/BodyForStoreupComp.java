/*
 * Row for editing a favourites list, inflating item_editinventory with a checkbox, name, price,
 * image and a numeric amount field. Callers fill it through the setters and later read back the
 * checkbox state and the parsed amount.
 */
package com.aldelin.agencyfin.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.agencyfin.R;

/*
 * 编辑收藏--商品列表
 */
public class BodyForStoreupComp extends RelativeLayout {
    private Context context;
    private TextView name;
    private TextView price;
    private ImageView image;
    private EditText amountEditText;
    private CheckBox checkBox;

    public BodyForStoreupComp(Context context) {
        super(context);
        this.context = context;
        LayoutInflater.from(this.context).inflate(R.layout.item_editinventory, this, true);
        checkBox = (CheckBox) findViewById(R.id.item_editable_commoditylist_checkbox);
        name = (TextView) findViewById(R.id.item_editable_commoditylist_name);
        price = (TextView) findViewById(R.id.item_editable_commoditylist_price);

        name.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
        price.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
        image = (ImageView) findViewById(R.id.item_editable_commoditylist_image);
        image.setVisibility(VISIBLE);
        amountEditText = (EditText) findViewById(R.id.item_editable_commoditylist_amount);

        // TYPE_CLASS_NUMBER brings up a digit keyboard, but the field can still be empty or too
        // long, so getAmount falls back to a default.
        amountEditText.setInputType(InputType.TYPE_CLASS_NUMBER);

    }

    /**
     * Parses the field as an int. Empty text or a value beyond int range, such as "3000000000",
     * throws NumberFormatException, which is logged, and the default 1 is returned.
     */
    public int getAmount() {
        int value = 1;
        try {
            value = Integer.valueOf(amountEditText.getText().toString());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return value;
    }

    public boolean getChecked() {
        return checkBox.isChecked();
    }

    public void setAmount(String amount) {
        amountEditText.setText(amount);
    }

    public void setChecked(boolean isChecked) {
        checkBox.setChecked(isChecked);
    }

    public void setDivider(int visiable) {
    }

    /**
     * The bitmap becomes the image content, where BodyForInventoryCom.setImage sets a background
     * instead.
     */
    public void setImage(Bitmap bitmap) {
        image.setImageBitmap(bitmap);
    }

    public void setName(String name) {
        this.name.setText(name);
    }

    public void setPrice(String price) {
        this.price.setText(price);
    }

    public void setStock(String stock) {

    }
}
