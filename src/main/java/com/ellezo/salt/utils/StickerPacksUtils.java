/*
 * Downloads, unpacks and validates sticker packs from Firebase Storage, records each pack as a row
 * in the local database, and provides RxJava observables that list, reorder and look up stored
 * packs. A download runs startPackDownload, then downloadPackZip, then unpackAndActivate from the
 * download's success callback. Once the database row has been inserted, any later failure deletes
 * it and reports false to the optional listener. Only a pack whose files pass validation gets
 * state Ready and reports true. downloadStickerPackObservable first writes a purchase entry to the
 * Firebase Realtime Database, then starts this chain.
 */
package com.ellezo.salt.utils;

import android.content.ContentUris;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.storage.FileDownloadTask;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.ellezo.salt.R;
import com.ellezo.salt.account.SaltAccount;
import com.ellezo.salt.account.data.StickerPackPurchaseInfo;
import com.ellezo.salt.classes.Preferences;
import com.ellezo.salt.db.DBContentBuilder;
import com.ellezo.salt.db.DBContract;
import com.ellezo.salt.db.record.StickerPackRecord;
import com.ellezo.salt.logging.Log;
import com.ellezo.salt.mile.model.MarketStickerPacksModel;
import com.ellezo.salt.mile.model.StickerPackModel;
import com.ellezo.salt.mile.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;

import rx.Observable;
import rx.Subscriber;

/**
 * Holds only static members and is used without creating an instance.
 */
public abstract class StickerPacksUtils {

    private static final String tag = "StickerPacksUtils";

    /**
     * Receives the outcome of a download started here. success is true only after the unpacked
     * files decoded as images and the row was set to Ready.
     */
    public interface DownloadStickerPackListener {
        void onDownloadFinished(boolean success, String packName);
    }

    static String getTag() {
        return tag;
    }

    /**
     * Creates the folder stickerpacks/<packName>/<arTagId> and inserts a row in state
     * ShouldBeDownloaded stamped with the current time, then hands the new row id to
     * downloadPackZip. Packs are keyed by pack name plus AR tag id, so one pack under two tag ids
     * gets two folders and two rows.
     */
    static void startPackDownload(final Context context, final DownloadStickerPackListener listener, final MarketStickerPacksModel marketStickerPackModel, final String arTagId) {
        Log.debug(tag, "Starting operation for pack " + marketStickerPackModel.getPackName());
        String folderName = marketStickerPackModel.getPackName();
        final File packFolder = FileUtils.createNestedDirectory("stickerpacks",
                new String[]{folderName, arTagId});

        // A null folder means the directory could not be created. No row exists yet, so there is
        // nothing to clean up before reporting failure.
        if (packFolder == null) {
            Log.i(tag, "packFolder null");
            if (listener != null) {
                listener.onDownloadFinished(false, marketStickerPackModel.getPackName());
            }
            return;
        }
        Log.debug(tag, "packFolder not null");
        // Record to DB
        Uri newRecordUri = DBContentBuilder.insertStickerPack(context, new DateTime().getMillis(),
                marketStickerPackModel.getPackName(),
                arTagId,
                Uri.fromFile(packFolder),
                DBContract.StickerPack.StickerType.IconPromoOverViewTen,
                DBContract.StickerPack.StickerState.ShouldBeDownloaded,
                DBContract.StickerPack.StickerPlan.Subscription);
        // Check success
        if (newRecordUri == null) {
            Log.i(tag, "insertNewStickerPackToDb failed");
            if (listener != null) {
                listener.onDownloadFinished(false, marketStickerPackModel.getPackName());
            }
            return;
        }

        Log.debug(tag, "recordNewStickerPack success: " + newRecordUri);
        // if we have newRecordUri we have an id for record also
        long packRecordId = ContentUris.parseId(newRecordUri);
        downloadPackZip(context, listener, marketStickerPackModel, arTagId, packRecordId);
    }

