/*
 * Converts typed request objects to JSON with Gson, hands the string to a ComWorker for transport,
 * and parses the first reply line into a typed result inside the returned Response. Each JSON call
 * follows the same order: serialize, call the worker, then run parseResponse with its type
 * constant. parseResponse builds the Response's Com code from two things: the transport outcome
 * and the reply's apiResult. Server error messages are mapped through resolveComError. getFrame
 * bypasses parsing and maps the worker's download result directly, and signup and login log only a
 * password-masked copy of their input.
 */
package com.ellezo.salt.communication;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ellezo.salt.classes.Error;
import com.ellezo.salt.logging.Log;
import com.ellezo.salt.model.server.DeleteFrameObject;
import com.ellezo.salt.model.server.EditUserObject;
import com.ellezo.salt.model.server.ErrorLogObject;
import com.ellezo.salt.model.server.GetFramesObject;
import com.ellezo.salt.model.server.GetFramesResponse;
import com.ellezo.salt.model.server.GetPassCodeObject;
import com.ellezo.salt.model.server.LogAppEventObject;
import com.ellezo.salt.model.server.LoginObject;
import com.ellezo.salt.model.server.ResetPassObject;
import com.ellezo.salt.model.server.ResponseObject;
import com.ellezo.salt.model.server.ServerResponse;
import com.ellezo.salt.model.server.SignupObject;
import com.ellezo.salt.model.server.SignupResponse;
import com.ellezo.salt.model.server.UploadFrameResponse;

import java.util.List;

public class ComImpl implements ComInterface {
    private static final String TAG = "ComImpl";

    /**
     * Type codes passed to parseResponse to choose which class the first reply line is parsed
     * into. They only need to be distinct, and each parsing call uses exactly one.
     */
    private final int GET_FRAMES = 0;
    private final int SIGN_UP = 1;
    private final int LOG_IN = 2;
    private final int UPLOAD_FRAME = 3;
    private final int DELETE_FRAME = 4;
    private final int LOG_APP_EVENTS = 5;
    private final int ERROR_LOG = 6;
    private final int GET_RESET_PASS_CODE = 7;
    private final int RESET_PASSWORD = 8;
    private final int EDIT_USER = 9;

    /**
     * Transport created once in the constructor; every request in this class goes through it.
     */
    private ComWorker mWorker;
    /**
     * Pretty printing changes only whitespace, both in the logged JSON and in the body that is
     * sent.
     */
    private Gson mGson;

    public ComImpl() {
        mWorker = new ComWorkerImpl();
        mGson = new GsonBuilder().setPrettyPrinting().create();
    }

