/*
 * Every screen derived from it adds a weak reference to itself to a static list on creation,
 * removes it on destruction, and runs checkSecurity, which subclasses may override.
 * forEachActivity walks a copy of that list, passing each entry with the process id.
 */
package com.torvibex;

import android.app.Activity;
import android.os.Bundle;
import android.os.Process;

import com.torvibex.security.SecurityGuard;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's screens: runs the security check on creation and keeps the live screens.
 */
public class ActionBarActivity extends android.support.v7.app.ActionBarActivity {
    /**
     * Weak references let finished screens be collected, so an entry's referent may already be
     * null.
     */
    private static final List<WeakReference<Activity>> activities = new ArrayList<WeakReference<Activity>>();
    private WeakReference<Activity> self;

    public static Activity getActivity(WeakReference activityRef) {
        return activityRef == null ? null : (Activity) activityRef.get();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        self = new WeakReference<Activity>(this);
        activities.add(self);
        checkSecurity();
    }

    @Override
    protected void onDestroy() {
        activities.remove(self);
        super.onDestroy();
    }

    protected void checkSecurity() {
        SecurityGuard.checkActivity(this);
    }

    protected void forEachActivity(ActivityVisitor visitor) {
        int pid = Process.myPid();
        // Iterating over a copy lets the list change during the walk without a
        // ConcurrentModificationException.
        for (WeakReference<Activity> ref : new ArrayList<WeakReference<Activity>>(activities)) {
            if (!visitor.visit(pid, ref)) break;
        }
    }
}
