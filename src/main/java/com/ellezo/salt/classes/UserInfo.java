/*
 * Declares an empty UserInfo class with no fields or methods.
 */
package com.ellezo.salt.classes;

public class UserInfo {
}