    private static void downloadPackZip(final Context context, final DownloadStickerPackListener listener, final MarketStickerPacksModel marketStickerPackModel, final String arTagId, final long packRecordId) {
        final String id = marketStickerPackModel.getPackName();
        // For pack "cats" and tag "t1" the name is "cats_t1_pack.zip", so the zips of two tag
        // variants of one pack don't share a file.
        String fileName = String.format("%s_%s_%s", id, arTagId, "pack.zip");
        final File packZipFile = FileUtils.getFileInNamedDir("stickerpacks", fileName);

        // If pack zip file is null we can't move on
        if (packZipFile == null) {
            // clean up the record from this attempt
            Log.debug(tag, "packZipFile null");
            // Removes the row inserted by startPackDownload, so the failed attempt leaves no
            // ShouldBeDownloaded row behind.
            DBContentBuilder.deleteStickerPackRecordById(context, packRecordId);
            if (listener != null) {
                listener.onDownloadFinished(false, marketStickerPackModel.getPackName());
            }
            return;
        }
        Log.debug(tag, "packZipFile not null " + packZipFile.getName());

        Log.debug(tag, "id is: " + id);
        // Download file
        StorageReference packZipRef = FirebaseStorage.getInstance().getReferenceFromUrl(marketStickerPackModel.getPackZipUri(arTagId).toString());
        // getFile returns at once and the download finishes later, so this method returns before
        // the outcome is known. Task listeners added without an executor run on the main thread,
        // so unpackAndActivate, including the unzip and the bitmap validation, runs there as well.
        packZipRef.getFile(packZipFile)
                .addOnSuccessListener(
                        new OnSuccessListener<FileDownloadTask.TaskSnapshot>() {
                            @Override
                            public void onSuccess(FileDownloadTask.TaskSnapshot taskSnapshot) {
                                Log.debug(tag, "getfile success");
                                unpackAndActivate(context, listener, marketStickerPackModel, arTagId, packZipFile, packRecordId);
                            }
                        }
                )
                // On pack zip download fail
                .addOnFailureListener(
                        new OnFailureListener() {
                            @Override
                            public void onFailure(Exception exception) {
                                Log.warn(tag, "Failed to get download url for packzip",exception);
                                DBContentBuilder.deleteStickerPackRecordById(context, packRecordId);
                                if (listener != null) {
                                    listener.onDownloadFinished(false, marketStickerPackModel.getPackName());
                                }
                            }
                        }
                );

    }

    /**
     * The folder is looked up again through createNestedDirectory rather than passed in from
     * startPackDownload. On success the row becomes Ready, the zip is deleted, and the listener
     * gets true.
     */
    private static void unpackAndActivate(final Context context, final DownloadStickerPackListener listener, final MarketStickerPacksModel marketStickerPackModel, final String arTagId,
                                          final File packZipFile, final long packRecordId) {
        // Unzip file to the pack folder, it is potentially slow
        File packFolder = FileUtils.createNestedDirectory("stickerpacks", new String[]{marketStickerPackModel.getPackName(), arTagId});
        if (packFolder == null) {
            Log.debug(tag, "Failed to create Sticker Pack folder");
            DBContentBuilder.deleteStickerPackRecordById(context, packRecordId);
            if (listener != null) {
                listener.onDownloadFinished(false, marketStickerPackModel.getPackName());
            }
            return;
        }
        Log.debug(tag, "create Sticker Pack folder success");
        Decompress unPackZip = new Decompress(packZipFile.getAbsolutePath(), packFolder.getAbsolutePath() + "/");
        // Only entries whose names are in getValidFileNames are extracted. validatePackFiles then
        // checks that same set of names.
        unPackZip.unzipEntries(marketStickerPackModel.getValidFileNames());
        Log.debug(tag, "unzip success " + marketStickerPackModel.getPackName() + "/" + arTagId);

        boolean validationResult = validatePackFiles(marketStickerPackModel, Uri.fromFile(packFolder));
        if (!validationResult) {
            Log.debug(tag, "Validation check for pack files integrity failed" + marketStickerPackModel.getPackName() + "/" + arTagId);
            DBContentBuilder.deleteStickerPackRecordById(context, packRecordId);
            if (listener != null) {
                listener.onDownloadFinished(false, marketStickerPackModel.getPackName());
            }
            return;
        }

        // Update state
        DBContentBuilder.updateStickerPackState(context, packRecordId, DBContract.StickerPack.StickerState.Ready);
        Log.debug(tag, "update state success");

        packZipFile.delete();
        // SubscriptionManager reads the free-trial state from preferences when it is constructed,
        // so this instance reflects the current stored state.
        SubscriptionManager manager = new SubscriptionManager();

        // At this point we can assume that the sticker pack files were downloaded.
        if (manager.isActive()) {
            // record the download date of a user in an active free trial
            Preferences.putStringRes(R.string.pref_sticker_market_free_subs_last_download_date, LocalDate.now().toString());
        }

        if (listener != null) {
            listener.onDownloadFinished(true, marketStickerPackModel.getPackName());
        }
    }

    /**
     * Emits true once the purchase entry has been written and the download chain has started. It
     * does not wait for the download, whose outcome arrives only through the listener. An
     * exception thrown synchronously by either call goes to onError.
     */
    public static Observable downloadStickerPackObservable(final Context context, final DownloadStickerPackListener listener, final MarketStickerPacksModel marketStickerPackModel, final String arTagId) {

        return Observable.create((Observable.OnSubscribe<Boolean>) subscriber -> {
            try {
                // Runs before the download starts, so a purchase entry is written even when the
                // download later fails.
                savePurchaseInfo(marketStickerPackModel, arTagId);
                startPackDownload(context, listener, marketStickerPackModel, arTagId);
            } catch (Exception e) {
                Log.error(getTag(), "getDownloadStickerPackObservable", e);
                subscriber.onError(e);
                return;
            }
            subscriber.onNext(true);
            subscriber.onCompleted();
        });
    }

