/*
 * Binds each drawer item to a recycled row and turns taps into action callbacks. getView reuses
 * convertView when one is given and fills the icon and title from the item at that position. It
 * then attaches a new click listener on every bind. Both that listener and isEnabled read the
 * item's own enabled flag, so a disabled item never reaches the listener.
 */
package com.ellezo.salt.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ellezo.salt.R;
import com.ellezo.salt.classes.DrawerActionItem;

import java.util.List;

/**
 * Rows of the navigation drawer: each item's icon and title. A tap on a row hands the item's
 * action to the listener.
 */
public class DrawerListAdapter extends ArrayAdapter<DrawerActionItem> {

    /**
     * getView inflates this layout for every new row; it is the same layout handed to the
     * superclass.
     */
    private final int layoutResId;
    private final DrawerListAdapterListener listener;

    public DrawerListAdapter(Context context, int layoutResId, List<DrawerActionItem> items, DrawerListAdapterListener listener) {
        super(context, layoutResId, items);
        this.layoutResId = layoutResId;
        this.listener = listener;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(layoutResId, parent, false);
        }

        final DrawerActionItem item = getItem(position);
        ((ImageView) view.findViewById(R.id.drawer_list_item_icon)).setImageResource(item.getIconResId());
        ((TextView) view.findViewById(R.id.drawer_list_item_title)).setText(item.getTitle());
        // The listener is replaced on every bind, so a recycled row never fires the action of an
        // item it showed before.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener may be null. A tap on a disabled item is dropped here, even though
                // the row still receives the click.
                if (listener != null && item.isEnabled()) {
                    listener.onActionSelected(item.getAction());
                }
            }
        });
        return view;
    }

    @Override
    public boolean isEnabled(int position) {
        // Reports the item's own flag, the same check the row's click listener makes.
        return getItem(position).isEnabled();
    }

    public interface DrawerListAdapterListener {
        void onActionSelected(DrawerActionItem.DrawerItemAction action);
    }
}
