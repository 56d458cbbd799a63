/*
 * Base RecyclerView adapter that tracks selected items through one static MultiSelector shared by
 * all adapters and holders; each new adapter replaces it. Holders call handleItemClick. In
 * selection mode it toggles the clicked item's membership; otherwise it makes that item the sole
 * selection. The static activeHolder remembers the last single-selected holder so its background
 * can be repainted when another is picked.
 */
package com.ellezo.salt.classes;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public abstract class SelectableAdapter<Type, VH extends SelectableAdapter.SelectableViewHolder> extends RecyclerView.Adapter<VH> {

    private static SelectableViewHolder activeHolder;
    public static MultiSelector selector = null;

    public SelectableAdapter(){
        selector = new MultiSelector();
    }

    public static void refreshActiveHolder(){
        if(activeHolder != null){
            activeHolder.updateBackground();
        }
    }

    public static void setActiveHolder(SelectableViewHolder holder){
        activeHolder = holder;
    }

    /**
     * Returns the item only outside selection mode, where handleItemClick leaves a single selected
     * item, so index 0 is that item.
     */
    protected Object getSelectedItem(){
        if (!SelectableAdapter.selector.selectionMode && selector.hasSelection()) {
            List list = selector.getSelectedItems();
            if (list != null && list.size() > 0) {
                return list.get(0);
            }
        }
        return null;
    }

    public static class MultiSelector<Type>{
        HashSet selectedItems;
        boolean selectionMode = false;

        public MultiSelector(){
            this.selectedItems = new HashSet(4, 1.5f);
        }

        public void select(Object item){
            this.selectedItems.add(item);
        }

        public void clearSelection(){
            this.selectedItems.clear();
        }

        public List getSelectedItems(){
            return new ArrayList<>(this.selectedItems);
        }

        public boolean hasSelection(){
            return !this.selectedItems.isEmpty();
        }

        public boolean isSelected(Object item){
            return this.selectedItems.contains(item);
        }

        /**
         * Removing the last item also leaves selection mode, so toggling off the final item ends
         * multi-select.
         */
        public void deselect(Object item){
            this.selectedItems.remove(item);
            if(this.selectedItems.size() == 0){
                setSelectionMode(false);
            }
        }

        /**
         * Turning the mode off always empties the selection; turning it on keeps the current
         * items.
         */
        public void setSelectionMode(boolean selectionMode){
            this.selectionMode = selectionMode;
            if(!selectionMode){
                this.selectedItems.clear();
            }
        }

        public void toggleSelection(Object item){
            if(this.selectedItems.contains(item)){
                deselect(item);
            }else{
                select(item);
            }

        }



    }

    abstract static class SelectableViewHolder<Type> extends RecyclerView.ViewHolder {

        protected Object item;

        public SelectableViewHolder(View itemView) {
            super(itemView);
        }

        abstract void updateBackground();

        protected boolean isItemSelected(){
            return selector.isSelected(this.item);
        }

        /**
         * Returns true when the click only toggled selection in selection mode, and false for a
         * plain single selection that the caller should act on.
         */
        protected boolean handleItemClick(){
            if (selector.selectionMode) {
                //we are in selection mode now - toggle selection and do nothing
                selector.toggleSelection(this.item);
                return true;
            } else {
                //we are not in selection mode - select only this item and make this holder the active one
                selector.clearSelection();
                // Runs after clearSelection so the previous active holder repaints as unselected
                // before this holder takes its place.
                refreshActiveHolder();
                selector.toggleSelection(this.item);
                setActiveHolder(this);
                return false;
            }
        }
    }
}
