/*
 * Declares an empty abstract class with no members in the utils package.
 */
package com.ellezo.salt.utils;

public abstract class UtilsBase {
}
