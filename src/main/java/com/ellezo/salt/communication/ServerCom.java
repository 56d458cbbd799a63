/*
 * Gives the app one entry point for server requests and keeps the last list of frames fetched from
 * the server. init must run first: it stores the context used for connectivity checks, creates the
 * ComImpl that performs the requests, and creates the frame list and the listener list. Each
 * request first checks for an active network and returns NO_DATA_CONNECTION without contacting the
 * server if there is none; any exception becomes COMMUNICATION_FAILURE. Several requests either
 * run inline and return the Response, or are posted to communicationQueue and return null,
 * discarding the result. getFrames, login and signup instead run on an AsyncTask and report to a
 * ServerComListener, and a successful asynchronous frame fetch replaces the stored list and
 * notifies every DataSetChangedListener.
 */
package com.ellezo.salt.communication;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.util.Log;

import com.ellezo.salt.classes.DispatchQueue;
import com.ellezo.salt.classes.SessionInfo;
import com.ellezo.salt.model.server.DeleteFrameObject;
import com.ellezo.salt.model.server.EditUserObject;
import com.ellezo.salt.model.server.ErrorLogObject;
import com.ellezo.salt.model.server.GetFramesObject;
import com.ellezo.salt.model.server.GetFramesResponse;
import com.ellezo.salt.model.server.GetPassCodeObject;
import com.ellezo.salt.model.server.LogAppEventObject;
import com.ellezo.salt.model.server.LoginObject;
import com.ellezo.salt.model.server.ResetPassObject;
import com.ellezo.salt.model.server.SignupObject;
import com.ellezo.salt.utils.ComUtils;
import com.ellezo.salt.utils.DBController;
import com.ellezo.salt.utils.FileHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

public class ServerCom {
    private static final String TAG = "ServerCom";

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile ServerCom instance = null;
    /**
     * Holds the last list from a successful asynchronous frame fetch. It is null until init and
     * empty until such a fetch succeeds. setFrameArrayList replaces the list instead of changing
     * it.
     */
    private static ArrayList<Frame> frameArrayList;
    /**
     * Listeners are stored as given. Adding the same listener twice makes it get called twice, and
     * unregisterOnDataSetChanged removes every copy.
     */
    private static ArrayList<DataSetChangedListener> frameArrayListListeners;

    private static ComInterface mComImpl;
    private static Context mContext;

    /**
     * Shared by every queued request variant and by downloadPendingFrame.
     */
    public DispatchQueue communicationQueue;

    /**
     * Only the queue is built here. The static state waits for init, so getInstance() alone is not
     * enough before making requests.
     */
    private ServerCom() {
        communicationQueue = new DispatchQueue("communicationQueue");
        communicationQueue.setPriority(Thread.NORM_PRIORITY);
    }

    /**
     * id is the encoded server id used to build the download URL. fileName is the local name
     * passed on to ComImpl's getFrame.
     */
    private Response downloadFrameById(String id, String fileName) {
        if (!isDataConnectionAlive()) {
            return new Response(Response.Com.NO_DATA_CONNECTION);
        }
        Response response;
        try {
            response = mComImpl.getFrame(ComUtils.getFrameUrl(id), fileName);
        } catch (Exception e) {
            Log.e(TAG, "downloadFrameById", e);
            response = new Response(Response.Com.COMMUNICATION_FAILURE);
        }
        return response;
    }

    /**
     * Returns a new list, so callers can iterate or change it without touching the stored one. The
     * copy is shallow, so the Frame objects themselves are shared.
     */
    public static ArrayList<Frame> getFramesArrayCopy() {
        return new ArrayList<>(frameArrayList);
    }

    public static ServerCom getInstance() {
        // Reading the volatile field once into a local saves a second volatile read on the common
        // path, where the instance already exists.
        ServerCom localInstance = instance;
        if (localInstance == null) {
            synchronized (ServerCom.class) {
                // Checks again under the lock, because another thread may have created the
                // instance between the first check and taking the lock.
                localInstance = instance;
                if (localInstance == null) {
                    instance = localInstance = new ServerCom();
                }
            }
        }
        return localInstance;
    }

