/*
 * Keeps a process-wide record of BaseActivity instances in a static Vector, reached through a
 * lazily created singleton. Callers add and remove activities as they come and go. isLaunched
 * checks the record by class name, and the iterator walks the same Vector by index.
 */
package com.privinia.utils;

import com.privinia.ui.activities.BaseActivity;

import java.util.Iterator;
import java.util.Vector;

public class ActivityManager implements Iterable<BaseActivity>{
    public static final String TAG = "ActivityManager";
    private static ActivityManager mInstance = null;
    private static final Vector<BaseActivity> launcherRecord = new Vector<BaseActivity>();
    
    private ActivityManager() {
    }
    
    public static ActivityManager getInstance() {
        // Locking on the class object lets only one caller create the instance when several call
        // at once.
        synchronized (ActivityManager.class) {
            if (mInstance == null) {
                mInstance = new ActivityManager();
            }
        }
        
        return mInstance;
    }
    

    public synchronized void addLauncherRecord(BaseActivity activity) {
        synchronized (launcherRecord) {
            // Vector allows duplicates, so adding the same activity twice records it twice; remove
            // drops only the first match.
            launcherRecord.add(activity);
        }
    }
    
    public synchronized void removeLauncherRecord(BaseActivity activity) {
        synchronized (launcherRecord) {
            launcherRecord.remove(activity);
        }
    }
    
    
    public boolean isLaunched(BaseActivity activity) {
        // A null argument skips the search and returns true, because the flag starts as activity
        // == null.
        boolean launchRroof = activity == null;
        if (activity != null) {
            for (BaseActivity clz : launcherRecord) {
                // Matching by class name means any recorded instance of the same activity class
                // counts, not just this object.
                if (clz != null && clz.getClass().getName().equals(activity.getClass().getName())) {
                    launchRroof = true;
                    break;
                }
            }
            
        }

        return launchRroof;
    }

    @Override
    public Iterator<BaseActivity> iterator() {
        return new ActivityIterator(launcherRecord);
    }
    
    
    public class ActivityIterator implements Iterator<BaseActivity> {
        
        private final Vector<BaseActivity> acs;
        
        private int currentIndex;
        
        public ActivityIterator(Vector<BaseActivity> acs) {
            this.acs = acs;
        }

        @Override
        public boolean hasNext() {
            // hasNext reads the live size on every call, and currentIndex starts at 0 and grows by
            // one per next call.
            return currentIndex < acs.size();
        }

        @Override
        public BaseActivity next() {
            return acs.get(currentIndex++);
        }

        @Override
        public void remove() {
            // Removal through the iterator is refused with IllegalStateException.
            throw new IllegalStateException("not support operator");
        }
        
    }
}
