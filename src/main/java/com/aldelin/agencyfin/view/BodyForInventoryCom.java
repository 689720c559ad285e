/*
 * Product-browser list row that inflates item_inventorylist to show a name, price, stock, icon,
 * and either an add-to-cart button or an arrow. The row keeps its list position and, on each
 * button click, hands that position to the AddToCartListener given through setAddToCartListener,
 * so the listener should be set before the row is shown. setName shortens the name to a pixel
 * width by measuring it with the view's own paint.
 */
package com.aldelin.agencyfin.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.agencyfin.R;

/*
 * 商品--浏览器-商品列表
 */
public class BodyForInventoryCom extends RelativeLayout {

    /**
     * Add-to-cart callback taking the row position; the boolean it returns is not used by this
     * view.
     */
    public interface AddToCartListener {
        boolean AddToCart(int position);
    }

    private TextView name;
    private TextView price;
    private TextView stock;
    private ImageView icon;
    private ImageView arrow;
    private Button addToCart;
    private AddToCartListener listener;
    private int position;

    /**
     * position is kept here and passed to the listener on every add-to-cart click; setPosition
     * changes it when rows before this one are removed.
     */
    public BodyForInventoryCom(final Context context, final int position) {
        super(context);
        this.position = position;
        LayoutInflater.from(context).inflate(R.layout.item_inventorylist, this, true);
        name = (TextView) findViewById(R.id.item_commodity_name);

        price = (TextView) findViewById(R.id.item_commodity_price);
        price.setSingleLine();
        stock = (TextView) findViewById(R.id.item_commodity_stock);
        icon = (ImageView) findViewById(R.id.item_commodity_image);
        icon.setVisibility(VISIBLE);
        icon.setBackgroundColor(Color.TRANSPARENT);
        addToCart = (Button) findViewById(R.id.item_commodity_addtpcart);
        arrow = (ImageView) findViewById(R.id.item_commodity_arrow);

        // The position is read at click time from the outer instance, so a later setPosition takes
        // effect without registering the handler again.
        addToCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.AddToCart(BodyForInventoryCom.this.position);
            }
        });
    }

    public void setAddToCartImage(boolean isadd) {
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setAddToCartListener(AddToCartListener listener) {
        this.listener = listener;
    }

    /**
     * A null bitmap is ignored and the current icon background stays.
     */
    public void setImage(Bitmap bitmap) {
        if (bitmap != null) {
            icon.setBackgroundDrawable(new BitmapDrawable(bitmap));
        }

    }

    /**
     * The paint's size is synced to the TextView before measuring. For example, with width 200 and
     * a name measuring 260 pixels, the end is cut and an ellipsis added to fit 200 pixels; a name
     * narrower than width is kept whole.
     */
    public void setName(String str, float width) {
        TextPaint nameTextPaint = name.getPaint();
        nameTextPaint.setTextSize(name.getTextSize());
        String resultname = (String) TextUtils.ellipsize(str, nameTextPaint, width, TextUtils.TruncateAt.END);

        name.setText(resultname);
    }

    public void setPrice(String str) {
        price.setText(str);
    }

    public void setStock(String str) {
        stock.setText(str);
    }

    /**
     * false shows the arrow in place of the button and true the button in place of the arrow, so
     * after any call exactly one of the two is visible.
     */
    public void showButton(boolean ifshowadd) {
        if (!ifshowadd) {
            addToCart.setVisibility(View.GONE);
            arrow.setVisibility(VISIBLE);
        } else {
            addToCart.setVisibility(View.VISIBLE);
            arrow.setVisibility(GONE);
        }
    }
}