    /**
     * Returns the worker's Response untouched when transport failed. Otherwise it parses only the
     * first reply line. When the parsed reply has a non-empty apiResult, com becomes SUCCESS if it
     * starts with "OK", or else the code resolveComError derives from apiMsg, and the parsed
     * object is attached. With no parsed response or an empty apiResult, the result is a new
     * Response built from SERVER_ERROR alone.
     */
    private Response parseResponse(Response response, int type) {
        // returned by sub-function
        Response.Com com = response.getCom();

        // was there success during sending the request?
        if (com != Response.Com.SUCCESS) {
            Log.debug(TAG, "parseResponse: " + "com != SUCCESS: " + com.name());
            // Failures such as COMMUNICATION_FAILURE or an upload's SERVER_ERROR pass through as
            // they are, with no attempt to parse any lines.
            return response;
        }

        // Assigned in every switch branch, including default, so it is always set before it is
        // read below.
        ResponseObject resultObj;

        // read list of JSONs
        List<String> jsons = response.getResponseStr();

        // at least one JSON should appear
        if (jsons == null || jsons.size() < 1) {
            // A successful transport with no lines, for example an empty body, counts as a server
            // error. The same Response object is returned with only its com overwritten.
            com = Response.Com.SERVER_ERROR;
            Log.debug(TAG, "parseResponse: " + "0 return strings: " + com.name());
            response.setCom(com);
            return response;
        }

        // parse first JSON
        String firstJson = jsons.get(0);

        // handle each kind of response respectively
        switch (type) {
            // These reply types are parsed straight into ResponseObject subtypes, and their
            // getResponse is read after the switch.
            case GET_FRAMES: {
                resultObj = mGson.fromJson(firstJson, GetFramesResponse.class);
                break;
            }
            case SIGN_UP: {
                resultObj = mGson.fromJson(firstJson, SignupResponse.class);
                break;
            }
            // A login reply is parsed with the same class as a signup reply.
            case LOG_IN: {
                resultObj = mGson.fromJson(firstJson, SignupResponse.class);
                break;
            }
            case UPLOAD_FRAME: {
                resultObj = mGson.fromJson(firstJson, UploadFrameResponse.class);
                break;
            }
            case DELETE_FRAME: {
                // For these calls the JSON holds a bare ServerResponse, which is wrapped in a new
                // ResponseObject so every branch can be read through getResponse. ServerResponse
                // here is the model.server type imported above, not the com.response class of the
                // same name.
                ServerResponse serverResponse = mGson.fromJson(firstJson, ServerResponse.class);
                resultObj = new ResponseObject();
                resultObj.setResponse(serverResponse);
                break;
            }
            case LOG_APP_EVENTS: {
                ServerResponse serverResponse = mGson.fromJson(firstJson, ServerResponse.class);
                resultObj = new ResponseObject();
                resultObj.setResponse(serverResponse);
                break;
            }
            case ERROR_LOG: {
                ServerResponse serverResponse = mGson.fromJson(firstJson, ServerResponse.class);
                resultObj = new ResponseObject();
                resultObj.setResponse(serverResponse);
                break;
            }
            case GET_RESET_PASS_CODE: {
                ServerResponse serverResponse = mGson.fromJson(firstJson, ServerResponse.class);
                resultObj = new ResponseObject();
                resultObj.setResponse(serverResponse);
                break;
            }
            case RESET_PASSWORD: {
                ServerResponse serverResponse = mGson.fromJson(firstJson, ServerResponse.class);
                resultObj = new ResponseObject();
                resultObj.setResponse(serverResponse);
                break;
            }
            case EDIT_USER: {
                ServerResponse serverResponse = mGson.fromJson(firstJson, ServerResponse.class);
                resultObj = new ResponseObject();
                resultObj.setResponse(serverResponse);
                break;
            }
            default: {
                // An unknown type code gives a fresh ResponseObject with nothing parsed into it.
                resultObj =  new ResponseObject();
            }
        }

        // seems everything is perfect so far
        if (resultObj.getResponse() != null) {
            // apiResult alone decides success; apiMsg is consulted only when apiResult does not
            // start with "OK".
            String apiResult = resultObj.getResponse().getApiResult();

            // An empty apiResult skips this block and ends in SERVER_ERROR, because the reply gave
            // no verdict.
            if (!TextUtils.isEmpty(apiResult)) {
                // we are success only if the parsed JSON said OK
                if (TextUtils.isEmpty(apiResult) || !apiResult.startsWith("OK")) {
                    // Example: apiResult "ERROR" with apiMsg "INVALID_CREDENTIALS" gives
                    // EMAIL_PASSWORD_NO_MATCH. Because only the prefix is checked, an apiResult of
                    // "OK_DONE" still counts as success.
                    com = resolveComError(resultObj.getResponse().getApiMsg());
                } else {
                    com = Response.Com.SUCCESS;
                }
                Log.debug(TAG, "parseResponse: " + com.name());
                // The parsed object is attached both on success and on a resolved error, so
                // callers can read the server's fields either way.
                response.setCom(com);
                response.setResponse(resultObj);
                return response;
            }
        }

        // Reached when nothing was parsed into getResponse or its apiResult was empty.
        com = Response.Com.SERVER_ERROR;
        Log.debug(TAG, "parseResponse: " + "empty return string: " + com.name());

        // A new Response carrying only the code is returned instead of the worker's one, so the
        // raw reply lines are not passed on.
        return new Response(com);
    }


