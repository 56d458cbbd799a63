/*
 * Reads and writes Firebase data for the current user, rewards, sticker packs and business
 * categories, and handles anonymous sign-in and image downloads from Firebase Storage. Most reads
 * are returned as cold rx Observables: nothing is fetched until someone subscribes. Each
 * Observable then adds a single-value listener, emits one mapped result and completes, or calls
 * onError. The fire-and-forget operations, updateUserData and loginAnonymously, subscribe
 * themselves on the io scheduler and only log their failures. Calls that need a user take the uid
 * from getCurrentUserId.
 */
package com.ellezo.salt.account;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.storage.FirebaseStorage;
import com.ellezo.salt.account.data.Rewards;
import com.ellezo.salt.account.data.UserInfo;
import com.ellezo.salt.logging.Log;
import com.ellezo.salt.mile.model.MarketStickerPacksModel;
import com.ellezo.salt.ui.BusinessCategoryFragment.BusinessCategory;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.joda.time.LocalDate;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public abstract class FireClient {
    private static final String TAG = "FireClient";

    /**
     * Fetches the storage object at the gs:// address into the cache dir, then shows it in the
     * target through Glide.
     */
    static void loadImage(String stickerPack, final RequestManager glide, final ImageView target, final DiskCacheStrategy cacheStrategy) {
        // The cache name is "storage_", then the hex of the address's hashCode, "_", then the last
        // path segment. For an address ending in /packs/cat.png whose hashCode is 255, the name is
        // storage_ff_cat.png. A negative hashCode gives eight hex digits, because toHexString
        // treats the value as unsigned. The same address always maps to the same file, so a repeat
        // download overwrites it.
        final File file = new File(target.getContext().getCacheDir(), "storage_" + Integer.toHexString(stickerPack.hashCode()) + "_" + Uri.parse(stickerPack).getLastPathSegment());
        // The download is asynchronous. Glide is called only after it succeeds. On failure the
        // error is logged and the target keeps whatever it showed before.
        FirebaseStorage.getInstance().getReferenceFromUrl(stickerPack).getFile(file)
                .addOnSuccessListener(snapshot -> {
                    RequestBuilder<Drawable> request = glide.load(file);
                    // A null strategy leaves Glide's default disk caching in place.
                    if (cacheStrategy != null) {
                        request = request.diskCacheStrategy(cacheStrategy);
                    }
                    request.into(target);
                })
                .addOnFailureListener(e -> Log.error(TAG, "loadImage " + stickerPack, e));
    }

    static String getTag() {
        return TAG;
    }

    private static boolean isUserLoggedIn() {
        return FirebaseAuth.getInstance().getCurrentUser() != null;
    }

    /**
     * The pack name is the snapshot key. The map holds one PackInfo per child of lang, keyed by
     * language code. A language with no name child gets a PackInfo with a null name.
     */
    private static MarketStickerPacksModel toStickerPackModel(String key, DataSnapshot snap) {

        Map<String, MarketStickerPacksModel.PackInfo> pack = new HashMap<>();

        for (DataSnapshot ds : snap.child("lang").getChildren()) {
            String lang = ds.getKey();
            String name = ds.child("name").getValue(String.class);

            pack.put(lang, new MarketStickerPacksModel.PackInfo(name));
        }

        MarketStickerPacksModel marketStickerPacksModel = new MarketStickerPacksModel();
        marketStickerPacksModel.setPackName(key);
        marketStickerPacksModel.setPacks(pack);

        return marketStickerPacksModel;
    }

    /**
     * Returns null only when FirebaseAuth has no current user. An anonymous sign-in counts as a
     * user and has a uid.
     */
    public static String getCurrentUserId() {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if (user == null) {
            return null;
        }
        return user.getUid();
    }

    /**
     * Each map entry becomes its own setValue under users/<uid>/<key>. The writes are independent,
     * and nothing reports when they finish. The caller returns at once, because the work is
     * subscribed on the io scheduler. Without a uid, or with a non-String key that breaks the
     * cast, the exception is logged and any remaining entries are not written.
     */
    public static void updateUserData(final Map valuesMap) {
        Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber subscriber) {
                try {
                    String userId = FireClient.getCurrentUserId();
                    if (TextUtils.isEmpty(userId)) {
                        throw new RuntimeException("User id is NULL");
                    }

                    DatabaseReference userRef = FirebaseDatabase.getInstance()
                            .getReference(UserInfo.TABLE)
                            .child(userId);

                    // write each value under the user's node
                    Set<Map.Entry<String, Object>> set = valuesMap.entrySet();
                    for (Map.Entry<String, Object> entry : set) {
                        userRef.child(entry.getKey()).setValue(entry.getValue());
                    }
                } catch (Exception e) {
                    Log.error(TAG, "Failed to update user data.", e);
                }
            }
        }).subscribeOn(Schedulers.io()).subscribe();
    }

    /**
     * Emits the current user's free trial end date.
     */
    public static Observable getFreeTrialEndDate() {
        // Emits the string stored at users/<uid>/free_trial_end_date and then completes. The value
        // is null when the node is absent. Without a signed-in user, the subscriber gets a
        // RuntimeException through onError.
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(final Subscriber subscriber) {
                try {
                    String userId = FireClient.getCurrentUserId();
                    if (TextUtils.isEmpty(userId)) {
                        throw new RuntimeException("User id is NULL");
                    }

                    FirebaseDatabase.getInstance()
                            .getReference(UserInfo.TABLE)
                            .child(userId)
                            .child(UserInfo.FREE_TRIAL_END_DATE)
                            .addListenerForSingleValueEvent(new ValueEventListener() {

                                @Override
                                public void onDataChange(DataSnapshot dataSnapshot) {
                                    String date = dataSnapshot.getValue(String.class);
                                    subscriber.onNext(date);
                                    subscriber.onCompleted();
                                }

                                @Override
                                public void onCancelled(DatabaseError databaseError) {
                                    Log.error(TAG, "Failed to read value.", databaseError.toException());
                                    subscriber.onError(databaseError.toException());
                                }
                            });
                } catch (Exception e) {
                    Log.error(TAG, "getFreeTrialEndDate", e);
                    subscriber.onError(e);
                }
            }
        });
    }

    /**
     * Reads rewards/<id> once. It emits the amount only if the reward exists and its redeem field
     * is empty, and in that case it also writes today's date to redeem. Every other case emits 0.
     * Example: a reward with amount 50 and no redeem date emits 50 and stores the date, and a
     * later call finds the date and emits 0.
     */
    public static Observable getCreditRewardById(final String id) {
        return Observable.create(new Observable.OnSubscribe<Integer>() {

            @Override
            public void call(final Subscriber subscriber) {
                try {
                    FirebaseDatabase.getInstance()
                            .getReference(Rewards.TABLE)
                            .child(id)
                            .addListenerForSingleValueEvent(new ValueEventListener() {

                                @Override
                                public void onDataChange(DataSnapshot dataSnapshot) {
                                    try {
                                        int amount = 0;

                                        // Mapping to Rewards goes through its no-argument
                                        // constructor and setters. A missing node gives null,
                                        // which leaves amount at 0.
                                        Rewards reward = dataSnapshot.getValue(Rewards.class);
                                        if (reward != null) {
                                            String redeem = reward.getRedeem();
                                            if (TextUtils.isEmpty(redeem)) {

                                                // LocalDate.now uses the device's default time zone,
                                                // and toString yields the ISO form yyyy-MM-dd that
                                                // the REDEEM key documents.
                                                LocalDate today = LocalDate.now();
                                                FirebaseDatabase.getInstance()
                                                        .getReference(Rewards.TABLE)
                                                        .child(id)
                                                        .child(Rewards.REDEEM)
                                                        .setValue(today.toString());

                                                amount = reward.getAmount();
                                            }
                                        }

                                        // Always completes after one value, so subscribers see
                                        // either 0 or the redeemed amount, never an empty stream.
                                        subscriber.onNext(amount);
                                        subscriber.onCompleted();

                                    } catch (Exception e) {
                                        Log.error(TAG, "getCreditRewardByIdObservable: onDataChange", e);
                                    }
                                }

                                @Override
                                public void onCancelled(DatabaseError databaseError) {
                                    Log.error(TAG, "getCreditRewardByIdObservable: Failed to read value.", databaseError.toException());
                                    subscriber.onError(databaseError.toException());
                                }
                            });
                } catch (Exception e) {
                    Log.error(TAG, "getCreditRewardByIdObservable", e);
                    subscriber.onError(e);
                }
            }
        });
    }

    /**
     * An existing session, anonymous or not, is kept: the method returns before any sign-in.
     * Otherwise sign-in starts on the io scheduler, and the caller cannot wait for it or learn the
     * result; outcomes are only logged.
     */
    public static void loginAnonymously() {
        if (FireClient.isUserLoggedIn()) {
            Log.debug(TAG, "User logged in: " + FireClient.getCurrentUserId());
            return;
        }

        // Sign in anonymously when no user is logged in
        Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber subscriber) {
                try {
                    FirebaseAuth auth = FirebaseAuth.getInstance();

                    auth.signInAnonymously()
                            .addOnCompleteListener(new OnCompleteListener<AuthResult>() {

                                @Override
                                public void onComplete(Task<AuthResult> task) {
                                    // A successful task normally leaves a current user set. The
                                    // else branch only logs the case where it does not.
                                    if (task.isSuccessful()) {
                                        FirebaseUser user = auth.getCurrentUser();
                                        if (user != null) {
                                            Log.i(TAG, "Successfully signed in anonymous user: " + user.getUid());
                                        } else {
                                            Log.i(TAG, "Successfully signed in anonymous user but failed to get current user");
                                        }
                                    } else {
                                        Log.error(TAG, "Failed to sign in anonymous user", task.getException());

                                    }
                                }
                            });
                } catch (Exception e) {
                    Log.error(TAG, "loginAnonymouslySignedOutUsers", e);
                }
            }
        }).subscribeOn(Schedulers.io())
                .subscribe();
    }

    /**
     * Emits the packs whose type child is 0, in reverse of the order in which the snapshot lists
     * its children. Example: children a, b, c with types 0, 1, 0 produce the list [c, a]. Each
     * entry is built by toStickerPackModel.
     */
    public static Observable getStickerPacksInfo() {
        return Observable.create(new Observable.OnSubscribe<List<MarketStickerPacksModel>>() {

            @Override
            public void call(final Subscriber subscriber) {
                try {
                    FirebaseDatabase.getInstance()
                            .getReference("sticker_packs")
                            .addListenerForSingleValueEvent(new ValueEventListener() {

                                @Override
                                public void onDataChange(DataSnapshot dataSnapshot) {
                                    Log.i(TAG, "addListenerForSingleValueEvent: onDataChange");

                                    List stickerPacks = new ArrayList();
                                    for (DataSnapshot ds : dataSnapshot.getChildren()) {
                                        Integer type = ds.child("type").getValue(Integer.class);
                                        // only packs of type 0 are listed; a pack without a type is skipped
                                        if (type != null && type == 0) {
                                            String key = ds.getKey();
                                            stickerPacks.add(toStickerPackModel(key, ds));
                                        }
                                    }

                                    Collections.reverse(stickerPacks);
                                    subscriber.onNext(stickerPacks);
                                    subscriber.onCompleted();
                                }

                                @Override
                                public void onCancelled(DatabaseError databaseError) {
                                    Log.error(TAG, "Failed to read value.", databaseError.toException());
                                    subscriber.onError(databaseError.toException());
                                }
                            });
                } catch (Exception e) {
                    Log.error(TAG, "getStickerPacksInfo", e);
                    subscriber.onError(e);
                }
            }
        });
    }

    /**
     * Emits the business categories, each named in the given language (English where it has no
     * name in that language).
     */
    public static Observable<List<BusinessCategory>> getBusinessCategories(final String locale) {
        // Each child of business_categories becomes one BusinessCategory, with its key as the id.
        // The name comes from name/<locale>, or from name/en if that is missing, and stays null if
        // both are missing. Example: locale "de" with only name/en "Food" gives "Food".
        // analytics_name may also be null.
        return Observable.create(new Observable.OnSubscribe<List<BusinessCategory>>() {

            @Override
            public void call(final Subscriber<? super List<BusinessCategory>> subscriber) {
                try {
                    FirebaseDatabase.getInstance()
                            .getReference("business_categories")
                            .addListenerForSingleValueEvent(new ValueEventListener() {

                                @Override
                                public void onDataChange(DataSnapshot dataSnapshot) {
                                    List<BusinessCategory> categories = new ArrayList<>();
                                    for (DataSnapshot ds : dataSnapshot.getChildren()) {
                                        String name = ds.child("name").child(locale).getValue(String.class);
                                        if (name == null) {
                                            name = ds.child("name").child("en").getValue(String.class);
                                        }
                                        String analyticsName = ds.child("analytics_name").getValue(String.class);
                                        categories.add(new BusinessCategory(ds.getKey(), name, analyticsName));
                                    }

                                    subscriber.onNext(categories);
                                    subscriber.onCompleted();
                                }

                                @Override
                                public void onCancelled(DatabaseError databaseError) {
                                    Log.error(TAG, "Failed to read value.", databaseError.toException());
                                    subscriber.onError(databaseError.toException());
                                }
                            });
                } catch (Exception e) {
                    Log.error(TAG, "getBusinessCategories", e);
                    subscriber.onError(e);
                }
            }
        });
    }
}
