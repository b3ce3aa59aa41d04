// Stand-in for Google Play services' Task (play-services-tasks is served only as an AAR): the result of an
// asynchronous call; completion listeners run on the main thread.
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class Task<TResult> {
    private final List<OnCompleteListener<TResult>> listeners = new ArrayList<>();
    private boolean complete;
    private boolean successful;
    private TResult result;

    Task() {
    }

    public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
        if (complete) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(this));
        } else {
            listeners.add(listener);
        }
        return this;
    }

    public boolean isSuccessful() {
        return successful;
    }

    public TResult getResult() {
        // The SDK throws IllegalStateException only while incomplete; a failed task there throws
        // RuntimeExecutionException.
        if (!successful) throw new IllegalStateException("Task is not yet complete or has failed");
        return result;
    }

    void complete(boolean successful, TResult result) {
        this.complete = true;
        this.successful = successful;
        this.result = result;
        for (OnCompleteListener<TResult> l : listeners) new Handler(Looper.getMainLooper()).post(() -> l.onComplete(this));
        listeners.clear();
    }
}
