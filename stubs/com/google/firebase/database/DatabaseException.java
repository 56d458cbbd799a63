// Stand-in for com.google.firebase.database.DatabaseException (firebase-database is not served).
package com.google.firebase.database;

public class DatabaseException extends RuntimeException {
    DatabaseException(String message, Throwable cause) {
        super(message, cause);
    }
}
