/*
 * Caches the current account's frames from the local frames table and notifies observers on the
 * main thread after each rebuild. loadFrames queries rows for the session's account whose state is
 * 1 or 2, newest first, maps each row to a Frame, and replaceFrames swaps the shared static list
 * and the server-id map before posting EVENT_INIT. It also posts EVENT_SELECT when the list grows
 * from exactly one frame to more. onFrameDownloaded writes a frame's state and local path back and
 * reloads when a row changed, while getPendingFrames runs its own fresh query instead of reading
 * the cache.
 */
package com.ellezo.salt.utils;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.ellezo.salt.classes.DispatchQueue;
import com.ellezo.salt.classes.ObserversCenter;
import com.ellezo.salt.classes.SessionInfo;
import com.ellezo.salt.communication.Creator;
import com.ellezo.salt.communication.Frame;
import com.ellezo.salt.database.SaltDBProvider;
import com.ellezo.salt.database.TableFrames;
import com.ellezo.salt.logging.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Loads the account's frames from the local database and notifies observers when they change.
 */

public class DBController {

    public static ArrayList frameList = new ArrayList();
    /**
     * Keyed by server id and rebuilt on each load; rows sharing a server id keep the last one put,
     * which is the oldest under the newest-first order.
     */
    private static Map<Long, Frame> framesById = new HashMap<>();

    /**
     * Dedicated queue created with Thread.MAX_PRIORITY for storage work.
     */
    public DispatchQueue storageQueue;
    private SaltDBProvider databaseProvider;

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private volatile static DBController instance = null;
    /**
     * Frame count after the previous load, kept to detect growth from exactly one frame.
     */
    private static int lastSize = 0;

    /**
     * Newest-first list from the last load, cleared and refilled on each replace.
     */
    private static ArrayList frames = new ArrayList();

    public DBController() {
        storageQueue = new DispatchQueue("storageQueue");
        storageQueue.setPriority(Thread.MAX_PRIORITY);

        databaseProvider = SaltDBProvider.getInstance();
    }

    private Cursor queryFrames() {
        String prefix = "account_id=?";
        // Order must match the placeholders: account id first, then the two accepted states.
        String[] params = {
                SessionInfo.getInstance().getUserAppId(),
                String.valueOf(1),
                String.valueOf(2),
        };

        String[] columns = TableFrames.COLUMNS;
        String filter = "(state=? OR state=?)";
        Cursor cursor = null;
        try {
            // Any query failure is logged and yields a null cursor, which framesFromCursor treats
            // as no frames.
            cursor = databaseProvider.query(SaltDBProvider.FRAMES_URI, columns, prefix + " AND " + filter, params, "timestamp DESC");
        } catch (Exception e) {
            Log.error("DBController", "getFrames", e);
        }

        return cursor;
    }

    private ArrayList framesFromCursor(Cursor cursor) {
        ArrayList framesArray = new ArrayList();
        // The cursor is closed on every path here, including when it has no rows.
        if (cursor != null && cursor.getCount() > 0) {
            // Column indexes are looked up once before the row loop; a missing column throws here.
            int idColumnIndex = cursor.getColumnIndexOrThrow("_id");
            int serverIdColumnIndex = cursor.getColumnIndexOrThrow("frame_server_id");
            int ownerServerIdColumnIndex = cursor.getColumnIndexOrThrow("owner_server_id");
            int nameColumnIndex = cursor.getColumnIndexOrThrow("title");
            int privacyColumnIndex = cursor.getColumnIndexOrThrow("privacy");
            int widthColumnIndex = cursor.getColumnIndexOrThrow("pixel_width");
            int heightColumnIndex = cursor.getColumnIndexOrThrow("pixel_height");
            int sizeInBytesColumnIndex = cursor.getColumnIndexOrThrow("size_in_bytes");
            int dateTakenColumnIndex = cursor.getColumnIndexOrThrow("timestamp");
            int localPathColumnIndex = cursor.getColumnIndexOrThrow("local_path");
            int stateColumnIndex = cursor.getColumnIndexOrThrow("state");
            int linkColumnIndex = cursor.getColumnIndexOrThrow("frame_link");

            // An exception partway through keeps the frames read so far.
            try {
                while (cursor.moveToNext()) {
                    Frame frame = new Frame();
                    frame.setId(cursor.getLong(idColumnIndex));
                    frame.setServerId(cursor.getLong(serverIdColumnIndex));

                    Creator creator = new Creator();
                    // The creator carries only the owner's server id.
                    creator.setId(cursor.getLong(ownerServerIdColumnIndex));
                    frame.setCreator(creator);

                    frame.setName(cursor.getString(nameColumnIndex));
                    frame.setPrivacy(cursor.getString(privacyColumnIndex));
                    frame.setPreviewWidth(cursor.getInt(widthColumnIndex));
                    frame.setPreviewHeight(cursor.getInt(heightColumnIndex));
                    frame.setSizeInBytes(cursor.getLong(sizeInBytesColumnIndex));
                    frame.setDateTaken(cursor.getLong(dateTakenColumnIndex));
                    frame.setLocalPath(cursor.getString(localPathColumnIndex));
                    frame.setState(cursor.getInt(stateColumnIndex));
                    frame.setLink(cursor.getString(linkColumnIndex));

                    framesArray.add(frame);
                }
            } catch (Exception e) {
                Log.error("DBController", "getFramesArrayFromCursor", e);
            } finally {
                cursor.close();
            }

        } else if (cursor != null) {
            cursor.close();
        }
        return framesArray;
    }

