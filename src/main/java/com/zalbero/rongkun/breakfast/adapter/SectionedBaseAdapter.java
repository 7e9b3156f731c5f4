/*
 * Flattens sections into one ListView row index, where each section takes one header row and then
 * getCountForSection(i) item rows. The final list methods map a flat position back to a section
 * and an index inside it by walking the sections from the start on every call, so nothing is
 * cached. Subclasses supply the six abstract methods, and a header's index of -1 is never passed
 * to them.
 */
package com.zalbero.rongkun.breakfast.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * A list of sections, each shown as one header row followed by its item rows.
 */
public abstract class SectionedBaseAdapter extends BaseAdapter {
	private static final int HEADER = 0;
	private static final int ITEM = 1;

	public abstract Object getItem(int section, int position);

	public abstract long getItemId(int section, int position);

	public abstract int getSectionCount();

	public abstract int getCountForSection(int section);

	public abstract View getItemView(int section, int position, View convertView, ViewGroup parent);

	public abstract View getSectionHeaderView(int section, View convertView, ViewGroup parent);

	@Override
	public final int getCount() {
		int count = 0;
		for (int i = 0; i < getSectionCount(); i++) {
			// Each section adds one header row: sections of 2 and 3 items give 3 + 4 = 7 rows.
			count += getCountForSection(i) + 1;
		}
		return count;
	}

	/** The section that holds the flat row position (a header or an item). */
	public int getSectionForPosition(int position) {
		int start = 0;
		for (int i = 0; i < getSectionCount(); i++) {
			int end = start + getCountForSection(i) + 1;
			if (position < end) {
				return i;
			}
			start = end;
		}
		// Past-the-end positions fall back to the last section, or to 0 when there are no
		// sections.
		return Math.max(0, getSectionCount() - 1);
	}

	/** The item's index in its section, or -1 for the section's header row. */
	public int getPositionInSectionForPosition(int position) {
		int start = 0;
		for (int i = 0; i < getSectionCount(); i++) {
			int end = start + getCountForSection(i) + 1;
			if (position < end) {
				// With sections of 2 and 3 items, position 4 falls in section 1 (start 3, end 7)
				// and gives 4 - 3 - 1 = 0; position 3 gives -1, that section's header.
				return position - start - 1;
			}
			start = end;
		}
		return -1;
	}

	public boolean isSectionHeader(int position) {
		return getPositionInSectionForPosition(position) == -1;
	}

	@Override
	public final Object getItem(int position) {
		int inSection = getPositionInSectionForPosition(position);
		return inSection < 0 ? null : getItem(getSectionForPosition(position), inSection);
	}

	@Override
	public final long getItemId(int position) {
		int inSection = getPositionInSectionForPosition(position);
		return inSection < 0 ? -1 : getItemId(getSectionForPosition(position), inSection);
	}

	@Override
	public int getViewTypeCount() {
		// HEADER and ITEM must stay below this count so that ListView recycles header views only
		// into headers and item views only into items.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return isSectionHeader(position) ? HEADER : ITEM;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		int section = getSectionForPosition(position);
		int inSection = getPositionInSectionForPosition(position);
		return inSection < 0 ? getSectionHeaderView(section, convertView, parent)
				: getItemView(section, inSection, convertView, parent);
	}
}
