/*
 * Supplies a LiveData list of the device's external images and videos, newest first. The first
 * call to getMediaList creates the LiveData and registers content observers on the image and video
 * collections. Each change notice, plus one initial load, subscribes to an Observable that queries
 * and reads both cursors on an io thread, merges and sorts the items, and sets the list on the
 * main thread. onCleared unregisters the observers.
 */
package com.ellezo.salt.model.viewmodel;

import android.app.Application;
import android.content.ContentUris;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.ellezo.salt.compat.Constants;
import com.ellezo.salt.model.media.MediaItem;
import com.ellezo.salt.model.media.MediaItemImage;
import com.ellezo.salt.model.media.MediaItemVideo;
import com.ellezo.salt.utils.AppObserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class ImageListViewModel extends AndroidViewModel {

    private static class MediaDescendingDateComparator implements Comparator<MediaItem> {

        @Override
        public int compare(MediaItem o1, MediaItem o2) {

            // Swapping o2 and o1 reverses natural order: for dates 100 and 200 the result is
            // positive, so the item dated 200 sorts first. Long.compare avoids the overflow that
            // subtracting two longs and casting to int could cause.
            return Long.compare(o2.getDateAdded(), o1.getDateAdded());
        }
    }

    /**
     * Stays null until getMediaList runs, and that is the only path that registers observers and
     * starts loads, so onNext always finds it set.
     */
    private MutableLiveData liveData;

    /**
     * Kept so onCleared can unregister it; null until registerContentObservers runs.
     */
    private ContentObserver imagesObserver;

    private ContentObserver videosObserver;

    public ImageListViewModel(Application application) {
        super(application);
    }

    /**
     * Queries run on the io scheduler and the list is delivered on the main thread, where
     * LiveData.setValue must be called. Each call starts a separate subscription, so several
     * change notices in quick succession can run overlapping loads, and the last onNext to arrive
     * sets the final value.
     */
    private void loadMediaList() {
        Timber.d("getAndSetMediaList");
        createMediaListObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(createMediaObserver());
    }

    /**
     * Uses getContentUri("external") when Constants.IS_ANDROID_Q_PLUS is true, else the
     * EXTERNAL_CONTENT_URI constant.
     */
    private Cursor queryImages() {
        Uri externalUri = Constants.IS_ANDROID_Q_PLUS
                ? MediaStore.Images.Media.getContentUri("external")
                : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;


        // readImages reads back only _ID and DATE_ADDED; both must be present or
        // getColumnIndexOrThrow throws.
        String[] projection = {
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DATE_ADDED
        };

        // Newest first at the database level; the merge re-sorts anyway, but this order decides
        // which rows fall within the row cap in readImages.
        String order = MediaStore.Images.Media.DATE_ADDED + " DESC ";

        // A null selection returns every image row. ContentResolver.query can return null, and a
        // null cursor makes readImages throw, which the Observable catches and sends to onError.
        return getApplication().getContentResolver().query(
                externalUri,
                projection,
                null,
                null,
                order
        );
    }

    /**
     * Observer for one load: a non-null list replaces the LiveData value, while an error is only
     * logged, so the previous list stays in place.
     */
    private Observer createMediaObserver() {
        return new AppObserver<ArrayList<MediaItem>>(
        ) {
            @Override
            public void onNext(ArrayList<MediaItem> imageInfoList) {
                if (imageInfoList != null) {

                    Timber.d("onNext cursor count %d", imageInfoList.size());
                    liveData.setValue(imageInfoList);
                }
            }

            @Override
            public void onError(Throwable e) {
                Timber.e(e, "Error fetching list from Media");
            }
        };
    }

    /**
     * Same as queryImages but for the video collection, adding SIZE and DURATION so readVideos can
     * fill those fields.
     */
    private Cursor queryVideos() {
        Uri externalUri = Constants.IS_ANDROID_Q_PLUS
                ? MediaStore.Video.Media.getContentUri("external")
                : MediaStore.Video.Media.EXTERNAL_CONTENT_URI;


        String[] projection = {
                MediaStore.Video.Media._ID,
                MediaStore.Video.Media.DISPLAY_NAME,
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.DATE_ADDED,
                MediaStore.Video.Media.SIZE,
                MediaStore.Video.Media.DURATION
        };


        // Descending order again decides which video rows fall within the cap in readVideos.
        String order = MediaStore.Video.Media.DATE_ADDED + " DESC ";

        return getApplication().getContentResolver().query(
                externalUri,
                projection,
                null,
                null,
                order
        );
    }

    /**
     * Registers both observers with notifyForDescendants true, so a change to any item under
     * either collection Uri also fires. It then starts the first load itself, because registering
     * an observer does not deliver a change.
     */
    private void registerContentObservers() {

        Uri externalImagesUri = Constants.IS_ANDROID_Q_PLUS
                ? MediaStore.Images.Media.getContentUri("external")
                : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

        Uri externalVideosUri = Constants.IS_ANDROID_Q_PLUS
                ? MediaStore.Video.Media.getContentUri("external")
                : MediaStore.Video.Media.EXTERNAL_CONTENT_URI;

        // new Handler() takes the Looper of the thread calling getMediaList, so onChange is
        // delivered on that thread; a thread without a Looper makes this throw.
        getApplication().getContentResolver().registerContentObserver(externalImagesUri, true, imagesObserver = new ContentObserver(new Handler()) {
            @Override
            public void onChange(boolean selfChange) {
                Timber.d("External Media has been changed");
                super.onChange(selfChange);
                loadMediaList();
            }
        });

        // A video change triggers the same full reload of both images and videos.
        getApplication().getContentResolver().registerContentObserver(externalVideosUri, true, videosObserver = new ContentObserver(new Handler()) {
            @Override
            public void onChange(boolean selfChange) {
                Timber.d("External Media has been changed");
                super.onChange(selfChange);
                loadMediaList();
            }
        });

        loadMediaList();
    }

    /**
     * Concatenates both lists and sorts the whole result, since each input is only ordered within
     * its own type. For example, images dated 300 and 100 plus a video dated 200 become 300, 200,
     * 100. Collections.sort is stable, so on equal dates images stay ahead of videos.
     */
    private ArrayList mergeSortedByDate(ArrayList<MediaItem> images, ArrayList<MediaItem> videos) {

        final ArrayList result = new ArrayList();
        result.addAll(images);
        result.addAll(videos);

        Collections.sort(result, new MediaDescendingDateComparator());

        return result;
    }

    /**
     * Turns each row into a MediaItemImage; the finally block closes the cursor once the loop has
     * started, even if a read throws, so this method owns the cursor passed to it.
     */
    private ArrayList readImages(Cursor cursor) {

        final ArrayList images = new ArrayList<MediaItem>();

        final int idColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
        final int dateAddedColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_ADDED);

        int count = 0;

        try {

            while (cursor.moveToNext()) {

                MediaItem mediaItem = new MediaItemImage();

                final long id = cursor.getLong(idColumn);
                // The item Uri is built from EXTERNAL_CONTENT_URI plus the row id, whichever
                // collection Uri was queried; for example, id 42 gives that base Uri ending in
                // /42.
                Uri mediaUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);

                mediaItem.setUri(mediaUri);
                // DATE_ADDED is stored unchanged and is the only key used for sorting.
                mediaItem.setDateAdded(cursor.getLong(dateAddedColumn));

                images.add(mediaItem);

                // The check comes after the add and before the increment, so the loop stops after
                // 2001 rows: count first reaches 2000 when the 2001st row has just been added.
                if(count >= 2000){
                    break;
                }

                count++;
            }

        }
        finally {
            cursor.close();
        }

        return images;
    }



    /**
     * Video counterpart of readImages that also reads size and, on Q and above, duration, with the
     * same cursor ownership.
     */
    private ArrayList readVideos(Cursor cursor) {

        final ArrayList videos = new ArrayList<MediaItem>();

        final int idColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID);
        final int dateAddedColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_ADDED);
        final int sizeColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE);
        // Below Q the DURATION column is never looked up; the -1 is never read, because the same
        // flag guards the getLong below, so duration keeps its default of 0.
        final int durationColumn = Constants.IS_ANDROID_Q_PLUS
                ? cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION)
                : -1;

        int count = 0;

        try {

            while (cursor.moveToNext()) {

                MediaItemVideo mediaItem = new MediaItemVideo();

                final long id = cursor.getLong(idColumn);
                // Same base Uri rule as images: EXTERNAL_CONTENT_URI for videos plus the row id.
                Uri mediaUri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id);

                mediaItem.setUri(mediaUri);
                mediaItem.setDateAdded(cursor.getLong(dateAddedColumn));
                mediaItem.setSize(cursor.getLong(sizeColumn));
                if(Constants.IS_ANDROID_Q_PLUS){
                    mediaItem.setDuration(cursor.getLong(durationColumn));
                }

                videos.add(mediaItem);

                // Same cap as readImages: at most 2001 videos, taken from the newest end because
                // of the query order.
                if(count >= 2000){
                    break;
                }

                count++;
            }

        }
        finally {
            cursor.close();
        }

        return videos;
    }



    /**
     * Lazily creates the LiveData and starts observing on the first call; later calls return the
     * same instance without registering again, so the observers are registered once per view
     * model.
     */
    public LiveData getMediaList() {
        if (liveData == null) {
            liveData = new MutableLiveData<>();

            registerContentObservers();
        }
        return liveData;
    }

    /**
     * Unregisters both observers so the content resolver no longer holds them; the null checks
     * cover a view model whose getMediaList was never called.
     */
    @Override
    protected void onCleared() {
        if (imagesObserver != null) {
            getApplication().getContentResolver().unregisterContentObserver(imagesObserver);
        }
        if (videosObserver != null) {
            getApplication().getContentResolver().unregisterContentObserver(videosObserver);
        }
        super.onCleared();
    }


    /**
     * Created with Observable.create, so each subscription runs both queries and reads and then
     * emits one merged list followed by completion, or a single error.
     */
    public Observable createMediaListObservable() {

        return Observable.create(new Observable.OnSubscribe<ArrayList<MediaItem>>() {
            @Override
            public void call(Subscriber subscriber) {


                ArrayList finalData = null;
                // A failure in querying, reading or merging, including a null cursor, is caught
                // and sent to onError, and the return keeps onNext and onCompleted from running.
                try {

                    Cursor imageCursor = queryImages();
                    final ArrayList imageItems = readImages(imageCursor);

                    Cursor videoCursor = queryVideos();
                    final ArrayList videoItems = readVideos(videoCursor);

                    finalData = mergeSortedByDate(imageItems, videoItems);

                } catch (Exception e) {
                    Timber.e(e, "getMediaListObservable");
                    subscriber.onError(e);
                    return;
                }

                // Reached only after a successful read, so finalData is non-null here.
                subscriber.onNext(finalData);
                subscriber.onCompleted();
            }
        });

    }
}
