// Stand-in for com.google.firebase.database.DatabaseError (Firebase Realtime Database SDK, not served
// here). The stand-in never cancels a read, so none is made.
package com.google.firebase.database;

public class DatabaseError {
    private DatabaseError() {
    }
}
