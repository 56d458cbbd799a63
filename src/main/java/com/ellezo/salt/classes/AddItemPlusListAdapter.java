package com.ellezo.salt.classes;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * list adapter implementation with predefined first element in list
 */
public abstract class AddItemPlusListAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

	/**
	 * Position 0 is the add button, position 1 is the header when hasHeader is set, and items
	 * follow. With a header and 3 items the count is 5, and position 2 maps to items.get(0).
	 */
	protected List<T> items;
	private boolean hasHeader;

	/**
	 * Returns item. Skips first item.
	 *
	 * @param position the element position
	 * @return T or null if position is 0, or 1 when a header is shown
	 */
	public T getItem(int position) {
		//skip add button
		if (position == 0) {
			return null;
		}
		//skip header
		if (hasHeader && position == 1) {
			return null;
		}

		if (items == null || items.isEmpty()) {
			return null;
		} else {
			// Offset is 2 with a header, else 1; positions past the end throw.
			return items.get(position - (hasHeader ? 2 : 1));
		}
	}

	/**
	 * Shows or hides the header of the list
	 */
	protected void setHasHeader(boolean flag) {
		this.hasHeader = flag;
		notifyDataSetChanged();
	}

	/**
	 * Updates list items
	 *
	 * @param items list of T
	 */
	public void setItems(List<T> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getItemCount() {
		if (items != null) {
			return items.size() + 1 + (hasHeader ? 1 : 0);
		} else {
			return hasHeader ? 2 : 1;
		}
	}

	@Override
	public int getItemViewType(int position) {
		if (position == 0) {
			return 1;
		} else if (hasHeader && position == 1) {
			// Types: 1 add button, 2 header, 3 item.
			return 2;
		} else {
			return 3;
		}
	}

	@Override
	public final void onBindViewHolder(VH holder, int position) {

		T item = getItem(position);

		// bindItem receives null for the add button and the header.
		bindItem(holder, item);
	}

	/**
	 * Implement this method inside of the subclass to bind the item
	 * @param holder view holder
	 * @param item item can be null
	 */
	public abstract void bindItem(VH holder, T item);
}
