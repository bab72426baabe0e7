/*
 * Holds one fragment tree entry: a display title and child nodes, which may be null.
 */
package app.fragment.debug;

import java.util.List;

public class FragmentNode {
    public CharSequence title;
    public List<FragmentNode> children;

    public FragmentNode(CharSequence title, List<FragmentNode> children) {
        this.title = title;
        this.children = children;
    }
}
