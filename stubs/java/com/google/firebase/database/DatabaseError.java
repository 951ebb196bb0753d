// Stand-in for the Firebase Realtime Database error handed to onCancelled (the reference logs why).
package com.google.firebase.database;

public class DatabaseError {
    DatabaseError() {
    }
}
