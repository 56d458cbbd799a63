/*
 * Request type with no fields or methods; an instance carries no data of its own.
 */
package com.ellezo.salt.model.server;

public class ResetPassObject {
}
