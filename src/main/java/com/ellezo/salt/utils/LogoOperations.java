/*
 * Wraps logo storage work in RxJava Observables and keeps logo image files on disk in step with
 * their database rows. Each Observable does its work when subscribed, on the subscribing thread,
 * and repeats it for every subscription. It then either emits one value and completes, or passes
 * the caught exception to onError without a value. Adding a logo copies the source into the
 * "logos" directory, writes a thumbnail beside it and inserts a row, deleting the files again at
 * any failed step. Removal is two-phase: a row is first marked, and can be reset, and marked rows
 * are later removed together with their files in one pass.
 */
package com.ellezo.salt.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.ellezo.salt.db.DBContentBuilder;
import com.ellezo.salt.logging.Log;
import com.ellezo.salt.mile.model.LogoModel;
import com.ellezo.salt.mile.model.LogoPositionModel;
import com.ellezo.salt.mile.utils.FileUtils;

import java.io.File;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

import rx.Observable;
import rx.Subscriber;

import timber.log.Timber;

public abstract class LogoOperations {
    private static final String logTag = LogoOperations.class.getSimpleName();

    static String getLogTag() {
        return logTag;
    }

    /**
     * Builds "logo_", then the time formatted as yyyyMMdd_HHmmss_SSS, then the extension.
     * recordNewLogo passes the same DateTime here and to the thumbnail builder, so both files
     * share one timestamp that is distinct only to the millisecond.
     */
    private static String buildLogoFileName(DateTime currentDateTime, String ext) {
        return String.format("logo_%s.%s", DateTimeFormat.forPattern("yyyyMMdd_HHmmss_SSS")
                .print(currentDateTime), ext);
    }
    private static String buildLogoThumbFileName(DateTime currentDateTime, String ext) {
        return String.format("logo_thumb_%s.%s", DateTimeFormat.forPattern("yyyyMMdd_HHmmss_SSS")
                .print(currentDateTime), ext);
    }

    /**
     * Deletes every logo row marked for deletion together with its image and thumbnail files, and
     * returns how many rows were actually removed. Files are removed first and their delete
     * results are ignored, so a file that cannot be deleted does not stop its row from going. With
     * three marked logos of which two rows delete, the result is 2.
     */
    private static int deleteMarkedLogos(Context context) {

        int logosDeleted = 0;

        List<LogoModel> logos = DBContentBuilder.getLogos(context,
                DBContentBuilder.GetLogosQueryType.MarkedForDeletion);

        for (LogoModel l : logos) {

            // The stored image and preview Uris are read as file paths, so they must be file Uris;
            // a file that is already gone is simply skipped.
            File logoFile = new File(l.getImageUri().getPath());
            if (logoFile.exists())
                logoFile.delete();

            File logoThumbFile = new File(l.getPreviewUri().getPath());
            if (logoThumbFile.exists())
                logoThumbFile.delete();

            // Only a positive row count is counted, so a row that was already gone adds nothing to
            // the total.
            int count = DBContentBuilder.deleteLogoById(context, l.getPrimaryId());

            if (count > 0)
                logosDeleted += 1;
        }

        return logosDeleted;
    }

    /**
     * Copies the content behind a readable Uri into a temporary JPEG file and emits that file's
     * Uri. The copy is repeated on each subscription.
     */
    public static Observable copyToLocalCache(final Context context, final Uri imageSourceUri) {
        return Observable.create(new Observable.OnSubscribe<Uri>() {
            @Override
            public void call(Subscriber<? super Uri> subscriber) {
                Uri imageUriCache;
                try {

                    File outputFile = FileUtils.createTempJpegFile(context);
                    File sourceFile = FileUtils.copyUriStreamToFile(context, imageSourceUri, outputFile);

                    imageUriCache = FileUtils.getFileUri(context, sourceFile);
                } catch (Exception ex) {
                    Timber.e(ex, "getCopyImageUriToLocalCacheObservable");
                    // Returning right after onError keeps onNext and onCompleted from following an
                    // error. Every Observable in this class uses the same shape.
                    subscriber.onError(ex);
                    return;
                }
                subscriber.onNext(imageUriCache);
                subscriber.onCompleted();
            }
        });
    }

