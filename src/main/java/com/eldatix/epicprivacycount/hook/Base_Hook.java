/*
 * Base for the counting hooks: each instance owns one counter, records the current thread's stack
 * as a call site, and exposes that counter's queries to subclasses and to EpicMars.printLog.
 */
package com.eldatix.epicprivacycount.hook;

import com.eldatix.epicprivacycount.count.BaseMarsCount;
import com.eldatix.epicprivacycount.info.MyStackTraceElement;

import de.robv.android.xposed.XC_MethodHook;

public abstract class Base_Hook extends XC_MethodHook {
    /**
     * Set by calling the abstract initMarsCount while Base_Hook is being constructed, before
     * subclass field initializers run, so implementations must not read subclass fields.
     */
    BaseMarsCount marsCount = initMarsCount();
    public StackTraceElement getStackTraceElement(){
        StackTraceElement[] es = Thread.currentThread().getStackTrace();
        // Returns the eighth frame of the current stack, or null when the stack has fewer than
        // eight frames.
        if(es.length >=8) {
            return es[7];
        }
        return null;
    }

    public StackTraceElement[] getStackTraceElements(){
        return Thread.currentThread().getStackTrace();
    }

    /**
     * Wraps the whole stack in one element, counts it, and returns it so the caller can pass the
     * same site to findCount.
     */
    public MyStackTraceElement addOne(){
        StackTraceElement[] stackTraceElements = getStackTraceElements();
        if(stackTraceElements != null) {
            MyStackTraceElement myStackTraceElement = new MyStackTraceElement(stackTraceElements);
            marsCount.addOne(myStackTraceElement);
            return myStackTraceElement;
        }
        return null;
    }

    public int printLog(){
        return marsCount.printLog();
    }
    public int findCount(MyStackTraceElement myStackTraceElement){
        return marsCount.findCount(myStackTraceElement);
    }

    public int getAllCount(){
        return marsCount.getAllCount();
    }
    public abstract BaseMarsCount initMarsCount();
}
