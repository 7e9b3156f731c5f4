package com.android.widget.menu;

/** One entry of an ExpandView: its title and the titles of its sub-entries. */
public interface ExpandViewEntity {
	String getFatherTitle();

	int getSonCount();

	String getSonTitle(int position);
}
