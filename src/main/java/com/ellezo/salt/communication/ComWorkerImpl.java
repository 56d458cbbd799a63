/*
 * Performs the HTTP work behind ComImpl. JSON calls go through postRequest, which POSTs a UTF-8
 * body to a URL from Definitions. It can add the user id and passcode from the SessionInfo
 * singleton as headers, and it returns the reply lines unparsed. Any IOException becomes
 * COMMUNICATION_FAILURE. uploadFrame hands the file to MultipartRequestSender and judges success
 * by the returned HTTP status. getFrame streams a URL into a frame file and reports an
 * Error.Internal code, and both postRequest and getFrame disconnect in a finally block.
 */
package com.ellezo.salt.communication;

import android.text.TextUtils;

import com.ellezo.salt.classes.Error;
import com.ellezo.salt.classes.SessionInfo;
import com.ellezo.salt.logging.Log;
import com.ellezo.salt.utils.Definitions;
import com.ellezo.salt.utils.FileHelper;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ComWorkerImpl implements ComWorker {
    private static final String TAG = "ComWorkerImpl";

    /**
     * Encoding used for the request body bytes; it matches the charset declared in the
     * Content-Type header.
     */
    private static final String CAHRSET = "UTF-8";

    /**
     * Returns SUCCESS only after the body is fully written and the reply read to its end. An HTTP
     * error status makes getInputStream throw an IOException, so it also ends as
     * COMMUNICATION_FAILURE with no lines.
     */
    private Response postRequest(String strUrl, String jsonString, boolean withAuthentication) {
        Response response = new Response();
        HttpURLConnection conn = null;

        try {
            // A malformed URL throws MalformedURLException, which is an IOException and is caught
            // below.
            URL url = new URL(strUrl);
            conn = (HttpURLConnection) url.openConnection();
            //use post mode
            conn.setRequestMethod("POST");

            //set paramentes
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");

            // Credentials travel as request headers, never in the JSON body.
            if (withAuthentication) {
                SessionInfo si = SessionInfo.getInstance();

                String valUid = si.getUserAppId();
                String valPass = si.getPasscode();

                // Only the lengths of the user id and passcode are logged, or "empty"; a
                // six-character passcode is logged as 6.
                Log.debug(TAG, "postRequest: " + "withAuthentication: user: " +
                        (TextUtils.isEmpty(valUid) ? "empty" : valUid.length()) +
                        " pass: " +
                        (TextUtils.isEmpty(valPass) ? "empty" : valPass.length())
                );

                conn.setRequestProperty("LF-userId",     valUid);
                conn.setRequestProperty("LF-passcode",   valPass);
            }

            //send parameters
            conn.setDoInput(true);
            // Output must be enabled before getOutputStream is called, or no body can be written.
            conn.setDoOutput(true);
            Log.debug(TAG, "postRequest: " + "DataOutputStream");
            // Getting the output stream opens the connection, so every request header has to be
            // set before this point.
            DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
            wr.write(jsonString.getBytes(CAHRSET));

            wr.flush();
            wr.close();

            //receive parameters
            Log.debug(TAG, "postRequest: " + "BufferedReader");
            // Reading the input stream completes the exchange. readLine drops the line breaks, so
            // each list entry is one reply line without its terminator.
            BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getInputStream()));

            String line;
            List<String> lines = new ArrayList<>();
            while ((line = rd.readLine()) != null) {
                lines.add(line);
            }

            rd.close();
            // Set only after the full read, so an exception partway through leads to
            // COMMUNICATION_FAILURE instead.
            response.setCom(Response.Com.SUCCESS);
            response.setResponseStr(lines);
        } catch (IOException e) {
            Log.error(TAG, "", e);
            response.setCom(Response.Com.COMMUNICATION_FAILURE);
        } finally {
            if (conn != null) {
                // Releases the connection on both the success path and the failure path.
                conn.disconnect();
            }
        }

        return response;
    }

    @Override
    public Response uploadFrame(String path) {
        Response response = new Response();
        String url = Definitions.uploadImageUrl;

        try {
            File file = new File(path);

            // Every upload sends the same two form fields, an empty frameName and privacy
            // "private"; only the file changes.
            Map<String, String> strData = new HashMap<>();
            strData.put("frameName", "");
            strData.put("privacy", "private");

            MultipartRequestSender sender = new MultipartRequestSender(url, file, strData);

            MultipartRequestSender.MultiPartResponse serverResponse = sender.send();

            Log.debug(TAG, "uploadFrame" + " filePath: " + path);

            // Any status other than 200 gives SERVER_ERROR with the lines still attached.
            // parseResponse then returns the Response early without parsing them.
            response.setCom(serverResponse.getReturnCode() == HttpURLConnection.HTTP_OK ?
                    Response.Com.SUCCESS : Response.Com.SERVER_ERROR);

            response.setResponseStr(serverResponse.getLines());
        } catch (Exception e) {
            Log.error(TAG, "uploadFrame", e);
            // Any exception from building or sending the request is reported as
            // COMMUNICATION_FAILURE.
            response.setCom(Response.Com.COMMUNICATION_FAILURE);
        }

        return response;
    }

    @Override
    public Response getFrames(String jsonString) {
        // The boolean selects the credential headers: true for getFrames, deleteFrame,
        // sendLogAppEvents and editUser, and false for signup, login, sendErrorLog and both
        // password-reset calls.
        return postRequest(Definitions.getFramesUrl, jsonString, true);
    }

    @Override
    public Error.Internal getFrame(String url, String outFilePath) {
        HttpURLConnection connection = null;
        // Returns SUCCESS only when the whole stream has been copied. MalformedURLException is
        // caught before the general IOException so it keeps its own code.
        try {
            // The destination file comes from FileHelper.getFrameFile rather than from outFilePath
            // used as given.
            File inFile = FileHelper.getFrameFile(outFilePath);
            URL requestUrl = new URL(url);
            connection = (HttpURLConnection) requestUrl.openConnection();
            // 30000 ms applies to connecting and, on the next line, to each wait for data while
            // reading.
            connection.setConnectTimeout(30000);//30 seconds
            //when the host does not respond, in this timeout we break the attempt to read
            connection.setReadTimeout(30000);//30 seconds
            //make sure the redirects will be followed
            connection.setInstanceFollowRedirects(true);

            //this is the raw input stream
            InputStream inS = connection.getInputStream();
            //up to this point we know there is a working connection

            OutputStream outS = new FileOutputStream(inFile);
            // The file stream is closed in its own finally, so it is released even when the copy
            // fails and the IOException continues to the handler below.
            try {
                FileHelper.copyStream(inS, outS);
            } finally {
                outS.close();
            }
        } catch (MalformedURLException e) {
            Log.error(TAG, "", e);
            return Error.Internal.MALFORMED_URL;
        } catch (IOException e) {
            Log.error(TAG, "", e);
            return Error.Internal.IO_EXCEPTION;

        } finally {
            if (connection != null) connection.disconnect();
        }
        // Reached only when no exception was thrown while connecting or copying.
        return Error.Internal.SUCCESS;
    }

    @Override
    public Response signup(String jsonString) {
        return postRequest(Definitions.signupUrl, jsonString, false);
    }

    @Override
    public Response login(String jsonString) {
        return postRequest(Definitions.loginUrl, jsonString, false);
    }

    @Override
    public Response deleteFrame(String jsonString) {
        return postRequest(Definitions.deleteFramesUrl, jsonString, true);
    }

    @Override
    public Response sendLogAppEvents(String jsonString) {
        return postRequest(Definitions.logAppEventUrl, jsonString, true);
    }

    @Override
    public Response sendErrorLog(String jsonString) {
        return postRequest(Definitions.sendErrorLogsUrl, jsonString, false);
    }

    @Override
    public Response getResetPasswordCode(String jsonString) {
        return postRequest(Definitions.getResetPasswordCodeUrl, jsonString, false);
    }

    @Override
    public Response resetPassword(String jsonString) {
        return postRequest(Definitions.resetPasswordUrl, jsonString, false);
    }

    @Override
    public Response editUser(String jsonString) {
        return postRequest(Definitions.editUserUrl, jsonString, true);
    }
}