    /**
     * Maps a server message to a Com code by exact, case-insensitive match. "invalid_credentials"
     * matches, but "INVALID_CREDENTIALS: x" falls through to UNKNOWN_SERVER_ERROR. Some messages
     * share a code: both FB token messages give FB_VALIDATION_ERROR, and both credential messages
     * give EMAIL_PASSWORD_NO_MATCH.
     */
    private Response.Com resolveComError(String errorString) {
        // The raw message is logged before mapping, so unrecognised messages can still be seen in
        // the log.
        Log.debug(TAG, "Error: " + errorString);

        if (TextUtils.isEmpty(errorString)) {
            // A null or empty message gets its own code, kept separate from an unrecognised one.
            return Response.Com.EMPTY_RESPONSE_STRING;
        } else if (errorString.equalsIgnoreCase("FB_TOKEN_INVALID")) {
            return Response.Com.FB_VALIDATION_ERROR;
        } else if (errorString.equalsIgnoreCase("NO_FB_TOKEN")) {
            return Response.Com.FB_VALIDATION_ERROR;
        } else if (errorString.equalsIgnoreCase("ALREADY_REGISTERED")) {
            return Response.Com.EMAIL_ALREADY_REGISTERED;
        } else if (errorString.equalsIgnoreCase("INVALID_CREDENTIALS")) {
            return Response.Com.EMAIL_PASSWORD_NO_MATCH;
        } else if (errorString.equalsIgnoreCase("NO_PASSWORD_WITH_EMAIL")) {
            return Response.Com.EMAIL_PASSWORD_NO_MATCH;
        } else if (errorString.equalsIgnoreCase("NO_IMAGE_FOUND_IN_REQUEST")) {
            return Response.Com.NO_IMAGE_FOUND_IN_REQUEST;
        } else if (errorString.equalsIgnoreCase("NOT_ALL_FRAMES_DELETED")) {
            return Response.Com.NOT_ALL_FRAMES_DELETED;
        } else if (errorString.equalsIgnoreCase("NO_FRAMES_DELETED")) {
            return Response.Com.NO_FRAMES_DELETED;
        } else if (errorString.equalsIgnoreCase("MISSING_DATA")) {
            return Response.Com.MISSING_DATA;
        } else if (errorString.equalsIgnoreCase("Wrong code")) {
            return Response.Com.WRONG_RESET_PASSWORD_CODE;
        }

        return Response.Com.UNKNOWN_SERVER_ERROR;
    }

    // =============================================================================================
    // Connection functions
    // =============================================================================================

    @Override
    public Response getFrames(GetFramesObject inData) {
        String jsonString = mGson.toJson(inData, GetFramesObject.class);

        Log.debug(TAG, "getFrames: " + jsonString);

        Response ret = mWorker.getFrames(jsonString);

        Log.debug(TAG, "Parsing getFrames");

        return parseResponse(ret, GET_FRAMES);
    }

    @Override
    public Response uploadFrame(String path) {
        // The worker sends the file itself. Because it decides success from the HTTP status,
        // parseResponse still checks apiResult in the reply lines.
        Log.debug(TAG, "uploadFrame: " + path);

        Response ret = mWorker.uploadFrame(path);

        Log.debug(TAG, "Parsing uploadFrame");

        return parseResponse(ret, UPLOAD_FRAME);
    }

    @Override
    public Response getFrame(String url, String outFilePath) {
        // getFrame does not go through parseResponse: no JSON comes back, only the worker's
        // Error.Internal.
        Response response = new Response();
        Error.Internal singleFrameResult = mWorker.getFrame(url, outFilePath);

        Response.Com result;
        // A null result is handled like any failure. Every code other than SUCCESS, including
        // MALFORMED_URL and IO_EXCEPTION, collapses into COMMUNICATION_FAILURE, so callers cannot
        // tell those cases apart.
        if (singleFrameResult != null && Error.Internal.SUCCESS == singleFrameResult) {
            result = Response.Com.SUCCESS;
        } else {
            result = Response.Com.COMMUNICATION_FAILURE;
        }
        response.setCom(result);
        // A download has no parsed reply object, so the payload is set to null.
        response.setResponse(null);
        return response;
    }

