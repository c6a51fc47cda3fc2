package com.ralsano.tappasvalladolid.ui.list;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The index is the adapter's SectionIndexer, shown by ListView's own fast scroll.
 */
public class IndexableListView extends ListView {

	public IndexableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
