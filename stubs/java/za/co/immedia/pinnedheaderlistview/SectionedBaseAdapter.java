// Stand-in for PinnedHeaderListView (za.co.immedia): an adapter that lays its sections out flat, each section's header row followed by its items.
package za.co.immedia.pinnedheaderlistview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public abstract class SectionedBaseAdapter extends BaseAdapter {

	public abstract Object getItem(int section, int position);

	public abstract long getItemId(int section, int position);

	public abstract int getSectionCount();

	public abstract int getCountForSection(int section);

	public abstract View getItemView(int section, int position, View convertView, ViewGroup parent);

	public abstract View getSectionHeaderView(int section, View convertView, ViewGroup parent);

	@Override
	public int getCount() {
		int count = 0;
		for (int s = 0; s < getSectionCount(); s++) {
			count += getCountForSection(s) + 1;
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		int p = getPositionInSectionForPosition(position);
		return p < 0 ? null : getItem(getSectionForPosition(position), p);
	}

	@Override
	public long getItemId(int position) {
		int p = getPositionInSectionForPosition(position);
		return p < 0 ? -1 : getItemId(getSectionForPosition(position), p);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int section = getSectionForPosition(position);
		int p = getPositionInSectionForPosition(position);
		return p < 0 ? getSectionHeaderView(section, convertView, parent) : getItemView(section, p, convertView, parent);
	}

	@Override
	public int getViewTypeCount() {
		// Fixed at two, one for items and one for headers; the library's adapter adds the counts a
		// subclass gives for its own item and header view types, which cannot be set here.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return isSectionHeader(position) ? 1 : 0;
	}

	public boolean isSectionHeader(int position) {
		return getPositionInSectionForPosition(position) < 0;
	}

	/** The section of a flat position, or -1 past the end. */
	public int getSectionForPosition(int position) {
		for (int s = 0; s < getSectionCount(); s++) {
			position -= getCountForSection(s) + 1;
			if (position < 0) {
				return s;
			}
		}
		return -1;
	}

	/** The item index within its section of a flat position; -1 for a section header. */
	public int getPositionInSectionForPosition(int position) {
		for (int s = 0; s < getSectionCount(); s++) {
			int size = getCountForSection(s) + 1;
			if (position < size) {
				return position - 1;
			}
			position -= size;
		}
		return -1;
	}
}
