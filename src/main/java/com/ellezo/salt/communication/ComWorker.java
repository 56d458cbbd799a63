package com.ellezo.salt.communication;

import com.ellezo.salt.classes.Error;

/**
 * Raw transport calls that return unparsed reply lines. getFrame is the exception: it writes a
 * file and returns an Error.Internal.
 */
public interface ComWorker {
    Response uploadFrame(String filePath);

    Response getFrames(String jsonString);

    Error.Internal getFrame(String url, String outFilePath);

    Response signup(String jsonString);

    Response login(String jsonString);

    Response deleteFrame(String jsonString);

    Response sendLogAppEvents(String jsonString);

    Response sendErrorLog(String jsonString);

    Response getResetPasswordCode(String jsonString);

    Response resetPassword(String jsonString);

    Response editUser(String jsonString);
}
