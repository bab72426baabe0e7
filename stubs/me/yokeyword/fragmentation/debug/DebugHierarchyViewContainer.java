// Stand-in for Fragmentation (me.yokeyword:fragmentationx), not served here:
// the debug view that lists a fragment tree, one indented row per fragment. The records are the
// app's own FragmentNode (title + children), as its caller FragmentHierarchyHelper builds them.
package me.yokeyword.fragmentation.debug;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.fragment.debug.FragmentNode;

import java.util.List;

public class DebugHierarchyViewContainer extends ScrollView {

    private final LinearLayout list;

    public DebugHierarchyViewContainer(Context context) {
        super(context);
        list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        addView(list);
    }

    /** Shows the given records (null: none), children indented under their parent. */
    public void bindFragmentRecords(List<FragmentNode> records) {
        list.removeAllViews();
        addRows(records, 0);
    }

    private void addRows(List<FragmentNode> records, int depth) {
        if (records == null) {
            return;
        }
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        for (FragmentNode record : records) {
            TextView row = new TextView(getContext());
            row.setText(record.title);
            row.setPadding(pad * (depth + 1), pad / 2, pad, pad / 2);
            list.addView(row);
            addRows(record.children, depth + 1);
        }
    }
}
