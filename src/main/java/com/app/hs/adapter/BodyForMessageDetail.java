/*
 * A row view that inflates the listview_msg_items layout into itself and offers setters for its
 * title, type and send-time text and its status image. AdapterForMessageList creates one for each
 * message and fills it through these setters.
 */
package com.app.hs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.agencyfin.R;

/**
 * 消息体
 * 
 */
public class BodyForMessageDetail extends LinearLayout {

	private Context context;
	private TextView text_msg_title;
	private TextView text_msg_type;
	private TextView text_msg_sendtime;
	private ImageView imageView;
	

	/**
	 * Inflates with attachToRoot true, so the layout's views become children of this LinearLayout
	 * and findViewById can find them right after.
	 */
	public BodyForMessageDetail(Context context) {
		super(context);
		this.context = context;
		LayoutInflater.from(this.context).inflate(
				R.layout.listview_msg_items, this, true);
		this.text_msg_title = (TextView) findViewById(R.id.text_msg_title);
		this.text_msg_type = (TextView) findViewById(R.id.text_msg_type);
		this.text_msg_sendtime = (TextView) findViewById(R.id.text_msg_sendtime);
		this.imageView = (ImageView) findViewById(R.id.msg_image);
	}
	
	public void setTitle(String dtitle){
		this.text_msg_title.setText(dtitle);
	}

	/**
	 * Text longer than 10 characters is shown from index 11 on, so a "yyyy-MM-dd HH:mm:ss" value
	 * shows as "HH:mm:ss". Null or shorter text is shown unchanged, and text of exactly 11
	 * characters shows as empty.
	 */
	public void setSendtime(String sendtime) {
		if(sendtime!=null && sendtime.length()>10){
			this.text_msg_sendtime.setText(sendtime.substring(11));
		}else{
			this.text_msg_sendtime.setText(sendtime);
		}
	}
	
	public void setType(String vtypename){
		this.text_msg_type.setText(vtypename);
	}
	
	/**
	 * Sets the drawable as the view's background, not as its image source.
	 */
	public void setImage(int drawable) {
		this.imageView.setBackgroundResource(drawable);
	}

	public TextView getText_msg_title() {
		return text_msg_title;
	}

	/**
	 * Swaps only the stored reference; later setTitle calls write to the new TextView, while the
	 * inflated one stays in the layout.
	 */
	public void setText_msg_title(TextView text_msg_title) {
		this.text_msg_title = text_msg_title;
	}

	public TextView getText_msg_type() {
		return text_msg_type;
	}

	public void setText_msg_type(TextView text_msg_type) {
		this.text_msg_type = text_msg_type;
	}

	public TextView getText_msg_sendtime() {
		return text_msg_sendtime;
	}

	public void setText_msg_sendtime(TextView text_msg_sendtime) {
		this.text_msg_sendtime = text_msg_sendtime;
	}

	public ImageView getImageView() {
		return imageView;
	}

	public void setImageView(ImageView imageView) {
		this.imageView = imageView;
	}
	
	
}