    public static boolean isDataConnectionAlive() {
        // Uses the context stored by init. Before init that context is null, so this returns false
        // and every request reports NO_DATA_CONNECTION.
        return isDataConnectionAlive(mContext);
    }

    private static void notifyFrameArrayListeners() {
        // Runs after setFrameArrayList has stored the new list, so a listener that calls
        // getFramesArrayCopy sees the new frames.
        for (DataSetChangedListener listener : frameArrayListListeners) {
            listener.onDataSetChanged();
        }
    }

    public static void registerOnDataSetChanged(DataSetChangedListener listener) {
        if (!(listener instanceof DataSetChangedListener)) {
            throw new ClassCastException(listener.toString() + " must implement DataSetChangedListener");
        }
        frameArrayListListeners.add(listener);
    }

    private Response sendLogAppEventsToServer(LogAppEventObject logAppEventObject) {
        if (!isDataConnectionAlive()) {
            return new Response(Response.Com.NO_DATA_CONNECTION);
        }
        Response response;
        try {
            response = mComImpl.sendLogAppEvents(logAppEventObject);
        } catch (Exception e) {
            com.ellezo.salt.logging.Log.error(TAG, "sendLogAppEventsToServer", e);
            response = new Response(Response.Com.COMMUNICATION_FAILURE);
        }
        return response;
    }

    private static void setFrameArrayList(ArrayList<Frame> value) {
        // Replaces the reference instead of the contents, so copies taken earlier keep the old
        // frames.
        frameArrayList = value;
        notifyFrameArrayListeners();
    }

    public static void unregisterOnDataSetChanged(DataSetChangedListener listener) {
        // Removing through the iterator allows entries to be dropped during the walk. The == test
        // matches the same object, not merely an equal one.
        Iterator<DataSetChangedListener> iterator = frameArrayListListeners.iterator();
        while (iterator.hasNext()) {
            if (iterator.next() == listener)
                iterator.remove();
        }
    }

    private Response uploadFrameToServer(String path) {
        if (!isDataConnectionAlive()) {
            return new Response(Response.Com.NO_DATA_CONNECTION);
        }
        Response response;

        try {
            response = mComImpl.uploadFrame(path);
        } catch (Exception e) {
            com.ellezo.salt.logging.Log.error(TAG, "uploadFrameToServer", e);
            response = new Response(Response.Com.COMMUNICATION_FAILURE);
        }

        return response;
    }

    /**
     * With queue true the request is posted and null is returned at once, so the caller never sees
     * the outcome. With queue false the request runs on the calling thread and its Response is
     * returned.
     */
    public Response deleteFrame(final DeleteFrameObject obj, boolean queue) {
        if (queue) {
            communicationQueue.post(new Runnable() {
                @Override
                public void run() {
                    deleteFrameFromServer(obj);
                }
            });
            return null;
        }
        else {
            return deleteFrameFromServer(obj);
        }
    }

    /**
     * Also reachable directly, so it performs its own connectivity check.
     */
    public Response deleteFrameFromServer(DeleteFrameObject deleteFrameObject) {
        if (!isDataConnectionAlive()) {
            return new Response(Response.Com.NO_DATA_CONNECTION);
        }
        Response response;

        try {
            response = mComImpl.deleteFrame(deleteFrameObject);
        } catch (Exception e) {
            com.ellezo.salt.logging.Log.error(TAG, "deleteFrameFromServer", e);
            response = new Response(Response.Com.COMMUNICATION_FAILURE);
        }

        return response;
    }

