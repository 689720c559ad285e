/*
 * Goods row in the order-confirmation list, inflating item_inventorylist_inorder with name, price,
 * amount, sum and code. setEditable switches between read-only, where the amount is a TextView,
 * and editable, where an EditText and a delete button appear; setAmount writes to whichever view
 * the current mode uses, but getAmount always reads the EditText. A delete click reports the
 * location field to the listener from setOnCommodityItemClickListener.
 */
package com.aldelin.agencyfin.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.agencyfin.R;

/*
 * 订单确认--商品列表 itemView
 */
public class BodyForOrderInventory extends RelativeLayout {
    /**
     * Row index in the list. It is public so an adapter can update it, and the delete handler
     * reads it at click time.
     */
    public int location;

    public interface onCommodityItemInOrderClick {
        public void OnCommodityItemInOrderClick(int location);
    }

    private TextView name;
    private TextView price;
    private TextView amount;
    private TextView sum;
    private EditText amountEditText;
    private Button deleteButton;
    private TextView code;

    private Context context;
    private TextWatcher textWatcher;
    private onCommodityItemInOrderClick onCommodityItemInOrderClickListener;
    private boolean isEditable; //是否可编辑

    /*
     * @param pos 该view在listview中的位置
     */
    public BodyForOrderInventory(Context context, int pos) {
        super(context);
        this.location = pos;//在listview中的位置
        this.context = context;
        isEditable = false;
        LayoutInflater.from(this.context).inflate(R.layout.item_inventorylist_inorder, this, true);
        name = (TextView) findViewById(R.id.item_commoditylist_inorder_name);
        price = (TextView) findViewById(R.id.item_commoditylist_inorder_price);
        amount = (TextView) findViewById(R.id.item_commoditylist_inorder_amount);
        sum = (TextView) findViewById(R.id.item_commoditylist_inorder_sum);
        code = (TextView) findViewById(R.id.iem_commoditylist_inorder_code);

        name.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
        price.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
        amount.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
        sum.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
        code.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
        amountEditText = (EditText) findViewById(R.id.item_commoditylist_inorder_amountedit);
        deleteButton = (Button) findViewById(R.id.item_commoditylist_inorder_deletebutton);
        // With this no-op default, a delete click before setOnCommodityItemClickListener does
        // nothing instead of failing on null.
        onCommodityItemInOrderClickListener = new onCommodityItemInOrderClick() {

            @Override
            public void OnCommodityItemInOrderClick(int location) {

            }
        };

        textWatcher = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        };
    }

    public void addTextChangedListener(TextWatcher watcher) {
        amountEditText.addTextChangedListener(watcher);
    }

    public void removeTextChangedListener(TextWatcher watcher) {
        amountEditText.removeTextChangedListener(watcher);
    }

    /**
     * Always reads the EditText, even in read-only mode, and trims it, so " 3 " becomes "3" and
     * empty text gives "".
     */
    public String getAmount() {
        return amountEditText.getText().toString().trim();
    }

    /**
     * Trims before writing, so a null amount throws NullPointerException.
     */
    public void setAmount(String amount) {
        if (isEditable) {
            amountEditText.setText(amount.trim());
        } else {
            this.amount.setText(amount.trim());
        }
    }

    public void setCode(String code) {
        this.code.setText(code);
    }

    /**
     * The three panels are looked up on every call. Editable mode hides the empty panel and amount
     * text, shows the edit and delete panels and registers the delete click. Read-only mode
     * reverses these visibilities and leaves any earlier delete handler on the now hidden button.
     */
    public void setEditable(boolean editable) {
        RelativeLayout editpanel = (RelativeLayout) findViewById(R.id.item_commoditylist_inorder_editpanel);
        TextView emptypanel = (TextView) findViewById(R.id.item_commoditylist_inorder_empty);
        RelativeLayout deletepanel = (RelativeLayout) findViewById(R.id.item_commoditylist_inorder_deletepanel);

        isEditable = editable;
        if (editable == true) {
            emptypanel.setVisibility(GONE);
            editpanel.setVisibility(VISIBLE);
            deletepanel.setVisibility(VISIBLE);
            amount.setVisibility(GONE);
            // Setting the handler again replaces the previous one, so repeated editable calls do
            // not stack handlers.
            deleteButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    onCommodityItemInOrderClickListener.OnCommodityItemInOrderClick(location);
                }
            });
        } else {
            editpanel.setVisibility(GONE);
            amount.setVisibility(VISIBLE);
            emptypanel.setVisibility(VISIBLE);
            deletepanel.setVisibility(GONE);

        }
    }

    public void setName(String name) {
        this.name.setText(name);
    }

    /**
     * Replaces the no-op default; after passing null, the next delete click throws.
     */
    public void setOnCommodityItemClickListener(
            onCommodityItemInOrderClick onCommodityItemInOrderClickListener) {
        this.onCommodityItemInOrderClickListener = onCommodityItemInOrderClickListener;
    }

    public void setOnEditListener(TextView.OnEditorActionListener listener) {
        amountEditText.setOnEditorActionListener(listener);
    }

    /**
     * A null or empty price leaves the previous price text unchanged. Otherwise the view shows
     * type + price + "/" + unit, so "¥", "8" and "kg" give "¥8/kg".
     */
    public void setPrice(String type, String price, String unit) {
        if (!TextUtils.isEmpty(price)) {
            this.price.setText(type + price + "/" + unit);
        }
    }

    public void setSum(String sum) {
        this.sum.setText(sum);
    }

}
