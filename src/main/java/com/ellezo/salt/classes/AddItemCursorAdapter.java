/*
 * Adapts a cursor to a RecyclerView with one extra row in front: the count is the cursor's rows
 * plus one, position 0 gets view type 1 and a null cursor, and each later position moves the
 * cursor before the subclass's bindCursor runs.
 */
package com.ellezo.salt.classes;

import android.database.Cursor;
import androidx.recyclerview.widget.RecyclerView;

public abstract class AddItemCursorAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private Cursor cursor;

    public void swapCursor(Cursor cursor) {
        this.cursor = cursor;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return cursor != null ? cursor.getCount() + 1 : 1;
    }

    @Override
    public final void onBindViewHolder(VH holder, int position) {
        bindCursor(holder, getItem(position));
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 1 : 2;
    }

    public abstract void bindCursor(VH holder, Cursor cursor);

    public Cursor getItem(int position) {

        Cursor cursor = null;
        if (position == 0) {
            cursor = null;
        } else {
            if (this.cursor != null && !this.cursor.isClosed()) {
                // Shifts by one for the extra row, so position 3 reads cursor row 2.
                this.cursor.moveToPosition(position - 1);
            }
            cursor = this.cursor;
        }

        return cursor;
    }
}
