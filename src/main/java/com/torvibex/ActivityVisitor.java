/*
 * activityRef may hold null once its screen is collected; ActionBarActivity.getActivity unwraps
 * it, giving null in that case.
 */
package com.torvibex;

import java.lang.ref.WeakReference;

/**
 * Visits the live activities of the app; visit returns false to stop the walk.
 */
public interface ActivityVisitor {
    boolean visit(int pid, WeakReference activityRef);
}
