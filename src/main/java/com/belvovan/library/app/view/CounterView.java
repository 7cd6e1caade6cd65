/*
 * Shows a number from 0 to 999 as up to three digit images, or a blank image when the value is
 * negative. setValue, increment and decrement change the value and then call updateView, which
 * redraws the digits and hides the unused ones.
 */
package com.belvovan.library.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belvovan.library.R;

public class CounterView extends LinearLayout {

	private ImageView num0;
	private ImageView num1;
	private ImageView num2;
	/**
	 * -1 means no value, and updateView then shows the blank image.
	 */
	private int value = -1;
	
	public CounterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.init();
	}
	
	public CounterView(Context context) {
		super(context);
		this.init();
	}
	
	private void init() {
		inflate(getContext(), R.layout.counter_view, this);
		this.num0 = (ImageView) findViewById(R.id.num0);
		this.num1 = (ImageView) findViewById(R.id.num1);
		this.num2 = (ImageView) findViewById(R.id.num2);
	}
	
	public void setValue(int value) {
		this.value = value;
		updateView();
	}
	
	public int getValue() {
		return value;
	}
	
	public void decrement() {
		if (value > 0) {
			value--;
			updateView();
		}
	}
	
	public void increment() {
		// Increment stops at 999 and decrement at 0, so from -1 only increment moves the value, to
		// 0.
		if (value < 999) {
			value++;
			updateView();
		}
	}
	
	private void updateView() {

		if (value < 0) {
			num0.setBackgroundResource(R.drawable.void_time);
			num1.setVisibility(GONE);
			num2.setVisibility(GONE);
		}
		else if (value < 10) {
			// Digits are picked by offset from time0, so the ten digit drawables need consecutive
			// ids. For 47, num0 gets 4 and num1 gets 7. A value of 1000 or more, reachable only
			// through setValue, matches no branch and leaves the images unchanged.
			num0.setBackgroundResource(R.drawable.time0 + value);
			num1.setVisibility(GONE);
			num2.setVisibility(GONE);
		} else if (value < 100) {
			num1.setVisibility(VISIBLE);
			num2.setVisibility(GONE);
			num0.setBackgroundResource(R.drawable.time0 + (value % 100 / 10));
			num1.setBackgroundResource(R.drawable.time0 + (value % 10));
		} else if (value < 1000) {
			num1.setVisibility(VISIBLE);
			num2.setVisibility(VISIBLE);
			num0.setBackgroundResource(R.drawable.time0 + (value / 100));
			num1.setBackgroundResource(R.drawable.time0 + (value % 100 / 10));
			num2.setBackgroundResource(R.drawable.time0 + (value % 10));
		}
		
	}
	
}
