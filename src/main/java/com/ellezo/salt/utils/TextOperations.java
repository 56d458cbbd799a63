/*
 * Keeps a short list of recent text colours in the database and wraps each operation in an RxJava
 * Observable that does its work only when subscribed, on whatever scheduler the caller picks.
 * addTextColor and saveLastUsedColors both write through insertTextColor, which trims the stored
 * list before inserting, so after any insert made here the table holds eight rows or fewer.
 * getTextColors reads the rows back. Each Observable emits one item and completes, or logs and
 * reports onError without emitting.
 */
package com.ellezo.salt.utils;

import android.content.Context;

import com.ellezo.salt.classes.ObserversCenter;
import com.ellezo.salt.db.DBContentBuilder;
import com.ellezo.salt.db.record.TextColorRecord;
import com.ellezo.salt.mile.board.BoardInfo;
import com.ellezo.salt.mile.board.LayerInfo;
import com.ellezo.salt.mile.board.TextLayer;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import rx.Observable;
import rx.Subscriber;

import timber.log.Timber;

public abstract class TextOperations {

    /**
     * The EVENT_PICK notification is posted to the main thread rather than run inline, so
     * observers may hear it after onNext and onCompleted have fired.
     */
    public static Observable addTextColor(final Context context, final int color) {
        return Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                try {
                    insertTextColor(context, color);
                    Utils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            ObserversCenter.getInstance().notifyObservers(ObserversCenter.EVENT_PICK);
                        }
                    });
                } catch (Exception e) {
                    // Returning here stops onNext and onCompleted from following onError.
                    Timber.e(e, "TextOperations getAddTextColorObservable");
                    subscriber.onError(e);
                    return;
                }
                subscriber.onNext(null);
                subscriber.onCompleted();
            }
        });
    }

    public static Observable getTextColors(final Context context) {
        return Observable.create(new Observable.OnSubscribe<List<TextColorRecord>>() {
            @Override
            public void call(Subscriber<? super List<TextColorRecord>> subscriber) {
                List<TextColorRecord> records;
                try {
                    records = DBContentBuilder.getTextColorRecords(context);
                } catch (Exception e) {
                    Timber.e(e, "TextOperations getTextColorsQueryObservable");
                    subscriber.onError(e);
                    return;
                }
                subscriber.onNext(records);
                subscriber.onCompleted();
            }
        });
    }

    /**
     * With 10 stored records the loop deletes positions 9, 8 and 7, leaving 7, and the insert
     * brings the total to 8; with 5 records nothing is deleted and the total becomes 6. Which
     * records sit at the end depends on the order getTextColorRecords returns.
     */
    private static void insertTextColor(Context context, int color) {
        List<TextColorRecord> colors = DBContentBuilder.getTextColorRecords(context);
        if (colors.size() >= 8) {
            for (int i = colors.size() - 1; i >= 7; i--) {
                DBContentBuilder.deleteTextColorById(context, colors.get(i).getId());
            }
        }
        DBContentBuilder.insertTextColor(context, color);
    }

    public static Observable saveLastUsedColors(final Context context, final BoardInfo boardInfo) {
        return Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                try {
                    // The set drops repeats, so two text layers sharing a colour cause one insert;
                    // HashSet order is unspecified, so the order in which several new colours are
                    // inserted is not fixed.
                    Set<Integer> colors = new HashSet<>();
                    for (LayerInfo layer : boardInfo.getLayers()) {
                        if (layer.getType() == LayerInfo.Type.TextInfo) {
                            colors.add(((TextLayer.TextLayerInfo) layer).getColor());
                        }
                    }
                    if (colors.size() > 0) {
                        // Records are read once, before any insert, so this list does not see
                        // colours added later in the loop; the set above is what prevents a double
                        // insert. Unlike addTextColor, no observer event is posted.
                        List<TextColorRecord> textColorRecords = DBContentBuilder.getTextColorRecords(context);
                        for (int color : colors) {
                            boolean foundRecord = false;
                            for (TextColorRecord textColorRecord : textColorRecords) {
                                if (color == textColorRecord.getColor()) {
                                    foundRecord = true;
                                    break;
                                }
                            }
                            if (!foundRecord) {
                                insertTextColor(context, color);
                            }
                        }
                    }
                } catch (Exception e) {
                    Timber.e(e, "TextOperations getAddLastUsedColorsObservable");
                    subscriber.onError(e);
                    return;
                }
                subscriber.onNext(null);
                subscriber.onCompleted();
            }
        });
    }
}
