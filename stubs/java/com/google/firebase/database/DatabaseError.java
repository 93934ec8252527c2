// Stand-in for Firebase Realtime Database's DatabaseError (not served here). The in-memory tree
// has no permissions or network, so no listener is ever cancelled with one.
package com.google.firebase.database;

public class DatabaseError {
}
