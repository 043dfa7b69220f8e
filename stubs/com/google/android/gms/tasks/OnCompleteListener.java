// Stand-in for the Google Play services Tasks API, which no registry here serves.
package com.google.android.gms.tasks;

public interface OnCompleteListener<TResult> {

    void onComplete(Task<TResult> task);
}
