/*
 * Adds nothing to ResponseObject; it carries only the fields it inherits.
 */
package com.ellezo.salt.model.server;

public class SignupResponse extends ResponseObject {
}
