/*
 * Horizontal tab bar whose tabs share equal width, with the selected tab tracked by
 * currentPosition, its index in tabContainer. addTab stamps each tab with its index and installs a
 * click handler. That handler either reports a reselection, or reports the new selection, updates
 * both tabs' selected state and moves currentPosition. setCurrentItem reuses that click path, and
 * the selected index survives state save and restore through SavedState.
 */
package com.lorvorio.hbo.widget;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;

public class BottomBar extends LinearLayout {
    public LinearLayout tabContainer;
    private OnTabSelectedListener tabSelectedListener;

    private final Interpolator interpolator = new AccelerateDecelerateInterpolator();

    /**
     * Shared by every tab: zero width with weight 1 splits the row equally.
     */
    private LinearLayout.LayoutParams tabLayoutParams;

    private boolean clickable = true;
    private int currentPosition = 0;

    public BottomBar(Context context) {
        this(context, null);
    }

    public BottomBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        setOrientation(VERTICAL);
        tabContainer = new LinearLayout(context);
        tabContainer.setOrientation(HORIZONTAL);
        addView(tabContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        tabLayoutParams = new LayoutParams(
                0,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        tabLayoutParams.weight = 1;
    }

    public BottomBar addTab(final BottomBarTab tab) {
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, clicks change nothing, not even the selected state.
                if (tabSelectedListener == null) {
                    return;
                }

                int position = tab.getTabPosition();
                if (currentPosition == position) {
                    tabSelectedListener.onTabReselected(position);
                    return;
                }

                // The listener hears onTabSelected before any tab's selected state changes, then
                // onTabUnselected with the old index. currentPosition is updated last, so it still
                // holds the old index during both callbacks.
                tabSelectedListener.onTabSelected(position, currentPosition);

                tab.setSelected(true);

                tabSelectedListener.onTabUnselected(currentPosition);
                View oldTab = tabContainer.getChildAt(currentPosition);
                if (oldTab != null) {
                    oldTab.setSelected(false);
                }

                currentPosition = position;
            }
        });
        // The position is the child count before insertion, so tab positions equal child indices,
        // which the click handler relies on to find the old tab.
        tab.setTabPosition(tabContainer.getChildCount());
        tab.setLayoutParams(tabLayoutParams);
        tabContainer.addView(tab);
        return this;
    }

    public BottomBar removeAllTabs() {
        tabContainer.removeAllViews();
        // The next tab added gets position 0 and selects itself in setTabPosition, matching this
        // reset.
        currentPosition = 0;
        return this;
    }

    public int getCurrentItemPosition() {
        return currentPosition;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Assumes the state is the SavedState produced by onSaveInstanceState. Restoring only
        // swaps the selected flags and never notifies the listener.
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        if (currentPosition != ss.position) {
            View oldTab = tabContainer.getChildAt(currentPosition);
            if (oldTab != null) {
                oldTab.setSelected(false);
            }
            View newTab = tabContainer.getChildAt(ss.position);
            if (newTab != null) {
                newTab.setSelected(true);
            }
        }
        currentPosition = ss.position;
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState, currentPosition);
        return ss;
    }

    /**
     * Parcels the selected index after the superclass state; the Parcel constructor reads it back
     * in that same order.
     */
    static class SavedState extends BaseSavedState {
        private int position;

        public SavedState(Parcelable superState, int position) {
            super(superState);
            this.position = position;
        }

        public SavedState(Parcel in) {
            super(in);
            this.position = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(position);
        }

        public static final Creator<SavedState> CREATOR =
                new Creator<SavedState>() {
                    public SavedState createFromParcel(Parcel in) {
                        return new SavedState(in);
                    }

                    public SavedState[] newArray(int size) {
                        return new SavedState[size];
                    }
                };
    }

    public void setCurrentItem(int position) {
        final int p = position;
        // Posted so tabs added in the same pass exist first. performClick goes through the handler
        // from addTab, so the listener fires as for a tap, and an index with no tab is ignored.
        tabContainer.post(new Runnable() {
            @Override
            public void run() {
                View view = tabContainer.getChildAt(p);
                if (view != null) {
                    view.performClick();
                }
            }
        });
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.tabSelectedListener = listener;
    }


    // listener interface
    public interface OnTabSelectedListener {
        void onTabSelected(int position, int prePosition);

        void onTabUnselected(int position);

        void onTabReselected(int position);
    }
}