    /**
     * Gives each pack a descending last-used value by list position. With three models, positions
     * 0, 1 and 2 get 3, 2 and 1, so the first model gets the highest value. An empty list updates
     * nothing but still performs the insert on printUri.
     */
    public static Observable reorderStickerPacksObservable(final Context context, final List<StickerPackModel> models) {
        return rx.Observable.create(new rx.Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                try {
                    int size = models.size();
                    for (int i = 0; i < models.size(); i++) {
                        StickerPackModel model = models.get(i);
                        int updated = DBContentBuilder.updateStickerPackLastUsed(context, model.getPackId(), size - i);
                        Log.i(getTag(), "updated: " + updated);
                    }
                    context.getContentResolver().insert(DBContract.printUri, null);

                } catch (Exception e) {
                    Log.error(getTag(), "getReorderStickerPacksObservable", e);
                    subscriber.onError(e);
                    return;
                }
                subscriber.onNext(true);
                subscriber.onCompleted();
            }
        });
    }

    /**
     * Only the database query is inside the try. Building the models happens after it, so an
     * exception there is not routed to onError. When no record is Ready, the observable emits an
     * empty list.
     */
    public static Observable getStickerPacksObservable(final Context context) {

        return rx.Observable.create(new rx.Observable.OnSubscribe<List<StickerPackModel>>() {
            @Override
            public void call(Subscriber<? super List<StickerPackModel>> subscriber) {
                ArrayList<StickerPackModel> stickerPacks = new ArrayList<>();
                List<StickerPackRecord> recordList;
                try {
                    recordList = DBContentBuilder.getReadyStickerPackRecords(context);
                } catch (Exception e) {
                    Log.error(getTag(), "getStickerPacksQueryObservable", e);
                    subscriber.onError(e);
                    return;
                }
                for (StickerPackRecord record : recordList) {
                    StickerPackModel pack = new StickerPackModel(
                            record.getId(),
                            record.getPackName(),
                            record.getArTagId(),
                            record.getFolderUri(),
                            record.getStickerType(),
                            record.getStickerState(),
                            record.getStickerPlan()
                    );
                    stickerPacks.add(pack);
                }
                subscriber.onNext(stickerPacks);
                subscriber.onCompleted();
            }
        });
    }

    /**
     * Emits true when getStickerPackRecord returns a record for the id, and false when it returns
     * null.
     */
    public static Observable isStickerPackInDbObservable(final Context context, final String id) {

        return rx.Observable.create(new rx.Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                boolean exists = false;
                try {
                    if (DBContentBuilder.getStickerPackRecord(context, id) != null) {
                        exists = true;
                    }
                } catch (Exception e) {
                    Log.error(getTag(), "isStickerPackInDbObservable", e);
                    subscriber.onError(e);
                    return;
                }
                subscriber.onNext(exists);
                subscriber.onCompleted();
            }
        });
    }

    /**
     * Does nothing when there is no signed-in user id. push creates a new unique child under
     * purchases/<userId>/sticker_packs, so each call adds an entry instead of overwriting one. The
     * result of setValue is not observed.
     */
    private static void savePurchaseInfo(MarketStickerPacksModel marketStickerPackModel, String arTagId) {
        String userId = SaltAccount.getCurrentUserId();
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        DatabaseReference packsPurchaseRef = FirebaseDatabase.getInstance()
                .getReference("purchases")
                .child(userId)
                .child("sticker_packs");
        DatabaseReference newPurchaseRef = packsPurchaseRef.push();
        StickerPackPurchaseInfo purchaseInfo = new StickerPackPurchaseInfo(marketStickerPackModel.getPackName(), arTagId, System.currentTimeMillis());
        newPurchaseRef.setValue(purchaseInfo);
    }

    /**
     * Returns false at the first expected file that BitmapUtils.decodeBitmapFromUriPath cannot
     * turn into a Bitmap. An empty name set returns true.
     */
    private static boolean validatePackFiles(MarketStickerPacksModel marketStickerPackModel, Uri packFolder) {
        Set<String> fileNames = marketStickerPackModel.getValidFileNames();
        for (String fileName : fileNames) {
            Uri fileUri = Uri.withAppendedPath(packFolder, fileName);
            Bitmap fileAsBitmap = BitmapUtils.decodeBitmapFromUriPath(fileUri, 20, 20, false);
            if (fileAsBitmap == null) {
                return false;
            }
        }

        return true;
    }
}
