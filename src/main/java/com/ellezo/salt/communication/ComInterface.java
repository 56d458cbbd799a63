/*
 * Contract for the typed server calls. Each takes a request object, a file path or a URL and
 * returns a Response whose Com code reports the outcome. ComImpl implements it on top of a
 * ComWorker. In ComImpl, getFrame downloads to outFilePath instead of parsing a reply.
 */
package com.ellezo.salt.communication;

import com.ellezo.salt.model.server.DeleteFrameObject;
import com.ellezo.salt.model.server.EditUserObject;
import com.ellezo.salt.model.server.ErrorLogObject;
import com.ellezo.salt.model.server.GetFramesObject;
import com.ellezo.salt.model.server.GetPassCodeObject;
import com.ellezo.salt.model.server.LogAppEventObject;
import com.ellezo.salt.model.server.LoginObject;
import com.ellezo.salt.model.server.ResetPassObject;
import com.ellezo.salt.model.server.SignupObject;

public interface ComInterface {
    Response uploadFrame(String filePath);

    Response getFrames(GetFramesObject inData);

    Response getFrame(String url, String outFilePath);

    Response signup(SignupObject inData);

    Response login(LoginObject inData);

    Response deleteFrame(DeleteFrameObject inData);

    Response sendLogAppEvents(LogAppEventObject inData);

    Response sendErrorLog(ErrorLogObject inData);

    Response getResetPasswordCode(GetPassCodeObject inData);

    Response resetPassword(ResetPassObject inData);

    Response editUser(EditUserObject inData);
}
