/*
 * Tab view for BottomBar that inflates an icon, a label and a red-dot badge from a layout, and
 * colors the label white or gray with its selected state. BottomBar assigns its position, and the
 * tab at position 0 marks itself selected.
 */
package com.lorvorio.hbo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import hk.hbo.hbogo.R;

public class BottomBarTab extends FrameLayout {
    private Context context;
    /**
     * -1 until BottomBar assigns the child index via setTabPosition.
     */
    private int tabPosition = -1;

    // views
    private ImageView icon;
    private TextView label;
    private View redDot;

    public BottomBarTab(Context context, @DrawableRes int iconResId, @StringRes int labelResId) {
        this(context, null, iconResId, labelResId);
    }

    public BottomBarTab(Context context, AttributeSet attrs, @DrawableRes int iconResId, @StringRes int labelResId) {
        this(context, attrs, 0, iconResId, labelResId);
    }

    public BottomBarTab(Context context, AttributeSet attrs, int defStyleAttr,
                        @DrawableRes int iconResId, @StringRes int labelResId) {
        super(context, attrs, defStyleAttr);
        // The label resource id doubles as the view tag.
        setTag(labelResId);
        initView(context, iconResId, labelResId);
    }

    private void initView(Context context, @DrawableRes int iconResId,@StringRes int labelResId) {
        this.context = context;
        // Inflated with no parent, so the root's layout attributes are dropped and addView gives
        // it the container's default params.
        View view = LayoutInflater.from(context).inflate(R.layout.item_main_viewpager, null);

        icon = (ImageView) view.findViewById(R.id.iv_item_main_viewpager);
        icon.setImageResource(iconResId);

        label = (TextView) view.findViewById(R.id.tv_item_main_viewpager);
        label.setAllCaps(true);
        label.setText(labelResId);

        redDot = (View) view.findViewById(R.id.red_dot);

        addView(view);
    }

    public int getTabPosition() {
        return tabPosition;
    }

    public void setRedDotVisibility(boolean show) {
        redDot.setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * Propagates selection to the icon so its drawable state follows the tab, and recolors the
     * label.
     */
    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        icon.setSelected(selected);
        label.setTextColor(getResources().getColor(selected? R.color.colorWhite : R.color.colorGray));
    }

    public void setTabPosition(int position) {
        tabPosition = position;
        // Only position 0 selects itself; other positions leave the selected state untouched, so
        // deselecting the previous tab is left to BottomBar's click handler.
        if (position == 0) {
            setSelected(true);
        }
    }
}
