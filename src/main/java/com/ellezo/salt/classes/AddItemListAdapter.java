package com.ellezo.salt.classes;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * list adapter implementation with predefined first element in list
 */
public abstract class AddItemListAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

	/**
	 * Adapter position 0 is the header, and items.get(i) sits at position i + 1. The list is held
	 * as given, not copied.
	 */
	protected List<T> items;

	/**
	 * Inserts new item. Skips header item.
	 *
	 * @param position if position is 0 or less, don't insert item
	 */
	protected void insertItem(int position, T item) {

		if (position <= 0) {
			return;
		}

		// No notify call is made here, so the caller must send the matching notify.
		items.add(position - 1, item);
	}

	/**
	 * Returns item. Skips header item.
	 *
	 * @param position the item position
	 * @return T or null if position is 0(header)
	 */
	public T getItem(int position) {
		//skip header
		if (position == 0) {
			return null;
		}

		if (items != null && items.size() > 0) {
			// A position past the last item throws from List.get.
			return items.get(position - 1);
		} else {
			return null;
		}
	}

	/**
	 * Removes item. Skips header item.
	 *
	 * @param position if position is 0 or less, do nothing
	 */
	protected T removeItem(int position) {

		if (position <= 0) {
			return null;
		}

		// Like insertItem, this mutates the caller's list and sends no notify.
		return items.remove(position - 1);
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
		// Always at least 1, because the header is counted even when items is null.
		return items != null ? items.size() + 1 : 1;
	}

	@Override
	public int getItemViewType(int position) {
		if (position == 0) {
			// 1 is the header type and 2 every item.
			return 1;
		} else {
			return 2;
		}
	}

	@Override
	public final void onBindViewHolder(VH holder, int position) {

		T item = getItem(position);

		// bindItem receives null for the header row.
		bindItem(holder, item);
	}

	/**
	 * Implement this method inside of the subclass to bind the item
	 * @param holder view holder
	 * @param item item can be null
	 */
	public abstract void bindItem(VH holder, T item);
}
