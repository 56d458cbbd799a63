package com.ellezo.salt.widget.dragswiperecycler;

/**
 * Interface notifying an item ViewHolder of relevant callbacks from
 * {@link ItemTouchHelperCallback}.
 */
public interface ItemTouchHelperViewHolder {

    /**
     * Called when an item starts being moved or swiped.
     */
    void onItemSelected();

    /**
     * Called when the move or swipe of the item has completed.
     */
    void onItemReleased();
}
