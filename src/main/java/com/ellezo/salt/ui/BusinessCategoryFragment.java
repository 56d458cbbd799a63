/*
 * The signup step where the user picks a business category. It loads categories for the device
 * language from SaltAccount on an IO thread, sorts them by name and appends a synthetic "other"
 * entry with id "-1". It then hands the list to the list adapter. Tapping "-1" reveals a free-text
 * field. OK sends either category_id or category_name to updateUserData and reports the analytics
 * name to GA, Firebase and CTA. Both OK and "not a business" then mark the selector as shown and
 * open MainActivity. View bindings and the subscription live from onCreateView to onDestroyView.
 */
package com.ellezo.salt.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.ellezo.salt.R;
import com.ellezo.salt.account.SaltAccount;
import com.ellezo.salt.analytics.CTA;
import com.ellezo.salt.classes.Preferences;
import com.ellezo.salt.utils.GA;
import com.ellezo.salt.utils.ImageUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Fragment where the user is displayed a list of business categories
 */
public class BusinessCategoryFragment extends SigninBaseFragment {

    /**
     * ButterKnife assigns the bound views in onCreateView and sets them back to null in
     * onDestroyView, so they are usable only in between.
     */
    @BindView(R.id.categories_lv)
    ListView categories_lv;
    @BindView(R.id.not_a_business_btn)
    Button not_a_business_btn;
    @BindView(R.id.business_category_title_tv)
    TextView business_category_title_tv;
    @BindView(R.id.other_category_et)
    EditText other_category_et;
    @BindView(R.id.ok_btn)
    ImageButton ok_btn;

    private Unbinder unbinder;

    /**
     * Non-null only while categories are loading. dismissProgress sets it back to null.
     */
    private ProgressDialog progressDialog;
    /**
     * Stays null until a row is tapped. OK refuses to continue while it is null.
     */
    private BusinessCategory selectedCategory;
    /**
     * Null until the first onNext, which replaces it with a new sorted list that includes the
     * other entry.
     */
    private ArrayList<BusinessCategory> categories;
    private BusinessCategoryAdapter categoryAdapter;
    private CompositeSubscription subscriptions;

    public static BusinessCategoryFragment newInstance() {
        return new BusinessCategoryFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_business_category, container, false);
        unbinder = ButterKnife.bind(this, layout);
        ImageUtils.applyTypeface(business_category_title_tv, "BebasNeue_Bold.otf");

        // On first creation categories is still null here, so the adapter starts with a count of
        // 0. setCategories later adopts the loaded list.
        categoryAdapter = new BusinessCategoryAdapter(getContext(), R.layout.item_business_category, categories);

        categories_lv.setAdapter(categoryAdapter);
        categories_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position indexes categories. That list holds the same order as the
                // adapter's rows because setCategories copies it unchanged.
                selectedCategory = (BusinessCategory)categories.get(position);

