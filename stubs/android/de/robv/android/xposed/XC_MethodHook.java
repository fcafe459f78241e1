// Stand-in for the Xposed API (de.robv.android.xposed) of the epic hooking engine, which no registry serves.
package de.robv.android.xposed;

import java.lang.reflect.Member;

/** A callback run around each call of a hooked method; both sides do nothing unless overridden. */
public abstract class XC_MethodHook {
    /** Runs before the method; setResult here skips the method and answers the caller. */
    protected void beforeHookedMethod(MethodHookParam param) throws Throwable {
    }

    /** Runs after the method (or after an earlier setResult); may change the result. */
    protected void afterHookedMethod(MethodHookParam param) throws Throwable {
    }

    /** One call of a hooked method. */
    public static final class MethodHookParam {
        public Member method;
        /** The receiver, null for a static method. */
        public Object thisObject;
        public Object[] args;
        private Object result;
        private Throwable throwable;
        boolean returnEarly;

        MethodHookParam(Member method, Object thisObject, Object[] args) {
            this.method = method;
            this.thisObject = thisObject;
            this.args = args;
        }

        public Object getResult() {
            return result;
        }

        /** Sets the answer; called before the method, the method is then skipped. */
        public void setResult(Object result) {
            this.result = result;
            this.throwable = null;
            this.returnEarly = true;
        }

        /** What the method threw, or null. */
        public Throwable getThrowable() {
            return throwable;
        }

        void setThrowable(Throwable throwable) {
            this.throwable = throwable;
            this.result = null;
            this.returnEarly = true;
        }
    }
}
