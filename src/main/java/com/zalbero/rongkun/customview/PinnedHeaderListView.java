/*
 * Draws the header of the section holding the first visible row over the top of the list, after
 * the children are drawn. The header view is made through the adapter, reused until the top
 * section changes, and cleared by setAdapter; adapters other than SectionedBaseAdapter get no
 * pinned header.
 */
package com.zalbero.rongkun.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.zalbero.rongkun.breakfast.adapter.SectionedBaseAdapter;

/**
 * A list of a SectionedBaseAdapter that keeps the header of the top section pinned at its top.
 */
public class PinnedHeaderListView extends ListView {
	private SectionedBaseAdapter adapter;
	private View header;
	private int headerSection = -1;

	public PinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		this.adapter = adapter instanceof SectionedBaseAdapter ? (SectionedBaseAdapter) adapter : null;
		header = null;
		headerSection = -1;
		super.setAdapter(adapter);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (adapter == null || adapter.getCount() == 0 || getChildCount() == 0) {
			return;
		}
		int first = getFirstVisiblePosition();
		int section = adapter.getSectionForPosition(first);
		if (header == null || section != headerSection) {
			// Passing the old header as convertView lets the adapter reuse it. It is measured and
			// laid out by hand because it is never added as a child.
			header = adapter.getSectionHeaderView(section, header, this);
			header.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			header.layout(0, 0, getWidth(), header.getMeasuredHeight());
			headerSection = section;
		}
		// The next section's header pushes the pinned one up.
		int offset = 0;
		View next = getChildAt(1);
		if (next != null && adapter.isSectionHeader(first + 1) && next.getTop() < header.getHeight()) {
			// With a header 40 px high and the next header row's top at 25, offset is -15, so the
			// pinned header slides up as the next one arrives.
			offset = next.getTop() - header.getHeight();
		}
		canvas.save();
		canvas.translate(0, offset);
		header.draw(canvas);
		canvas.restore();
	}
}