    /**
     * Posts the whole download, including the file check, to communicationQueue, so the call
     * returns without waiting.
     */
    public void downloadPendingFrame(final Frame frame) {
        communicationQueue.post(new Runnable() {
            @Override
            public void run() {

                long serverId = frame.getServerId();
                String encodedServerId = ComUtils.encode(String.valueOf(serverId));
                // The local name joins the user's app id and the raw server id: app id "u1" and
                // server id 42 give "u1_42". The URL uses the encoded id instead.
                String frameName = SessionInfo.getInstance().getUserAppId() + "_" + serverId;

                Response response = downloadFrameById(encodedServerId, frameName);

                // Any status other than SUCCESS ends the task with nothing recorded and no retry.
                if (Response.Com.SUCCESS == response.getCom()) {
                    File file = FileHelper.getFrameFile(frameName);
                    long fileSize = file.length();
                    long originalSize = frame.getSizeInBytes();
                    // Counts the download as complete only when the file on disk has exactly the
                    // byte size stored for the frame. For example, 2048 expected and 2000 on disk
                    // records nothing, so a short file is never reported to DBController.
                    if (originalSize == fileSize) {
                        String location = file.getAbsolutePath();
                        DBController.getInstance().onFrameDownloaded(serverId, location);
                    }
                }
            }
        });
    }

    public void downloadPendingFrames() {
        // The cast requires getPendingFrames to return an ArrayList at runtime. Each frame gets
        // its own queued task.
        ArrayList<Frame> frames = (ArrayList<Frame>) DBController.getPendingFrames();
        for (Frame frame : frames) {
            downloadPendingFrame(frame);
        }
    }

    /**
     * Follows the same queued-or-inline split as deleteFrame.
     */
    public Response editUser(final EditUserObject obj, boolean queue) {
        if (queue) {
            communicationQueue.post(new Runnable() {
                @Override
                public void run() {
                    editUserOnServer(obj);
                }
            });
            return null;
        }
        else {
            return editUserOnServer(obj);
        }
    }

    public Response editUserOnServer(EditUserObject editUserObject) {
        if (!isDataConnectionAlive()) {
            return new Response(Response.Com.NO_DATA_CONNECTION);
        }
        Response response;

        try {
            response = mComImpl.editUser(editUserObject);
        } catch (Exception e) {
            com.ellezo.salt.logging.Log.error(TAG, "editUserOnServer", e);
            response = new Response(Response.Com.COMMUNICATION_FAILURE);
        }

        return response;
    }

    /**
     * With block true the request runs on the calling thread and is returned, but the stored frame
     * list is not updated and listeners are not notified. With block false the AsyncTask path runs
     * instead, which does both on success, and null is returned.
     */
    public Response getFrames(ServerComListener listener, GetFramesObject getFramesObject, boolean block) {
        if (block) {
            Response response;
            if (!isDataConnectionAlive()) {
                return new Response(Response.Com.NO_DATA_CONNECTION);
            }
            try {
                response = mComImpl.getFrames(getFramesObject);
            } catch (Exception e) {
                com.ellezo.salt.logging.Log.error(TAG, "getFrames", e);
                response = new Response(Response.Com.COMMUNICATION_FAILURE);
            }
            return response;
        } else {
            getFrames(listener, getFramesObject);
            return null;
        }
    }

    /**
     * Follows the same queued-or-inline split as deleteFrame.
     */
    public Response getResetPasswordCode(final GetPassCodeObject getPassCodeObject, boolean queue) {
        if (queue) {
            communicationQueue.post(new Runnable() {
                @Override
                public void run() {
                    getResetPasswordCodeFromServer(getPassCodeObject);
                }
            });
            return null;
        }
        else {
            return getResetPasswordCodeFromServer(getPassCodeObject);
        }
    }

    public Response getResetPasswordCodeFromServer(GetPassCodeObject getPassCodeObject) {
        if (!isDataConnectionAlive()) {
            return new Response(Response.Com.NO_DATA_CONNECTION);
        }
        Response response;

        try {
            response = mComImpl.getResetPasswordCode(getPassCodeObject);
        } catch (Exception e) {
            com.ellezo.salt.logging.Log.error(TAG, "getResetPasswordCodeFromServer", e);
            response = new Response(Response.Com.COMMUNICATION_FAILURE);
        }

        return response;
    }

    /**
     * Must run before any request. Calling it again creates a new ComImpl and empty lists, which
     * discards registered listeners and stored frames. synchronized locks this instance, not the
     * class, while the fields it sets are static.
     */
    public synchronized void init(Context context) {
        mContext = context;
        mComImpl = new ComImpl();
        frameArrayList = new ArrayList<>();
        frameArrayListListeners = new ArrayList<>();
    }