    /**
     * Built from the map, so the order is the map's own rather than newest first, with one frame
     * per server id.
     */
    public static ArrayList getAllFrames() {
        ArrayList frames = new ArrayList();
        for (Map.Entry<Long, Frame> pair : framesById.entrySet()) {
            Frame frame = pair.getValue();
            frames.add(frame);
        }
        return frames;
    }


    /**
     * The account's listed frames whose file is not on this device yet.
     */
    public static ArrayList getPendingFrames() {
        // Reads straight from the database, so the result does not depend on a prior loadFrames.
        DBController controller = getInstance();
        ArrayList pendingFrames = new ArrayList();
        for (Object item : controller.framesFromCursor(controller.queryFrames())) {
            Frame frame = (Frame) item;
            // An empty or null local path marks a frame not yet on the device.
            if (TextUtils.isEmpty(frame.getLocalPath()))
                pendingFrames.add(frame);
        }
        return pendingFrames;
    }

    /**
     * Double-checked locking: the lock is taken only while no instance exists, and the local copy
     * spares a second volatile read.
     */
    public static DBController getInstance() {
        DBController localInstance = instance;
        if (localInstance == null) {
            synchronized (DBController.class) {
                localInstance = instance;
                if (localInstance == null) {
                    instance = localInstance = new DBController();
                }
            }
        }
        return localInstance;
    }

    /**
     * Mutates the shared static list and map on the calling thread; observers are notified later
     * on the main thread, after both are updated.
     */
    private void replaceFrames(final ArrayList newArray) {
        Log.debug("DBController", "replaceFramesArray: postObserverChange framesNeedReload");

        frames.clear();
        frames.addAll(newArray);
        framesById.clear();
        for (Object item : newArray) framesById.put(((Frame) item).getServerId(), (Frame) item);

        Utils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ObserversCenter.getInstance().notifyObservers(ObserversCenter.EVENT_INIT);
            }
        });

        postSelectIfNeeded();
    }


    private void postSelectIfNeeded() {
        // Example: going from 1 frame to 3 posts EVENT_SELECT; from 0 to 3 or from 3 to 4 does
        // not.
        if (frames.size() > 1 && lastSize == 1){
            Utils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    ObserversCenter.getInstance().notifyObservers(ObserversCenter.EVENT_SELECT);
                }
            });
        }

        // Recorded after the check so the next load compares against this one.
        lastSize = frames.size();
    }

    /**
     * Matches rows by server id, not the local _id, and stores frameLink as the local path;
     * returns the number of rows changed, 0 when none match or the update fails.
     */
    private int updateFrameState(long id, String frameLink, int state) {
        String where = "frame_server_id=?";
        String[] args = new String[]{String.valueOf(id)};
        ContentValues values = new ContentValues(2);
        values.put("state", state);
        values.put("local_path", frameLink);

        int result = 0;
        try {
            result = databaseProvider.update(SaltDBProvider.FRAMES_URI, values, where, args);
        } catch (Exception e) {
            Log.error("DBController", "updateFrameState", e);
        }
        return result;
    }

    public void onFrameDownloaded(long id, String path) {
        // State 1 is one of the two states the query accepts, so the frame stays listed after the
        // reload.
        int updatedRows = updateFrameState(id, path, 1);
        // Reloads only when a row actually changed, avoiding a needless rebuild and notification.
        if (updatedRows > 0)
            loadFrames();
    }

    /**
     * Queries and rebuilds synchronously on the calling thread; only the observer notifications
     * are posted to the main thread.
     */
    public void loadFrames() {
        Log.debug( "DBController","loadFrames:");
        ArrayList newList = framesFromCursor(queryFrames());

        replaceFrames(newList);
    }

}
