// Stand-in for PinnedHeaderListView (za.co.immedia): a ListView over a SectionedBaseAdapter that keeps the current
// section's header drawn at the top, reports section/item clicks and tells when the top section changes.
package za.co.immedia.pinnedheaderlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

public class PinnedHeaderListView extends ListView implements AbsListView.OnScrollListener {

	public interface OnSectionItemSelectListener {
		void onSectionSelect(int section);
	}

	public static abstract class OnItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int rawPosition, long id) {
			SectionedBaseAdapter adapter = (SectionedBaseAdapter) parent.getAdapter();
			int section = adapter.getSectionForPosition(rawPosition);
			int position = adapter.getPositionInSectionForPosition(rawPosition);
			if (position < 0) {
				onSectionClick(parent, view, section, id);
			} else {
				onItemClick(parent, view, section, position, id);
			}
		}

		public abstract void onItemClick(AdapterView<?> parent, View view, int section, int position, long id);

		public abstract void onSectionClick(AdapterView<?> parent, View view, int section, long id);
	}

	private OnSectionItemSelectListener mSectionListener;
	private int mSection = -1;
	private View mHeader;

	public PinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Scroll events are not passed on. A later setOnScrollListener replaces this listener and
		// the pinned header stops following the list, whereas the library's view keeps the
		// caller's listener and forwards to it.
		setOnScrollListener(this);
	}

	public void setOnSectionItemSelectListener(OnSectionItemSelectListener listener) {
		mSectionListener = listener;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (!(getAdapter() instanceof SectionedBaseAdapter) || totalItemCount == 0) {
			return;
		}
		int section = ((SectionedBaseAdapter) getAdapter()).getSectionForPosition(firstVisibleItem);
		if (section != mSection) {
			mSection = section;
			if (mSectionListener != null && section >= 0) {
				mSectionListener.onSectionSelect(section);
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (!(getAdapter() instanceof SectionedBaseAdapter) || mSection < 0 || getChildCount() == 0) {
			return;
		}
		SectionedBaseAdapter adapter = (SectionedBaseAdapter) getAdapter();
		mHeader = adapter.getSectionHeaderView(mSection, mHeader, this);
		mHeader.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		int height = mHeader.getMeasuredHeight();
		mHeader.layout(0, 0, getWidth(), height);
		// The next section's header pushes the pinned one up as it arrives.
		int offset = 0;
		if (getChildCount() > 1 && adapter.isSectionHeader(getFirstVisiblePosition() + 1)) {
			offset = Math.min(0, getChildAt(1).getTop() - height);
		}
		canvas.save();
		canvas.translate(0, offset);
		mHeader.draw(canvas);
		canvas.restore();
	}
}
