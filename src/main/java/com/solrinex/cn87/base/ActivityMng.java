/*
 * Tracks open activities in a process-wide stack of weak references, so screens can be finished
 * one at a time, by instance, by class or all together. getActivityMng creates the single instance
 * lazily, and the static stack is created on first construction. Weak references let finished
 * activities be collected even if removeActivity is never called, and class lookups skip entries
 * whose referent is gone.
 */
package com.solrinex.cn87.base;

import android.app.Activity;

import com.solrinex.cn87.utils.Logger;

import java.lang.ref.WeakReference;
import java.util.Stack;

public class ActivityMng {

    /**
     * The top of the stack is the last element added; entries may hold references that were
     * already cleared.
     */
    private static Stack<WeakReference<Activity>> activityStack = null;
    private static ActivityMng instance = null;

    private ActivityMng() {
        if (activityStack == null) {
            activityStack = new Stack<WeakReference<Activity>>();
        }
    }

    /**
     * Lazy creation with no locking: the first call creates the instance and later calls return
     * the same one.
     */
    public static ActivityMng getActivityMng() {
        if (instance == null) {
            instance = new ActivityMng();
        }
        return instance;
    }

    public void addActivity(Activity act) {
        activityStack.add(new WeakReference<Activity>(act));
        Logger.d("ActivityMng", "addActivity act=" + act.getClass().getName() + " size=" + activityStack.size());
    }

    public Activity currentActivity() {
        WeakReference<Activity> weakReference = currentWeakActivity();
        return null != weakReference ? weakReference.get() : null;
    }

    private WeakReference<Activity> currentWeakActivity() {
        return activityStack.isEmpty() ? null : activityStack.lastElement();
    }

    /**
     * Finishes the top activity through finishActivity(Activity), which already removes its entry;
     * the second removal then does nothing, except when the referent was already collected, where
     * it drops the stale entry.
     */
    public void finishActivity() {
        WeakReference<Activity> weakReference = currentWeakActivity();
        if (weakReference == null) {
            return;
        }
        Activity activity = weakReference.get();
        if (null != activity) {
            finishActivity(activity);
        }
        activityStack.remove(weakReference);
    }

    public void finishActivity(Activity activity) {
        WeakReference<Activity> weakReference = findByEntity(activity);
        if (null == weakReference) {
            return;
        }
        Activity act = weakReference.get();
        if (null != act) {
            act.finish();
        }
        activityStack.remove(weakReference);
    }

    /**
     * Only the first matching entry from the bottom of the stack is finished and removed; later
     * instances of the same class stay.
     */
    public void finishActivity(Class<?> cls) {
        WeakReference<Activity> weakReference = findByClass(cls);
        if (null == weakReference) {
            return;
        }
        Activity act = weakReference.get();
        if (null != act) {
            act.finish();
        }
        activityStack.remove(weakReference);
    }

    /**
     * Drops the entry without calling finish on the activity.
     */
    public void removeActivity(Activity activity) {
        WeakReference<Activity> weakReference = findByEntity(activity);
        if (null != weakReference) {
            activityStack.remove(weakReference);
        }
        Logger.d("ActivityMng", "removeActivity act=" + activity.getClass().getName() + " size=" + activityStack.size());
    }

    public void finishAllActivity() {
        if (activityStack != null) {
            int size = activityStack.size();
            WeakReference<Activity> weakReference = null;
            Activity act = null;
            // Finishes every live activity from the bottom up, then clears the whole stack,
            // including cleared references.
            for (int i = 0; i < size; i++) {
                weakReference = activityStack.get(i);
                if (weakReference != null) {
                    act = weakReference.get();
                    if (act != null) {
                        act.finish();
                    }
                }
            }
            activityStack.clear();
        }
    }

    public boolean hasActivity(Class<?> cls) {
        return findByClass(cls) != null;
    }

    /**
     * 从堆栈中，查找某给定的Activity
     */
    private WeakReference<Activity> findByEntity(Activity activity) {
        // Matches by identity; a null argument matches the first entry whose referent was
        // collected.
        for (WeakReference<Activity> reference : activityStack) {
            final Activity act = reference.get();
            if (act == activity) {
                return reference;
            }
        }
        return null;
    }

    /**
     * 从堆栈中，按类查找Activity
     */
    private WeakReference<Activity> findByClass(Class<?> cls) {
        // Requires an exact class match, so instances of subclasses of cls do not count.
        for (WeakReference<Activity> reference : activityStack) {
            final Activity act = reference.get();
            if (act != null && act.getClass().equals(cls)) {
                return reference;
            }
        }
        return null;
    }
}