    /**
     * Emits the count from deleteMarkedLogos, which is zero when nothing was marked.
     */
    public static Observable deleteMarkedLogosObservable(final Context context) {
        return Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                int deletedLogos;
                try {
                    deletedLogos = deleteMarkedLogos(context);
                } catch (Exception ex) {
                    Log.error(getLogTag(), "getDeleteLogosMarkedForDeletionObservable", ex);
                    subscriber.onError(ex);
                    return;
                }
                subscriber.onNext(deletedLogos);
                subscriber.onCompleted();
            }
        });
    }

    /**
     * Emits the whole list from getLogoAndPositions as a single item, not one item per logo.
     */
    public static Observable queryLogosObservable(final Context context) {
        return Observable.create(new Observable.OnSubscribe<List<LogoModel>>() {
            @Override
            public void call(Subscriber<? super List<LogoModel>> subscriber) {
                List<LogoModel> result;
                try {
                    result = DBContentBuilder.getLogoAndPositions(context);
                } catch (Exception ex) {
                    Log.error(getLogTag(), "getLogoQueryObservable", ex);
                    subscriber.onError(ex);
                    return;
                }
                subscriber.onNext(result);
                subscriber.onCompleted();
            }
        });
    }

    /**
     * Emits true when at least one row was marked for the id, and false when no row matched.
     */
    public static Observable markLogoForDeletionObservable(final Context context, final long id) {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                boolean marked;
                try {
                    int count = DBContentBuilder.markLogoForDeletion(context, id);

                    marked = count > 0;
                } catch (Exception ex) {
                    Log.error(getLogTag(), "getMarkLogoForDeletionByIdObservable", ex);
                    subscriber.onError(ex);
                    return;
                }
                subscriber.onNext(marked);
                subscriber.onCompleted();
            }
        });
    }

    /**
     * Emits recordNewLogo's result. Failures it handles itself arrive as false, while thrown
     * exceptions arrive through onError. Subscribing twice records the logo twice.
     */
    public static Observable saveNewLogoObservable(final Context context, final Uri logoUri) {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                boolean result;
                try {
                    result = recordNewLogo(context, logoUri);
                } catch (Exception ex) {
                    Log.error(getLogTag(), "getSaveNewLogoObservable", ex);
                    subscriber.onError(ex);
                    return;
                }
                subscriber.onNext(result);
                subscriber.onCompleted();
            }
        });
    }

    /**
     * Emits true when a row's state was reset for the id. This undoes a mark as long as
     * deleteMarkedLogos has not yet removed the row.
     */
    public static Observable undoMarkLogoForDeletionObservable(final Context context, final long id) {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                boolean reset;
                try {
                    int count = DBContentBuilder.resetLogoState(context, id);

                    reset = count > 0;
                } catch (Exception ex) {
                    Log.error(getLogTag(), "getUndoMarkLogoForDeletionByIdObservable", ex);
                    subscriber.onError(ex);
                    return;
                }
                subscriber.onNext(reset);
                subscriber.onCompleted();
            }
        });
    }

    /**
     * Emits the row count returned by updateLogoPosition unchanged.
     */
    public static Observable updateLogoPositionObservable(final Context context, final LogoPositionModel logoModel) {
        return Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                int count;
                try {
                    count = DBContentBuilder.updateLogoPosition(context, logoModel);
                } catch (Exception ex) {
                    Log.error(getLogTag(), "getUpdateLogoPositionObservable", ex);
                    subscriber.onError(ex);
                    return;
                }
                subscriber.onNext(count);
                subscriber.onCompleted();
            }
        });
    }

    //region private add new logo
    private static boolean recordNewLogo(Context context, Uri logoUri) {
        // One timestamp drives both file names and the time stored in the row, tying the three
        // together.
        DateTime currentDateTime = new DateTime();

        File originFile = FileUtils.getFileInNamedDir("logos", buildLogoFileName(currentDateTime, "png"));
        File smallFile = FileUtils.getFileInNamedDir("logos", buildLogoThumbFileName(currentDateTime, "png"));

        // Nothing has been written yet at this point, so returning needs no cleanup.
        if (null == originFile || null == smallFile) {
            return false;
        }

        //copy incoming to app storage
        Timber.d("recordNewLogoUri about to copy uri: %s", logoUri);
        File logoFile = FileUtils.copyUriToFile(context, logoUri, originFile);

        if (null == logoFile) {
            Timber.d("recordNewLogoUri logoFile is NULL");

            return false;
        }

        //transform
        Bitmap smallBitmap = BitmapUtils.decodeBitmapFromUriPath(Uri.fromFile(logoFile), 256, 256, false);
        // The decode is bounded to 256 by 256. The thumbnail file has not been written yet, so
        // only the copied original needs removing.
        if (null == smallBitmap) {
            //delete origin if couldn't create thumb
            Timber.d("recordNewLogoUri Thumb Bitmap is NULL");
            logoFile.delete();

            return false;
        }

        //save transformed to app storage
        boolean result = BitmapUtils.saveBitmapToFile(smallBitmap, smallFile);
        if (!result) {
            Timber.d("recordNewLogoUri saveBitmapToFileAsPng failed");

            //delete both input and output if couldn't save output
            logoFile.delete();
            smallFile.delete();

            return false;
        }

        //record both in DB
        boolean inserted = DBContentBuilder.insertLogo(context, currentDateTime.getMillis(), Uri.fromFile(logoFile), Uri.fromFile(smallFile));
        if (!inserted) {
            //delete both files if the record couldn't be stored
            logoFile.delete();
            smallFile.delete();
        }

        // True only when both files were written and the row was stored; on false, every file
        // written along the way has had its delete attempted.
        return inserted;
    }
    //endregion
}
