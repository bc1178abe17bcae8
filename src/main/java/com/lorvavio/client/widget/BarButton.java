/*
 * Compound button that inflates a title text and an image into itself and fills both once from XML
 * attributes read as resource ids. It then marks the whole group clickable and focusable so it
 * acts as one button.
 */
package com.lorvavio.client.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvavio.client.R;

public class BarButton extends RelativeLayout {
	
	private TextView tvTitle;
	private ImageView ivImage;

	private int title;
	private int image;
	
	public BarButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.widget_bar, this, true);
		this.tvTitle = (TextView) this.findViewById(R.id.tvTitle);
		this.ivImage = (ImageView) this.findViewById(R.id.ivImage);
		
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BarButton);
		this.title = a.getResourceId(R.styleable.BarButton_barTitle, 0);
		this.image = a.getResourceId(R.styleable.BarButton_barTitleImage, 0);
		// Recycling right after reading returns the TypedArray to the shared pool; the two ids are
		// already copied into fields, so nothing reads it afterwards.
		a.recycle();
		
		this.tvTitle.setText(title);
		this.ivImage.setBackgroundResource(image);

		this.setClickable(true);
		this.setFocusable(true);
	}
	
}
