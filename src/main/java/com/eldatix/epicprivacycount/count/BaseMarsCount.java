/*
 * Counts calls per call site in a map from a recorded stack element to the number of times that
 * site was seen. Every read and write locks the map itself. A hook calls addOne once per
 * intercepted call, then findCount and getAllCount to report, and printLog dumps each entry and
 * returns the total.
 */
package com.eldatix.epicprivacycount.count;

import com.eldatix.epicprivacycount.info.MyStackTraceElement;
import com.eldatix.epicprivacycount.utils.L;

import java.util.HashMap;
import java.util.Set;

public abstract class BaseMarsCount {
   /**
    * This is the lock object for all four methods; it is never reassigned here, so every method
    * synchronizes on the same instance.
    */
   private volatile HashMap<MyStackTraceElement,Integer> logMap = new HashMap<>();

    /**
     * Matches on the key field with a linear scan rather than a map lookup; for example, three
     * calls whose elements share one key leave a single entry with value 3, keyed by the first
     * element stored.
     */
    public void addOne(MyStackTraceElement myStackTraceElement){
        synchronized (logMap) {
            Set<MyStackTraceElement> myStackTraceElements = logMap.keySet();
            for (MyStackTraceElement mElement : myStackTraceElements) {
                if(mElement.key.equals(myStackTraceElement.key)){
                    Integer count = logMap.get(mElement);
                    count = count + 1;
                    // Putting under the stored element updates that entry in place instead of
                    // adding a second one.
                    logMap.put(mElement,count);
                    return;
                }
            }
            logMap.put(myStackTraceElement, 1);
        }
    }

    public int printLog(){
            int count = 0;
            synchronized (logMap) {
                Set<MyStackTraceElement> myStackTraceElements = logMap.keySet();
                for (MyStackTraceElement myStackTraceElement : myStackTraceElements) {
                    count += logMap.get(myStackTraceElement);
                    L.i(myStackTraceElement.toString() + "，次数：" + String.valueOf(logMap.get(myStackTraceElement)));
                }
                return count;
            }
    }

    /**
     * Uses the same key comparison as addOne and returns 0 for a site that was never recorded.
     */
    public int findCount(MyStackTraceElement myStackTraceElement){
        synchronized (logMap) {
            Integer count = null;
            Set<MyStackTraceElement> myStackTraceElements = logMap.keySet();
            for (MyStackTraceElement mElement : myStackTraceElements) {
                if(myStackTraceElement.key.equals(mElement.key)){
                    count = logMap.get(mElement);
                    break;
                }
            }
            return count == null?0:count;
        }
    }

    public int getAllCount(){
        int count = 0;
        synchronized (logMap) {
            Set<MyStackTraceElement> myStackTraceElements = logMap.keySet();
            for (MyStackTraceElement myStackTraceElement : myStackTraceElements) {
                count += logMap.get(myStackTraceElement);
            }
            return count;
        }
    }
}
