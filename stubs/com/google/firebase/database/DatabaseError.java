// Stand-in for com.google.firebase.database.DatabaseError (firebase-database is not served): a read of
// the local tree that failed.
package com.google.firebase.database;

public class DatabaseError {
    private final Exception cause;

    DatabaseError(Exception cause) {
        this.cause = cause;
    }

    public DatabaseException toException() {
        return new DatabaseException("Failed to read the database: " + cause.getMessage(), cause);
    }
}