                // Id "-1" marks the appended other entry. Selecting it shows and focuses the text
                // field. INVISIBLE hides the field again but keeps its space in the layout.
                if (selectedCategory != null && selectedCategory.getId().equalsIgnoreCase("-1")) {
                    other_category_et.setVisibility(View.VISIBLE);
                    other_category_et.requestFocus();
                } else {
                    other_category_et.setVisibility(View.INVISIBLE);
                }
            }
        });

        not_a_business_btn.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);

        // The subscription must exist before loadCategories adds its subscription to it.
        subscriptions = new CompositeSubscription();

        loadCategories();

        return layout;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Views are unbound, then the load is unsubscribed so onNext no longer fires into cleared
        // fields. The progress dialog is then closed so its window does not outlive the view.
        unbinder.unbind();

        subscriptions.unsubscribe();
        dismissProgress();
    }

    @OnClick(R.id.not_a_business_btn)
    public void onNotBusinessClick() {
        GA.trackEvent(GA.Event.ClickOnBusinessCategoryNotBusinessBtn);
        finishSignup();
    }

    @OnClick(R.id.ok_btn)
    public void onNextButtonClick() {
        if (selectedCategory == null) {
            Toast.makeText(getContext(), R.string.toast_please_select_category, Toast.LENGTH_LONG).show();

        } else {
            // Sized for the single key that is put into the map.
            Map<String, Object> params = new HashMap<>(1);
            // For the other entry the typed text is sent as category_name. Empty text shows a
            // toast and stops. Whitespace-only text is not empty for TextUtils.isEmpty, so it
            // passes.
            if (selectedCategory.getId().equalsIgnoreCase("-1")) {
                String otherCategory = other_category_et.getText().toString();

                if (TextUtils.isEmpty(otherCategory)) {
                    Toast.makeText(getContext(), R.string.macro_blank_category, Toast.LENGTH_LONG).show();
                    return;
                }

                params.put("category_name", otherCategory);
            } else {
                params.put("category_id", selectedCategory.getId());
            }

            // For the other entry the analytics name is "other", set by BusinessCategory's
            // two-argument constructor.
            GA.trackEvent(GA.Event.BusinessCategory_, selectedCategory.getAnalyticsName());
            FirebaseAnalytics.getInstance(getContext()).setUserProperty("business_category", selectedCategory.getAnalyticsName());
            CTA.getInstance().setBusinessCategory(selectedCategory.getAnalyticsName());
            SaltAccount.updateUserData(params);

            // finishSignup runs right after updateUserData returns, within the same click.
            finishSignup();
        }
    }

    /**
     * Records that the selector was shown, starts MainActivity, and finishes the host activity so
     * back does not return to this step.
     */
    private void finishSignup() {

        //flag the business category has been shown
        Preferences.putBooleanRes(R.string.key_business_category_selector_shown, true);

        //initialize home page
        Intent mainIntent = new Intent(getActivity(), MainActivity.class);
        startActivity(mainIntent);

        getActivity().finish();
    }

    private void loadCategories() {
        // An indeterminate progress dialog with no title or message, shown until onNext or onError
        // dismisses it.
        progressDialog = ProgressDialog.show(getContext(), null, null, true);

        // A two-letter language code such as "en", with no country part.
        String userLocale = Locale.getDefault().getLanguage();
        // The request runs on the IO scheduler and its results arrive on the main thread, because
        // onNext and onError touch views and show toasts.
        subscriptions.add(SaltAccount.getBusinessCategories(userLocale).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<List<BusinessCategory>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the dialog closes and a toast appears. The list stays empty
                        // and nothing retries the load.
                        dismissProgress();
                        Toast.makeText(getContext(), getString(R.string.error_something_went_wrong), Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onNext(List<BusinessCategory> response) {
                        // storeCategories must run first, because it replaces the categories field
                        // that is passed to the adapter next.
                        storeCategories(response);

                        // On the first load the adapter's items is null, so it adopts this list.
                        // Later loads clear its old list and copy this one in.
                        categoryAdapter.setCategories(categories);

                        dismissProgress();
                    }
                }));
    }

    private void storeCategories(List<BusinessCategory> response) {
        // Sorts the response list in place by String.compareTo on names, which is case-sensitive.
        // For example, "Zoo" sorts before "apple".
        Collections.sort(response, new BusinessCategoryComparator());
        // The extra slot holds the other entry. With 5 loaded categories the capacity is 6, and
        // the other entry sits at index 5, always last because it is added after sorting.
        categories = new ArrayList<>(response.size()+1);
        categories.addAll(response);

        categories.add(new BusinessCategory("-1", getString(R.string.lbl_other)));
    }

    private void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * A category row. The two-argument constructor fixes analyticsName as "other" and is used for
     * the synthetic entry.
     */
    public static class BusinessCategory {
        String id;
        String name;
        String analyticsName;

        public BusinessCategory(String id, String name) {
            this.id = id;
            this.name = name;
            this.analyticsName = "other";
        }

        public BusinessCategory(String id, String name, String analyticsName) {
            this.id = id;
            this.name = name;
            this.analyticsName = analyticsName;
        }

        public String getName() {
            return name;
        }

        public String getAnalyticsName() {
            return analyticsName;
        }

        public String getId() {
            return id;
        }
    }

    public static class ViewHolder {
        TextView nameView;
    }

    /**
     * Holds either the list passed to its constructor or the one adopted in setCategories. Its
     * count, items and rows all come from that list.
     */
    public class BusinessCategoryAdapter extends ArrayAdapter {

        private int layoutResId;

        // The categories shown by this adapter
        private ArrayList<BusinessCategory> items;

        private LayoutInflater inflater = null;

        /**
         * Constructor
         *
         * @param context  The context where the ListView associated with this adapter is
         *                 running
         * @param textViewResourceId The layout used to create views.
         * @param objects  The items used to create views.
         */
        public BusinessCategoryAdapter(Context context, int textViewResourceId, ArrayList<BusinessCategory> objects) {
            super(context, textViewResourceId, objects);
            layoutResId = textViewResourceId;
            items = objects;

            inflater = LayoutInflater.from(context);
        }

        @Override
        public Object getItem(int position) {
            return getCategory(position);
        }

        @Override
        public int getCount() {
            return (items == null) ? 0 : items.size();
        }

        public BusinessCategory getCategory(int position) {
            // Returns null when the list is null or empty. A position out of range on a non-empty
            // list throws IndexOutOfBoundsException.
            return (items == null || items.size() == 0) ? null : items.get(position);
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

        public void setCategories(ArrayList<BusinessCategory> list) {
            // A null items means nothing was loaded yet, so the list object itself is kept.
            // Otherwise its contents are replaced in place.
            if (items == null) {
                items = list;
            } else {
                items.clear();
                items.addAll(list);
            }

            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View viewToUse = convertView;
            ViewHolder holder = null;

            // A row is inflated and tagged only when there is no recycled view. Otherwise the
            // holder in the recycled view's tag is reused.
            if (viewToUse == null) {
                viewToUse = inflater.inflate(layoutResId, parent, false);

                holder = new ViewHolder();
                holder.nameView = (TextView) viewToUse.findViewById(R.id.name_tv);
                viewToUse.setTag(holder);

            } else {
                holder = (ViewHolder) viewToUse.getTag();
            }

            BusinessCategory category = getCategory(position);
            holder.nameView.setText(category.getName());

            return viewToUse;
        }
    }

    /**
     * A raw Comparator that casts both arguments to BusinessCategory. Any other type throws
     * ClassCastException, and a null name throws NullPointerException.
     */
    class BusinessCategoryComparator implements Comparator {

        @Override
        public int compare(Object lhs, Object rhs) {
            return compareCategories((BusinessCategory)lhs, (BusinessCategory)rhs);
        }

        public int compareCategories(BusinessCategory lhs, BusinessCategory rhs) {
            return lhs.getName().compareTo(rhs.getName());
        }
    }

}