    @Override
    public Response signup(SignupObject inData) {
        // Don't show the passwords in the logcat
        SignupObject tmpData = new SignupObject(inData);
        // Masking is applied to tmpData, the object built from inData, and the request body is
        // serialized from inData afterwards.
        String pass = tmpData.getPassword();
        if (!TextUtils.isEmpty(pass)) {
            // Each character matched by the regex "." becomes "*". For example, "abc12" is logged
            // as "*****", so the password length is still visible.
            pass = pass.replaceAll(".", "*");
            tmpData.setPassword(pass);
        }
        Log.debug(TAG, "signup: " + mGson.toJson(tmpData, SignupObject.class));

        // Serialized from inData, not from the masked tmpData.
        String jsonString = mGson.toJson(inData, SignupObject.class);

        // Signup and login are posted without the session credential headers.
        Response ret = mWorker.signup(jsonString);

        Log.debug(TAG, "Parsing signup");

        return parseResponse(ret, SIGN_UP);
    }

    @Override
    public Response login(LoginObject inData) {
        // Don't show the passwords in the logcat
        LoginObject tmpData = new LoginObject(inData);
        String pass = tmpData.getPassword();
        if (!TextUtils.isEmpty(pass)) {
            pass = pass.replaceAll(".", "*");
            tmpData.setPassword(pass);
        }
        Log.debug(TAG, "login: " + mGson.toJson(tmpData, LoginObject.class));

        // As in signup, only the masked copy is logged, and the request body comes from inData.
        String jsonString = mGson.toJson(inData, LoginObject.class);

        Response ret = mWorker.login(jsonString);

        Log.debug(TAG, "Parsing login");

        return parseResponse(ret, LOG_IN);
    }

    @Override
    public Response deleteFrame(DeleteFrameObject inData) {
        String jsonString = mGson.toJson(inData, DeleteFrameObject.class);

        Log.debug(TAG, "deleteFrame: " + jsonString);

        // Sent with credential headers. The failure messages NOT_ALL_FRAMES_DELETED and
        // NO_FRAMES_DELETED each map to their own Com code in resolveComError.
        Response ret = mWorker.deleteFrame(jsonString);

        Log.debug(TAG, "Parsing deleteFrame");

        return parseResponse(ret, DELETE_FRAME);
    }

    @Override
    public Response sendLogAppEvents(LogAppEventObject inData) {
        // Unlike most other calls here, the event and error-log payloads are not written to the
        // log before sending.
        String jsonString = mGson.toJson(inData, LogAppEventObject.class);

        Response ret = mWorker.sendLogAppEvents(jsonString);

        Log.debug(TAG, "Parsing sendLogAppEvents");

        return parseResponse(ret, LOG_APP_EVENTS);
    }

    @Override
    public Response sendErrorLog(ErrorLogObject inData) {
        String jsonString = mGson.toJson(inData, ErrorLogObject.class);

        Response ret = mWorker.sendErrorLog(jsonString);

        Log.debug(TAG, "Parsing sendErrorLog");

        return parseResponse(ret, ERROR_LOG);
    }

    @Override
    public Response getResetPasswordCode(GetPassCodeObject inData) {
        String jsonString = mGson.toJson(inData, GetPassCodeObject.class);

        Log.debug(TAG, "getResetPasswordCode: " + jsonString);

        Response ret = mWorker.getResetPasswordCode(jsonString);

        Log.debug(TAG, "Parsing getResetPasswordCode");

        return parseResponse(ret, GET_RESET_PASS_CODE);
    }

    @Override
    public Response resetPassword(ResetPassObject inData) {
        String jsonString = mGson.toJson(inData, ResetPassObject.class);

        // Only the method name is logged, not the request body. A "Wrong code" reply maps to
        // WRONG_RESET_PASSWORD_CODE.
        Log.debug(TAG, "resetPassword");

        Response ret = mWorker.resetPassword(jsonString);

        Log.debug(TAG, "Parsing resetPassword");

        return parseResponse(ret, RESET_PASSWORD);
    }

    @Override
    public Response editUser(EditUserObject inData) {
        String jsonString = mGson.toJson(inData, EditUserObject.class);

        Log.debug(TAG, "editUser: " + jsonString);

        // Sent with credential headers; the reply is a bare ServerResponse that parseResponse
        // wraps.
        Response ret = mWorker.editUser(jsonString);

        Log.debug(TAG, "Parsing editUser");

        return parseResponse(ret, EDIT_USER);
    }
}
