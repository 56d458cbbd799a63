/*
 * Error kinds that data-layer listeners receive through onFailure or onResult. A failed business
 * card parse maps to Unknown.
 */
package com.ellezo.salt.data;

public enum AppError {
    InternetConnection,
    CommunicationFailure,
    ServerError,
    IoError,
    DbIoError,
    IllegalArgument,
    ForbiddenSignedOutAction,
    LinkIdInvalid,
    NoZapierHook,
    ItemNotFound,
    ReAuthentication,
    PasswordNotChanged,
    PasswordTooWeak,
    needReSignIn,
    SignUp,
    SignUpEmailExist,
    SignInEmailNotExist,
    SignInTooManyAttempts,
    Unknown
}
