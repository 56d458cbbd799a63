/*
 * Shows the sticker subscription dialog, which offers a monthly and a yearly plan, fills in their
 * prices once billing answers Success, and may offer a free trial. A Firebase Remote Config flag
 * picks which product IDs are priced and bought and how the trial section looks, and
 * SubscriptionManager's state decides which messages appear. Success is reported to the listener
 * given to newInstance, followed by dismissal, after a purchase update or a confirmed free trial.
 * onResume also closes the dialog, without reporting, when a valid subscription already exists.
 */
package com.ellezo.salt.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.ellezo.salt.R;
import com.ellezo.salt.account.SaltAccount;
import com.ellezo.salt.billing.BillingManager;
import com.ellezo.salt.classes.Preferences;
import com.ellezo.salt.logging.Log;
import com.ellezo.salt.utils.SubscriptionManager;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.LocalDate;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MarketSubsDialogFragment extends DialogFragment implements BillingManager.BillingManagerListener {

	private static final String logTag = MarketSubsDialogFragment.class.getSimpleName();
	/**
	 * Static, so the listener passed to newInstance is shared by every instance, including one the
	 * system recreates; it is held weakly and may be gone.
	 */
	private static WeakReference listenerRef;
	@BindView(R.id.market_subs_description_title)
	TextView titleTextView;
	@BindView(R.id.market_subs_free_trial_btn)
	TextView freeTrialBtn;
	@BindView(R.id.market_subs_free_trial_remark)
	TextView freeTrialRemarkTextView;
	@BindView(R.id.market_subs_free_trial_tv)
	TextView freeTrialTextView;
	@BindView(R.id.market_subs_monthly_plan_price_tv)
	TextView monthlyPriceTextView;
	@BindView(R.id.market_subs_yearly_plan_price_tv)
	TextView yearlyPriceTextView;
	@BindView(R.id.market_subs_error_tv)
	TextView errorTextView;
	@BindView(R.id.market_subs_monthly_plan_get_free_tv)
	TextView monthlyGetFreeTextView;
	@BindView(R.id.market_subs_yearly_plan_get_free_tv)
	TextView yearlyGetFreeTextView;
	@BindView(R.id.section_divider_layout)
	RelativeLayout dividerLayout;
	private Unbinder unbinder;
	private BillingManager billingManager;

	public static MarketSubsDialogFragment newInstance(MarketSubsDialogFragmentListener listener) {
		listenerRef = new WeakReference(listener);
		return new MarketSubsDialogFragment();
	}

	private void notifySubscribedAndDismiss() {
		// A null reference or a collected listener only skips the callback; the dialog is
		// dismissed in every case.
		if (listenerRef != null) {
			MarketSubsDialogFragmentListener listener =
					(MarketSubsDialogFragmentListener) listenerRef.get();
			if (listener != null) listener.onSubscribed();
		}

		dismiss();
	}

	@Override
	public void onBillingResponse(Response response) {
		Log.debug(logTag, "onBillingResponse " + response);
		// The price views are null before binding and after unbind in onDestroyView, so a billing
		// answer arriving then is ignored.
		if (response == Response.Success && monthlyPriceTextView != null) showPrices();
	}

	/**
	 * The purchases list isn't inspected; SubscriptionManager's state alone decides whether
	 * success is reported.
	 */
	@Override
	public void onPurchasesUpdated(List purchases) {
		// BillingManager has stored the sticker plan's state by now.
		if (new SubscriptionManager().isValid()) notifySubscribedAndDismiss();
	}

	// The prices of the plans onPlanMonthlyClick and onPlanYearlyClick buy, once their details arrived.
	private void showPrices() {
		boolean trialType = FirebaseRemoteConfig.getInstance().getBoolean("free_trial_type_subs");
		showPrice(monthlyPriceTextView, trialType ? "salt.stickers.monthly.14.trial" : "salt.stickers.monthly.fixed");
		showPrice(yearlyPriceTextView, trialType ? "salt.stickers.yearly.14.trial" : "salt.stickers.yearly");
	}

	private void showPrice(TextView priceTextView, String productId) {
		String price = billingManager.getFormattedPrice(productId);
		// A null price leaves the view's current text unchanged.
		if (price != null) priceTextView.setText(price);
	}

	private void updateTrialState() {

		// With the remote flag on, the trial comes with the plans: the separate free trial button,
		// remark and divider are hidden, and the trial and get-free texts are shown.
		if (FirebaseRemoteConfig.getInstance().getBoolean("free_trial_type_subs")) {
			freeTrialBtn.setVisibility(View.GONE);
			freeTrialRemarkTextView.setVisibility(View.GONE);
			dividerLayout.setVisibility(View.GONE);
			freeTrialTextView.setVisibility(View.VISIBLE);
			monthlyGetFreeTextView.setVisibility(View.VISIBLE);
			yearlyGetFreeTextView.setVisibility(View.VISIBLE);
			// Both branches record the first visit in preferences.
			if (!Preferences.getBooleanRes(R.string.pref_subs_plan_first_enter_registered, false))
				Preferences.putBooleanRes(R.string.pref_subs_plan_first_enter_registered, true);
		} else {
			if (!Preferences.getBooleanRes(R.string.pref_subs_plan_first_enter_registered, false))
				Preferences.putBooleanRes(R.string.pref_subs_plan_first_enter_registered, true);

			SubscriptionManager subscriptionManager = new SubscriptionManager();
			// A lapsed subscriber sees the go-premium title and a remark in the error view instead
			// of the trial offer; returning here skips the used-trial check below.
			if (subscriptionManager.wasSubscribed() && !subscriptionManager.isValid()) {
				titleTextView.setText(R.string.market_subs_title_go_premium);
				freeTrialBtn.setVisibility(View.GONE);
				freeTrialRemarkTextView.setVisibility(View.GONE);
				dividerLayout.setVisibility(View.GONE);
				errorTextView.setText(R.string.market_subs_free_trial_remark_text);
				errorTextView.setVisibility(View.VISIBLE);
				return;
			}
			if (subscriptionManager.hasUsedFreeTrial()) {
				titleTextView.setText(R.string.market_subs_title_go_premium);
				freeTrialBtn.setVisibility(View.GONE);
				freeTrialRemarkTextView.setVisibility(View.GONE);
				dividerLayout.setVisibility(View.GONE);
				// After a used trial, the trial-ended notice appears only when the subscription is
				// not active.
				if (!subscriptionManager.isActive()) {
					errorTextView.setText(R.string.market_subs_free_trial_btn_trial_ended_text);
					errorTextView.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	public boolean handleIabResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.debug(logTag, "onActivityResult(" + requestCode + "," + resultCode + "," + data);
		if (!handleIabResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		} else {
			Log.debug(logTag, "onActivityResult handled by IABUtil.");
		}
	}

	private void startPurchase(String productId) {
		billingManager.initiateSubsPurchaseFlow(productId);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.fragment_market_subs_dialog, container, false);
		unbinder = ButterKnife.bind(this, rootView);
		// Created after binding, so a billing callback that reaches showPrices finds bound views;
		// this fragment is the manager's listener.
		billingManager = new BillingManager(getActivity(), this, false, true);
		// Window features must be requested before the dialog's content is set, which
		// DialogFragment does after onCreateView returns.
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		updateTrialState();
		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		unbinder.unbind();
		// The billing connection ends with the view, and the next onCreateView builds a new
		// BillingManager.
		billingManager.endConnection();
	}

	@OnClick(R.id.market_subs_free_trial_btn)
	public void onFreeTrialClick() {

		errorTextView.setVisibility(View.GONE);

		Map<String, Object> map = new HashMap<>(1);

		// LocalDate.toString gives the ISO year-month-day form, so the end date is today plus 14
		// days in that form, and the same string is compared below.
		final String trialEndDate = LocalDate.now().plusDays(14).toString();
		map.put("free_trial_end_date", trialEndDate);

		SaltAccount.updateUserData(map);

		// Reads the stored end date back after the write. Only a match, ignoring case, marks the
		// subscription active and reports success; any other value shows a retry toast.
		SaltAccount.getFreeTrialEndDate()
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<String>() {

					@Override
					public void onCompleted() {
					}

					@Override
					public void onError(Throwable e) {
						// The error is only logged, and the dialog stays open with no message.
						Log.error(logTag, "Error fetching trial end date", e);
					}

					@Override
					public void onNext(String s) {

						if (trialEndDate.equalsIgnoreCase(s)) {
							SubscriptionManager.setActive();
							notifySubscribedAndDismiss();
						} else {
							Toast.makeText(getContext(), R.string.error_general_try_again, Toast.LENGTH_LONG).show();
						}
					}
				});
	}

	@OnClick(R.id.market_subs_monthly_plan_layout)
	public void onPlanMonthlyClick() {

		errorTextView.setVisibility(View.GONE);

		// Uses the same flag and product IDs as showPrices, so the price shown belongs to the plan
		// bought.
		if (FirebaseRemoteConfig.getInstance().getBoolean("free_trial_type_subs")) {
			startPurchase("salt.stickers.monthly.14.trial");
		} else {
			startPurchase("salt.stickers.monthly.fixed");
		}
	}

	@OnClick(R.id.market_subs_yearly_plan_layout)
	public void onPlanYearlyClick() {

		errorTextView.setVisibility(View.GONE);

		if (FirebaseRemoteConfig.getInstance().getBoolean("free_trial_type_subs")) {
			startPurchase("salt.stickers.yearly.14.trial");
		} else {
			startPurchase("salt.stickers.yearly");
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Closes the dialog when the user comes back with a valid subscription in place; the
		// listener is not notified on this path.
		if ((new SubscriptionManager()).isValid()) dismiss();
	}

	@Override
	public void onStart() {
		super.onStart();
		Window window = getDialog().getWindow();
		if (window != null) {
			// -1 is the platform's MATCH_PARENT, so the dialog window fills the screen in both
			// directions.
			int width = -1;
			int height = -1;
			window.setLayout(width, height);
		}
	}

	public interface MarketSubsDialogFragmentListener {
		void onSubscribed();
	}
}
