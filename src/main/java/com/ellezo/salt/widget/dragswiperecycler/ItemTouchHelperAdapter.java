package com.ellezo.salt.widget.dragswiperecycler;

/**
 * Receives the drag and swipe events reported by {@link ItemTouchHelperCallback}.
 */
public interface ItemTouchHelperAdapter {

    /**
     * Called when an item has been dragged from one position to another.
     *
     * @param fromPosition The start position of the moved item.
     * @param toPosition   The resolved position of the moved item.
     */
    void onItemMoved(int fromPosition, int toPosition);

    /**
     * Called when an item has been dismissed by a swipe.
     *
     * @param position The position of the item dismissed.
     */
    void onItemDismissed(int position);

    /**
     * Called after the view holder's own onItemSelected, for every non-idle action state.
     */
    void onItemSelected();
    /**
     * Called right after the view holder's own onItemReleased.
     */
    void onItemReleased();
}
