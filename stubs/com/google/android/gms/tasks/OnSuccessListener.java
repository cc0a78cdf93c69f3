/* Stand-in for Google Play services' tasks API: the success listener that the app hands in. */
package com.google.android.gms.tasks;

public interface OnSuccessListener<TResult> {

    void onSuccess(TResult result);
}