    /**
     * When there is no connection, the listener gets its result synchronously on the calling
     * thread and no task starts. A null listener gets no result.
     */
    public void login(ServerComListener listener, LoginObject loginObject) {
        if (!isDataConnectionAlive()) {
            if (listener != null)
                listener.onLoginCompleted(new Response(Response.Com.NO_DATA_CONNECTION));
            return;
        }
        // Uses the singleton as the enclosing instance of the inner task, so the task can reach
        // mComImpl.
        AsyncTaskLogin atg = instance.new AsyncTaskLogin();
        atg.setOnResultsListener(listener);
        atg.execute(loginObject);
    }

    /**
     * Follows the same queued-or-inline split as deleteFrame.
     */
    public Response resetPassword(final ResetPassObject resetPassObject, boolean queue) {
        if (queue) {
            communicationQueue.post(new Runnable() {
                @Override
                public void run() {
                    resetPasswordOnServer(resetPassObject);
                }
            });
            return null;
        }
        else {
            return resetPasswordOnServer(resetPassObject);
        }
    }

    public Response resetPasswordOnServer(ResetPassObject resetPassObject) {
        if (!isDataConnectionAlive()) {
            return new Response(Response.Com.NO_DATA_CONNECTION);
        }
        Response response;

        try {
            response = mComImpl.resetPassword(resetPassObject);
        } catch (Exception e) {
            com.ellezo.salt.logging.Log.error(TAG, "resetPasswordOnServer", e);
            response = new Response(Response.Com.COMMUNICATION_FAILURE);
        }

        return response;
    }

    /**
     * Has no queued variant, so it always runs on the calling thread.
     */
    public Response sendErrorLogToServer(ErrorLogObject obj) {
        if (!isDataConnectionAlive()) {
            return new Response(Response.Com.NO_DATA_CONNECTION);
        }

        Response response;

        try {
            response = mComImpl.sendErrorLog(obj);
        } catch (Exception e) {
            com.ellezo.salt.logging.Log.error(TAG, "sendErrorLogToServer", e);
            response = new Response(Response.Com.COMMUNICATION_FAILURE);
        }

        return response;
    }

    /**
     * Follows the same queued-or-inline split as deleteFrame.
     */
    public Response sendLogAppEvents(final LogAppEventObject logAppEventObject, boolean queue) {
        if (queue) {
            communicationQueue.post(new Runnable() {
                @Override
                public void run() {
                    sendLogAppEventsToServer(logAppEventObject);
                }
            });
            return null;
        }
        else {
            return sendLogAppEventsToServer(logAppEventObject);
        }
    }

    /**
     * Same flow as login, with the result delivered through onSignupCompleted.
     */
    public void signup(ServerComListener listener, SignupObject signupObject) {
        if (!isDataConnectionAlive()) {
            if (listener != null)
                listener.onSignupCompleted(new Response(Response.Com.NO_DATA_CONNECTION));
            return;
        }
        AsyncTaskSignup atg = instance.new AsyncTaskSignup();
        atg.setOnResultsListener(listener);
        atg.execute(signupObject);
    }

    /**
     * path is passed unchanged to ComImpl's uploadFrame, either now or when the queued task runs.
     */
    public Response uploadFrame(final String path, boolean queue) {
        if (queue) {
            communicationQueue.post(new Runnable() {
                @Override
                public void run() {
                    uploadFrameToServer(path);
                }
            });
            return null;
        }
        else {
            return uploadFrameToServer(path);
        }
    }

    public static boolean isDataConnectionAlive(Context context) {
        // A null context reports no connection instead of failing.
        if (context == null) {
            return false;
        }
        ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo networkInfo = conn.getActiveNetworkInfo();

        // Connected means there is an active network that reports isConnected. This does not test
        // whether the server itself can be reached.
        return networkInfo != null && networkInfo.isConnected();
    }

