/*
 * A horizontal two-button toggle: it inflates a layout with two text views, records which one (1
 * or 2) is selected, and marks it with the checked background and red text while the other is
 * reset. A click runs setCurrentTab and then passes the same index to the registered listener,
 * unless setTouchable(false) has been called. Every constructor runs initViews, and it must run
 * before any setter, because the setters use the views it looks up.
 */
package com.selvotor.geshang_and.travel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvotor.geshang_and.R;

public class MySelectedTab extends LinearLayout {

	private TextView btn_left;
	private TextView btn_right;
	private int currentTabIndex;
	/**
	 * Text color for the unselected state; clear() applies it and setTextColor replaces it.
	 */
	private int color = getResources().getColor(R.color.black);
	private int color_checked = getResources().getColor(R.color.red);
	private int height;
	private int width;

	/**
	 * Both click handlers check this flag; when it is false, a click changes nothing and calls no
	 * listener.
	 */
	private Boolean isTouchable = true;

	/**
	 * True stores red as the base color and false stores black, and setTextColor repaints both
	 * buttons at once.
	 */
	public void setTouchable(boolean pFlag) {

		isTouchable = pFlag;
		if (pFlag) {
			setTextColor(getResources().getColor(R.color.red));
		} else {
			setTextColor(getResources().getColor(R.color.black));
		}
	}

	/**
	 * Stores the base color that clear() uses, then paints the left button with color_checked and
	 * the right with the given color, whichever tab is selected.
	 */
	private void setTextColor(int color) {

		this.color = color;
		if (btn_left != null && btn_right != null) {
			btn_left.setTextColor(color_checked);
			btn_right.setTextColor(color);
		}

	}

	private OnTabSelectedButtonListener onTabSelectedButtonListener;

	public void setText(String btn_left_text, String btn_right_text) {

		// Skips only when both are null; a single null is still passed on.
		if (btn_left_text == null && btn_right_text == null)
			return;
		btn_left.setText(btn_left_text);
		btn_right.setText(btn_right_text);
	}

	public void setText(String text, int btn_num) {

		// 1 means the left button; any other value, such as 2 or 0, goes to the right button.
		if (btn_num == 1) {
			btn_left.setText(text);
		} else {
			btn_right.setText(text);
		}
	}

	public MySelectedTab(Context context) {
		super(context);
		this.context = context;
		initViews();
	}

	public MySelectedTab(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initViews();
	}

	public MySelectedTab(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}

	public int getCurrentTabIndex() {
		return currentTabIndex;
	}

	private Context context;

	public void disableTouch() {

		// Returning true consumes every touch, so the click handlers never fire, and no method in
		// this class removes it.
		OnTouchListener blocker = new OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {
				return true;
			}
		};
		this.setOnTouchListener(blocker);
		btn_left.setOnTouchListener(blocker);
		btn_right.setOnTouchListener(blocker);
	}

	public void setOnTabSelectedButtonListener(OnTabSelectedButtonListener listener) {
		onTabSelectedButtonListener = listener;
	}

	private void initViews() {
		setOrientation(LinearLayout.HORIZONTAL);

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With attachToRoot set to true, the children are added to this view, which lets
		// findViewById below find both buttons.
		inflater.inflate(R.layout.travel_tab_selected_btn, this, true);

		btn_left = (TextView) findViewById(R.id.btn_mode1);
		btn_right = (TextView) findViewById(R.id.btn_mode2);
		// The left tab starts selected, and no listener is registered yet, so no callback fires.
		setCurrentTab(1);

		btn_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isTouchable) {
					setCurrentTab(1);
					if (onTabSelectedButtonListener == null) {
						return;
					}
					onTabSelectedButtonListener.select(1);
				}
			}
		});
		btn_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isTouchable) {
					setCurrentTab(2);
					if (onTabSelectedButtonListener == null) {
						return;
					}
					onTabSelectedButtonListener.select(2);
				}
			}
		});
	}

	/**
	 * Any index other than 1 or 2 is still stored but changes no appearance.
	 */
	public void setCurrentTab(int tabIndex) {
		currentTabIndex = tabIndex;
		switch (tabIndex) {
		case 1:
			// Resets both buttons first, so only the chosen one stays highlighted.
			clear();
			this.btn_left.setBackgroundResource(R.drawable.btn_checked);
			btn_left.setTextColor(getResources().getColor(R.color.red));
			break;
		case 2:

			clear();
			this.btn_right.setBackgroundResource(R.drawable.btn_checked);
			btn_right.setTextColor(getResources().getColor(R.color.red));
			break;
		}
	}

	private void clear() {

		this.btn_left.setBackgroundResource(R.drawable.btn_unchecked);
		this.btn_right.setBackgroundResource(R.drawable.btn_unchecked);

		this.btn_left.setTextColor(color);
		this.btn_right.setTextColor(color);
	}

	/**
	 * Gets 1 for the left button or 2 for the right after a click while touchable.
	 */
	public interface OnTabSelectedButtonListener {
		public void select(int tab_num);
	}
}
