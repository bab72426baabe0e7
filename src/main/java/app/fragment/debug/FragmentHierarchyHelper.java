/*
 * Builds a debug view of the activity's fragment tree and shows it in a dialog, opened either by
 * shaking the device or by tapping a draggable floating button. The mode argument picks the
 * trigger: startShakeDetection acts only for 1 and addDebugButton only for 2, and both lead to
 * showHierarchyDialog. That dialog walks the activity's active fragments through getActiveNodes,
 * addFragmentNode and getChildNodes, which recurse into child fragment managers to build a
 * FragmentNode tree. The accelerometer listener stays registered until stopShakeDetection is
 * called.
 */
package app.fragment.debug;

import android.app.Dialog;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentationMagician;

import java.util.ArrayList;
import java.util.List;

import hk.hbo.hbogo.R;
import me.yokeyword.fragmentation.ISupportFragment;
import me.yokeyword.fragmentation.debug.DebugHierarchyViewContainer;

public class FragmentHierarchyHelper implements SensorEventListener {

    /**
     * Last dialog shown, kept so that a second trigger while it is still open does nothing.
     */
    private AlertDialog dialog;
    private FragmentActivity activity;
    /**
     * Set only when shake detection starts and null otherwise, which stopShakeDetection checks
     * before unregistering.
     */
    private SensorManager sensorManager;

    public FragmentHierarchyHelper(FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * Adds one node for a fragment, titled with its class's simple name, and recurses into its
     * children. A trailing " *" marks a fragment whose tag matches no back-stack entry name in its
     * manager, or whose manager's back stack is empty. A second marker is added when it is an
     * ISupportFragment reporting itself visible. A null fragment adds nothing.
     */
    private void addFragmentNode(List<FragmentNode> nodes, Fragment fragment) {
        if (fragment != null) {
            int count = fragment.getFragmentManager().getBackStackEntryCount();
            CharSequence hierarchyTitle = fragment.getClass().getSimpleName();
            if (count != 0) {
                for (int i = 0; i < count; i++) {
                    FragmentManager.BackStackEntry entry = fragment.getFragmentManager().getBackStackEntryAt(i);
                    // A match, including a null name with a null tag, stops the scan before the
                    // last-index check, so the title stays plain. Example: with three entries and
                    // a match at index 2, the break runs first and no " *" is added.
                    if ((entry.getName() != null && entry.getName().equals(fragment.getTag()))
                            || (entry.getName() == null && fragment.getTag() == null)) {
                        break;
                    }
                    if (i == count - 1) { // at last one
                        hierarchyTitle = appendSuffix(hierarchyTitle, " *");
                    }
                }
            } else {
                hierarchyTitle = appendSuffix(hierarchyTitle, " *");
            }
            if (fragment instanceof ISupportFragment && ((ISupportFragment) fragment).isSupportVisible()) {
                hierarchyTitle = appendSuffix(hierarchyTitle, " \u2600");
            }
            nodes.add(new FragmentNode(hierarchyTitle, getChildNodes(fragment)));
        }
    }

    @NonNull
    private CharSequence appendSuffix(CharSequence text, String suffix) {
        return text + suffix;
    }

    /**
     * Returns null, not an empty list, when the fragment has no active children, so leaf nodes
     * carry null children. Children are added from the end of the list back to the start.
     */
    private List<FragmentNode> getChildNodes(Fragment fragment) {
        List<FragmentNode> nodes = new ArrayList<>();

        List<Fragment> fragmentList = FragmentationMagician.getActiveFragments(fragment.getChildFragmentManager());
        if (fragmentList == null || fragmentList.size() < 1) return null;

        for (int i = fragmentList.size() - 1; i >= 0; i--) {
            addFragmentNode(nodes, fragmentList.get(i));
        }

        return nodes;
    }

    /**
     * Top-level nodes come from the activity's support fragment manager in list order, and null
     * here also means nothing is active.
     */
    private List<FragmentNode> getActiveNodes() {
        List<FragmentNode> nodes = new ArrayList<>();

        List<Fragment> fragmentList = FragmentationMagician.getActiveFragments(activity.getSupportFragmentManager());
        if (fragmentList == null || fragmentList.size() < 1) return null;

        for (Fragment fragment : fragmentList) {
            addFragmentNode(nodes, fragment);
        }
        return nodes;
    }

    /**
     * Registers for the default accelerometer at normal delay. Any mode other than 1 leaves the
     * sensor untouched.
     */
    public void startShakeDetection(int mode) {
        if (mode == 1) {
            sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
            sensorManager.registerListener(this,
                    sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                    SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    public void stopShakeDetection() {
        if (sensorManager != null)
            sensorManager.unregisterListener(this);
    }

    /**
     * Adds a floating icon at the top end of the content FrameLayout. Any mode other than 2, or a
     * content view that is not a FrameLayout, adds nothing.
     */
    public void addDebugButton(int mode) {
        if (mode == 2) {
            View containerView = activity.findViewById(android.R.id.content);
            if (containerView instanceof FrameLayout) {
                FrameLayout container = (FrameLayout) containerView;
                ImageView imageView = new ImageView(activity);
                imageView.setImageResource(R.drawable.fragmentation_ic_stack);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.END;
                // 18dp in pixels; the top margin is seven times this (126dp) and the right margin
                // equals it. Example: at density 2.0, dp is 36, so the icon sits 252px down and
                // 36px from the edge, and the drag slop is 36/4 = 9px.
                int dp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18, activity.getResources().getDisplayMetrics());
                layoutParams.topMargin = dp * 7;
                layoutParams.rightMargin = dp;
                imageView.setLayoutParams(layoutParams);
                container.addView(imageView);

                // The touch listener consumes the touches, so the click listener below fires only
                // through the performClick call the touch listener makes on a tap.
                imageView.setOnTouchListener(new DraggableTouchListener(imageView, dp/4));
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showHierarchyDialog();
                    }
                });
            }
        }
    }

