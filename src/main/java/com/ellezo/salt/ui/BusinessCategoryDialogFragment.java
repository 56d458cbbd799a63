/*
 * Builds an alert dialog with a styled title, a list of category names ending in a localized
 * "other" label, an underlined "not a business" link and an OK button. onAttach stores the host as
 * the BusinessCategoryFragmentListener, and onCreateDialog builds the views and the adapter.
 * onResume routes the back key to the same onCancel callback. The link, back and a valid OK all
 * close through that one callback, so the host cannot tell them apart.
 */
package com.ellezo.salt.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Paint;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ellezo.salt.R;
import com.ellezo.salt.utils.GA;
import com.ellezo.salt.utils.ImageUtils;

import java.util.ArrayList;

/**
 * Fragment where the user is displayed a list of business categories
 */
public class BusinessCategoryDialogFragment extends DialogFragment {

    public static BusinessCategoryDialogFragment newInstance() {
        return new BusinessCategoryDialogFragment();
    }

    private TextView titleView;
    private Button notBusinessButton;
    private ImageButton okButton;
    private ListView categoryListView;

    private Context context;

    BusinessCategoryFragmentListener listener;

    private BusinessCategoryAdapter categoryAdapter;

    private String otherLabel;

    private String[] categoryNames;

    /**
     * The listener has to be set here, before any click or key event, because every close path
     * calls it. A host that does not implement the interface fails at attach time with a message
     * naming it.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            context = activity;
            listener = (BusinessCategoryFragmentListener) activity;
        } catch (ClassCastException cce) {
            throw new ClassCastException(activity.toString() + " must implement BusinessCategoryFragmentListener");
        }

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = getActivity().getLayoutInflater();

        // The root is null because the AlertDialog supplies the container the layout ends up in.
        View layout = inflater.inflate(R.layout.dialog_fragment_business_category, null);

        titleView = (TextView) layout.findViewById(R.id.business_category_title_tv);
        ImageUtils.applyTypeface(titleView, "BebasNeue_Bold.otf");

        // otherLabel must be loaded before buildCategoryList runs, because that method appends it
        // as the final entry.
        loadOtherLabel();
        categoryAdapter = new BusinessCategoryAdapter(context, R.layout.item_business_category, buildCategoryList());

        categoryListView = (ListView) layout.findViewById(R.id.categories_lv);
        categoryListView.setAdapter(categoryAdapter);

        notBusinessButton = (Button) layout.findViewById(R.id.not_a_business_btn);
        notBusinessButton.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        notBusinessButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GA.trackEvent(GA.Event.ClickOnBusinessCategoryNotBusinessBtn);
                listener.onCancel();
            }
        });

        okButton = (ImageButton) layout.findViewById(R.id.ok_btn);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String selectedCategory = getSelectedCategoryName();
                // Three outcomes are possible. An empty or null name shows the please-select
                // toast. A name equal to "other", ignoring case, shows the blank-category toast.
                // Any other name logs the OK event and closes through onCancel.
                if (TextUtils.isEmpty(selectedCategory)) {
                    Toast.makeText(context, R.string.toast_please_select_category, Toast.LENGTH_LONG).show();

                } else if (selectedCategory.equalsIgnoreCase("other")){
                    Toast.makeText(context, R.string.macro_blank_category, Toast.LENGTH_LONG).show();

                } else {
                    GA.trackEvent(GA.Event.ClickOnBusinessCategoryOkBtn);
                    listener.onCancel();
                }
            }
        });

        // The ContextThemeWrapper makes the builder's dialog use CustomDialogTheme.
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.CustomDialogTheme));
        builder.setView(layout);

        AlertDialog dialog = builder.create();

        return dialog;
    }

    private String getSelectedCategoryName() {
        return null;
    }

    @Override
    public void onResume(){
        super.onResume();
        // The dialog exists only after onCreateDialog, so the listener is attached here. Each
        // resume installs a fresh listener that replaces the previous one.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                boolean flag = false;
                // Back returns true for both key down and key up, so the dialog's default back
                // handling never runs. onCancel fires only on ACTION_DOWN, so one press notifies
                // the listener once.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    flag = true;
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (listener != null) {
                            listener.onCancel();
                        }
                    }
                }

                return flag;
            }
        });
    }

    private void loadOtherLabel() {
        Resources resources = getResources();
        otherLabel = resources.getString(R.string.lbl_other);
    }

    private ArrayList<String> buildCategoryList() {
        // Capacity is the name count plus one for the other label. For example, categoryNames
        // {"A","B","C"} gives capacity 4 and the list [A, B, C, otherLabel]. A null array gives
        // just [otherLabel].
        int count = (categoryNames == null) ? 0 : categoryNames.length;
        ArrayList<String> categories = new ArrayList<String>(count+1);
        if (categoryNames != null) {
            for (String category : categoryNames) {
                categories.add(category);
            }
        }

        categories.add(otherLabel);

        return categories;
    }

    /**
     * This is the single callback for every way the dialog closes.
     */
    public interface BusinessCategoryFragmentListener {
        void onCancel();
    }

    /**
     * Caches a row's name TextView in the view's tag, so recycled rows skip findViewById.
     */
    public static class ViewHolder {
        TextView nameView;
    }

    /**
     * Keeps its own reference to the list passed in, and reads it for count, items and row text.
     */
    public class BusinessCategoryAdapter extends ArrayAdapter {

        private int layoutResId;

        // The category names shown by this adapter
        private ArrayList<String> items;

        private LayoutInflater inflater = null;

        /**
         * Constructor
         *
         * @param context  The context where the ListView associated with this adapter is
         *                 running
         * @param textViewResourceId The layout used to create views.
         * @param objects  The items used to create views.
         */
        public BusinessCategoryAdapter(Context context, int textViewResourceId, ArrayList<String> objects) {
            super(context, textViewResourceId, objects);
            layoutResId = textViewResourceId;
            items = objects;

            inflater = LayoutInflater.from(context);
        }

        @Override
        public Object getItem(int position) {
            return getCategoryName(position);
        }

        @Override
        public int getCount() {
            return (items == null) ? 0 : items.size();
        }

        public String getCategoryName(int position) {
            // A position outside the list throws IndexOutOfBoundsException from ArrayList.get.
            return (items == null) ? null : items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public void clear() {
            // items is emptied first, then ArrayAdapter's own clear runs its change notification.
            if (items != null) {
                items.clear();
            }

            super.clear();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View viewToUse = convertView;
            ViewHolder holder = null;

            // A row is inflated and tagged only when there is no recycled view. Otherwise the
            // holder stored in the recycled view's tag is reused.
            if (viewToUse == null) {
                viewToUse = inflater.inflate(layoutResId, parent, false);

                holder = new ViewHolder();
                holder.nameView = (TextView) viewToUse.findViewById(R.id.name_tv);
                viewToUse.setTag(holder);

            } else {
                holder = (ViewHolder) viewToUse.getTag();
            }

            String category = getCategoryName(position);
            holder.nameView.setText(category);

            return viewToUse;
        }
    }

}
