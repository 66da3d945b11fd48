/*
 * Lays out TabItemView children in a row or a column and gives each the same weight along the bar.
 * setItems rebuilds the children from TabItems and makes this bar their click listener. onClick
 * reports the tapped id to the listener and then selects that tab, while setSelectedId and
 * selectIndex change the selection without calling the listener. setHorizontal and setVertical
 * switch the orientation and apply new params to every existing child.
 */
package com.c3733.sdk.core.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.c3733.sdk.core.util.TabItem;
import com.c3733.sdk.core.view.BaseLayout;

import java.util.List;

/**
 * A tab bar with icons and titles.
 * 
 */
public final class TabBar extends BaseLayout
{

	private OnTabSelectedListener listener;
	/**
	 * Read by createLayoutParams. It must agree with the LinearLayout orientation, which is why
	 * the two setters change both.
	 */
	private boolean horizontal = true;

	public TabBar(Context context)
	{
		super(context);
	}

	/**
	 * Reuses the child's existing params when it has them. In horizontal mode each child has width
	 * 0 and weight 1, so three tabs each take a third of the width. Vertical mode uses height 0
	 * and full width instead.
	 */
	private LayoutParams createLayoutParams(TabItemView child)
	{
		if (child == null)
		{
			return null;
		}

		LayoutParams params = (LayoutParams) child.getLayoutParams();
		if (params == null)
		{
			params = new LayoutParams(0, 0);
		}
		params.weight = 1;
		params.width = horizontal ? 0 : LayoutParams.MATCH_PARENT;
		params.height = horizontal ? LayoutParams.MATCH_PARENT : 0;

		return params;
	}

	// Update layout params in case orientation changed from VERTICAL to HORIZONTAL or vice versa.
	private void updateChildLayout()
	{
		int count = getChildCount();
		if (count == 0)
		{
			return;
		}

		for (int i = 0; i < count; i++)
		{
			// The cast relies on every child being a TabItemView, which holds when children are
			// added only by setItems.
			TabItemView child = (TabItemView) getChildAt(i);
			child.setLayoutParams(createLayoutParams(child));
		}
	}

	@Override
	protected void bindListeners()
	{

	}

	@Override
	@SuppressLint("ResourceAsColor")
	protected void initViews(Context context)
	{
		setOrientation(HORIZONTAL);
		setBackgroundColor(Color.WHITE);
	}

	@Override
	protected void initData(Context context)
	{

	}

	@Override
	public void onClick(View v)
	{
		// A tap on the tab that is already selected is ignored. The listener is called before the
		// selection changes.
		if (!v.isSelected())
		{
			if (listener != null)
			{
				listener.onTabSelected(v.getId());
			}
			setSelectedId(v.getId());
		}
	}

	public void setHorizontal()
	{
		horizontal = true;
		setOrientation(HORIZONTAL);
		updateChildLayout();
	}

	public void setVertical()
	{
		horizontal = false;
		setOrientation(VERTICAL);
		updateChildLayout();
	}

	public void setSelectedId(int id)
	{
		int count = getChildCount();
		if (count == 0)
		{
			return;
		}

		// If the target is already selected, the loop is skipped. An id that no child has
		// deselects every tab.
		View selectedView = findViewById(id);
		if (selectedView == null || !selectedView.isSelected())
		{
			for (int i = 0; i < count; i++)
			{
				TabItemView child = (TabItemView) getChildAt(i);
				child.setSelected(id == child.getId());
			}
		}
	}

	/**
	 * Selects the child at the given index.
	 */
	public void selectIndex(int index)
	{
		int count = getChildCount();
		if (count == 0)
		{
			return;
		}

		for (int i = 0; i < count; i++)
		{
			TabItemView child = (TabItemView) getChildAt(i);
			// An index outside 0 to count minus 1 deselects every tab.
			child.setSelected(i == index);
		}
	}

	public void setOnTabSelectedListener(OnTabSelectedListener listener)
	{
		this.listener = listener;
	}

	public void setItems(List<TabItem> items)
	{
		// A null or empty list leaves the current tabs in place instead of clearing them.
		if (items == null || items.isEmpty())
		{
			return;
		}

		removeAllViews();
		for (TabItem item : items)
		{
			TabItemView child = new TabItemView(getContext());
			child.bind(item);
			child.setOnClickListener(this);
			addView(child, createLayoutParams(child));
		}
	}

}