    /**
     * The container receives getActiveNodes, which may be null when no fragment is active. The
     * positive button has no listener, so pressing it only dismisses the dialog.
     */
    public void showHierarchyDialog() {
        if (dialog != null && dialog.isShowing()) {
            return;
        }

        DebugHierarchyViewContainer container = new DebugHierarchyViewContainer(activity);
        container.bindFragmentRecords(getActiveNodes());
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        container.setLayoutParams(params);

        dialog = new AlertDialog.Builder(activity)
                .setView(container)
                .setPositiveButton(android.R.string.cancel, null)
                .setCancelable(true)
                .create();
        dialog.show();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        int sensorType = event.sensor.getType();
        float[] values = event.values;
        if (sensorType == Sensor.TYPE_ACCELEROMETER) {
            // Accelerometer values are in m/s² and include gravity, so a device at rest (about 9.8
            // on one axis) stays below 12. A jolt reaching 12 on any axis opens the dialog, and
            // further jolts while it is showing are ignored by showHierarchyDialog.
            if ((Math.abs(values[0]) >= 12 || Math.abs(values[1]) >= 12 || Math.abs(values[2]) >= 12)) {
                showHierarchyDialog();
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {
    }

    /**
     * Lets the icon be dragged while still treating a short touch as a click. The dragging flag
     * stays true only while the touch has not left the slop square around the down point.
     */
    private class DraggableTouchListener implements View.OnTouchListener {
        private float dragOffsetX = 0;
        private float dragOffsetY = 0;
        private float downRawX = 0;
        private float downRawY = 0;
        private boolean dragging;
        private View view;

        private int slop;

        DraggableTouchListener(View view, int slop) {
            this.view = view;
            this.slop = slop;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            float x = event.getRawX();
            float y = event.getRawY();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    dragging = true;
                    downRawX = x;
                    downRawY = y;
                    // Offset between the view's position and the finger, so the view keeps the
                    // same grab point while moving instead of jumping its corner under the finger.
                    dragOffsetX = view.getX() - event.getRawX();
                    dragOffsetY = view.getY() - event.getRawY();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // A click needs an UP while the flag is still true. Once a move leaves the
                    // slop square the flag stays false for the rest of the gesture, and CANCEL
                    // never clicks.
                    if (event.getAction() == MotionEvent.ACTION_UP
                            && ((x - downRawX) < slop)
                            && dragging) {
                        view.performClick();
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    // While both axes stay within slop, the icon stays put and the gesture can
                    // still become a click.
                    if ((Math.abs(x - downRawX) < slop) && (Math.abs(y - downRawY) < slop) && dragging) {
                        dragging = true;
                        break;
                    }
                    dragging = false;
                    // Raw screen coordinates plus the saved offset give the new position. Example:
                    // grabbing 10px right of the left edge keeps that 10px gap while dragging.
                    view.setX(event.getRawX() + dragOffsetX);
                    view.setY(event.getRawY() + dragOffsetY);
                    break;
                default:
                    // Other actions, such as extra pointers, are not consumed.
                    return false;
            }
            return true;
        }
    }
}