    public void getFrames(ServerComListener listener, GetFramesObject getFramesObject) {
        if (!isDataConnectionAlive()) {
            if (listener != null)
                listener.onGetFramesCompleted(new Response(Response.Com.NO_DATA_CONNECTION));
            return;
        }
        // Only this path, through onPostExecute, replaces the stored frame list.
        AsyncTaskGetFrames atg = instance.new AsyncTaskGetFrames();
        atg.setOnResultsListener(listener);
        atg.execute(getFramesObject);
    }

    public interface DataSetChangedListener {
        public void onDataSetChanged();
    }

    public interface ServerComListener {
        void onGetFramesCompleted(Response result);

        void onLoginCompleted(Response result);

        void onSignupCompleted(Response result);
    }

    /**
     * AsyncTask runs doInBackground on a worker thread and onPostExecute on the main thread, so
     * setFrameArrayList and every listener callback run on the main thread.
     */
    private class AsyncTaskGetFrames extends AsyncTask<GetFramesObject, Void, Response> {
        private static final String TAG = "AsyncTaskGetFrames";
        ServerComListener _listener;

        public void setOnResultsListener(ServerComListener listener) {
            _listener = listener;
        }

        @Override
        protected Response doInBackground(GetFramesObject... params) {
            try {
                // Only the first argument is used; getFrames passes exactly one object to execute.
                return mComImpl.getFrames(params[0]);
            } catch (Exception e) {
                com.ellezo.salt.logging.Log.error(TAG, "", e);
                return new Response(Response.Com.COMMUNICATION_FAILURE);
            }
        }

        @Override
        protected void onPostExecute(Response result) {
            // Exceptions already come back as COMMUNICATION_FAILURE, so null appears only when
            // ComImpl returns null. In that case no listener is called.
            if (result == null)
                return;
            if (result.getCom() == Response.Com.SUCCESS) {
                // On SUCCESS the body must be a GetFramesResponse, or this cast throws. The raw
                // cast also requires getFrames() to return an ArrayList.
                ArrayList<Frame> newFrameList = (ArrayList) ((GetFramesResponse) result.getResponse()).getFrames();
                setFrameArrayList(newFrameList);
            }
            // Called for failures as well, and on success only after the stored list has been
            // replaced and the DataSetChangedListeners notified.
            if (_listener != null) {
                _listener.onGetFramesCompleted(result);
            }
        }
    }

    /**
     * Same worker/main-thread split as AsyncTaskGetFrames, but it only forwards the result and
     * changes no shared state.
     */
    private class AsyncTaskLogin extends AsyncTask<LoginObject, Void, Response> {
        private static final String TAG = "AsyncTaskLogin";
        ServerComListener _listener;

        public void setOnResultsListener(ServerComListener listener) {
            _listener = listener;
        }

        @Override
        protected Response doInBackground(LoginObject... params) {
            try {
                return mComImpl.login(params[0]);
            } catch (Exception e) {
                com.ellezo.salt.logging.Log.error(TAG, "", e);
                return new Response(Response.Com.COMMUNICATION_FAILURE);
            }
        }

        @Override
        protected void onPostExecute(Response result) {
            // A null result skips the listener, as in AsyncTaskGetFrames.
            if (result == null)
                return;
            if (_listener != null)
                _listener.onLoginCompleted(result);
        }
    }

    /**
     * Same structure as AsyncTaskLogin, with the result delivered through onSignupCompleted.
     */
    private class AsyncTaskSignup extends AsyncTask<SignupObject, Void, Response> {
        private static final String TAG = "AsyncTaskSignup";
        ServerComListener _listener;

        public void setOnResultsListener(ServerComListener listener) {
            _listener = listener;
        }

        @Override
        protected Response doInBackground(SignupObject... params) {
            try {
                return mComImpl.signup(params[0]);
            } catch (Exception e) {
                com.ellezo.salt.logging.Log.error(TAG, "", e);
                return new Response(Response.Com.COMMUNICATION_FAILURE);
            }
        }

        @Override
        protected void onPostExecute(Response result) {
            if (result == null)
                return;
            if (_listener != null)
                _listener.onSignupCompleted(result);
        }
    }
}
