/* Stand-in for the Firebase realtime database: the in-memory store raises no errors. */
package com.firebase.client;

public class FirebaseError {
}
