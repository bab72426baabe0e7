/*
 * Collects the delegate adapters for one list in the order they are added, and gives each
 * PositionDelegateAdapter its own index in that list.
 */
package app.util;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.lorvorio.hbo.adapter.home.PositionDelegateAdapter;

import java.util.ArrayList;
import java.util.List;

public class AdapterHolder {

	private List<DelegateAdapter.Adapter> adapters = new ArrayList<>();

	public void addAdapter(DelegateAdapter.Adapter adapter) {
		// The list size before the add becomes the adapter's index, so the third adapter added
		// gets position 2.
		if (adapter instanceof PositionDelegateAdapter) {
			((PositionDelegateAdapter) adapter).position = adapters.size();
		}
		adapters.add(adapter);
	}

	public void clear() {
		adapters.clear();
	}

	public List<DelegateAdapter.Adapter> getAdapters() {
		return adapters;
	}

	/**
	 * Swaps the held list for the view from start (inclusive) to back (exclusive), so getAdapters
	 * and addAdapter then work on that range.
	 */
	public List<DelegateAdapter.Adapter> subAdapters(int start, int back) {
		adapters = adapters.subList(start, back);
		return adapters;
	}
}
