/*
 * Bottom tab bar for the passenger side, built the same way as the business bar but with four
 * icons and the passenger label array. init inflates one tab item per label and records its text
 * view, red dot and root view in parallel lists in tab order. The tab index is stored as the text
 * view's tag. A click checks that tab through setTabsDisplay and then tells the single listener;
 * setIndicateDisplay toggles a tab's red dot independently.
 */
package com.privirio.kanfang.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.privirio.kanfang.R;
import com.privirio.kanfang.common.KFShare;

import java.util.ArrayList;
import java.util.List;

public class PassengerCustomTabBar extends LinearLayout {

	/**
	 * Tab labels; their count fixes how many tabs init creates.
	 */
	private CharSequence[] mLabels;
    /**
     * Four icons, in tab order; more than four labels makes init index past the end.
     */
    private int[] mDrawableIds = new int[] { R.drawable.rdb_selector_icon_house, R.drawable.rdb_selector_icon_notice, R.drawable.rdb_selector_icon_helper, R.drawable.rdb_selector_icon_mine };
    /**
     * Checkable text views in tab order, scanned by setTabsDisplay.
     */
    private List<CheckedTextView> mCheckedList = new ArrayList<CheckedTextView>();
    /**
     * Inflated tab roots, kept in the same order as the other lists.
     */
    private List<View> mViewList = new ArrayList<View>();
    /**
     * Red-dot indicators by tab index.
     */
    private List<ImageView> mIndicateImgs = new ArrayList<ImageView>();
    private OnTabSelectedListener mTabListener;

    public PassengerCustomTabBar(Context context) {
        super(context);
        mLabels = context.getResources().getTextArray(R.array.passenger_tab_bar_labels);
        init(context);
    }

    public PassengerCustomTabBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Read the labels from the XML attributes array.
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TabWidget, defStyle, 0);
        mLabels = a.getTextArray(R.styleable.TabWidget_bottom_labels);
        // An empty or missing label attribute leaves the bar without children or background,
        // because init never runs.
        if (mLabels != null && mLabels.length > 0) {
            // Set up the layout
            a.recycle();
            init(context);
        } else
            a.recycle();
    }

    public PassengerCustomTabBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setBackgroundResource(R.drawable.index_bottom_bar);

        LayoutInflater mInflater = LayoutInflater.from(context);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT);

        params.weight = 1;

        params.gravity = Gravity.CENTER;

        final int size = mLabels.length;
        for (int index = 0; index < size; ++index) {

            View view = mInflater.inflate(R.layout.tab_item, null);

            final CheckedTextView itemName = (CheckedTextView) view.findViewById(R.id.item_name);

            Drawable drawable = context.getResources().getDrawable(mDrawableIds[index]);
            // Icon size and top offset follow screen height; a height of 800 gives 800*0.07 = 56,
            // so imageSize = 28 and offset = (int) 1.68 = 1, giving bounds (0, 1, 28, 29).
            int imageSize = (int) ((KFShare._ScreenHeight * 0.07) / 2);
            int offset = (int) ((KFShare._ScreenHeight * 0.07) * 0.03);
            drawable.setBounds(0, offset, imageSize, offset + imageSize);

            // The explicit bounds above take effect because this call does not reset them to the
            // intrinsic size.
            itemName.setCompoundDrawables(null, drawable, null, null);

            itemName.setText(mLabels[index]);
            
            ImageView imgView = (ImageView) view.findViewById(R.id.red_dot);

            addView(view, params);
            // setTabsDisplay finds the selected tab by this tag.
            itemName.setTag(index);
            mCheckedList.add(itemName);
            mIndicateImgs.add(imgView);
            mViewList.add(view);
            
            // Gives the anonymous listener a final copy of this iteration's index.
            final int i = index;
            view.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Recolors the tabs first, then notifies the listener with the same index.
                    setTabsDisplay(i);
                    if(mTabListener != null)
                    	mTabListener.onTabSelected(i);
                }
            });
            
            // The first tab is shown as selected at start, with no listener callback.
            if(index == 0)
            {
            	itemName.setChecked(true);
        		itemName.setTextColor(Color.rgb(125, 14, 109));
            }else {
            	itemName.setChecked(false);
        		itemName.setTextColor(Color.rgb(148, 138, 84));
            }
            
        }
    }

    public void setIndicateDisplay(int index, boolean isDisplay)
    {
    	final int size = mIndicateImgs.size();
    	// Only the upper bound is tested, so callers must pass an index of zero or more; larger
    	// values do nothing.
    	if(size > index)
    	{
    		ImageView imgView = mIndicateImgs.get(index);
    		imgView.setVisibility(isDisplay ? VISIBLE : GONE);
    	}
    }
    
    /**
     * Sets the checked state and color for all tabs in one pass, so exactly one tab, or none for
     * an unmatched index, ends up selected.
     */
    public void setTabsDisplay(int index) {
        final int size = mCheckedList.size();
        for (int i = 0; i < size; ++i) {
            CheckedTextView child = mCheckedList.get(i);
            // Unboxing the tag makes this an int comparison.
            final boolean isCheck = (Integer) child.getTag() == index;
            if(isCheck) {
            	child.setChecked(true);
            	child.setTextColor(Color.rgb(125, 14, 109));
            }
            else {
            	child.setChecked(false);
            	child.setTextColor(Color.rgb(148, 138, 84));
            }
        }
    }

    /**
     * Height is at least the background's intrinsic height; an EXACTLY spec can only raise it,
     * never shrink it below the background. For example, AT_MOST 500 with an intrinsic 98 measures
     * 98. Width keeps the larger of the measured width and an EXACTLY spec size.
     */
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // No need to do measuring that's already handled by super

        // Enforce the height
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        final int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        final int width = Math.max(getMeasuredWidth(), (widthMode == MeasureSpec.EXACTLY) ? widthSize : 0);
        final int height = Math.max(getBackground().getIntrinsicHeight(), (heightMode == MeasureSpec.EXACTLY) ? heightSize : 0);
        setMeasuredDimension(width, height);
    }

    /**
     * Only one listener is held; setting another replaces it.
     */
    public void setOnTabSelectedListener(OnTabSelectedListener l)
    {
    	this.mTabListener = l;
    }
    
    public interface OnTabSelectedListener
    {
    	public void onTabSelected(int index);
    }
}
