/* Stand-in for the Firebase realtime database: the listener that the app hands in. */
package com.firebase.client;

public interface ValueEventListener {

    void onDataChange(DataSnapshot dataSnapshot);

    void onCancelled(FirebaseError firebaseError);
}
