// Stand-in for the epic hooking engine's entry (me.weishu.epic.art.entry), which no registry serves.
// On a device a hooked method jumps into the engine, whose referenceBridge hands the call to
// DexposedBridge; so a callback finds its caller as the first frame outside the engine after
// referenceBridge. Here DexposedBridge.invokeHooked, declared in this class so that its frame is the
// engine's, stands for that jump.
package me.weishu.epic.art.entry;

import java.lang.reflect.Method;

import de.robv.android.xposed.DexposedBridge;

public class Entry {
    protected Entry() {
    }

    /**
     * Calls method as the engine does once it is hooked: each callback's beforeHookedMethod in
     * hook order, the method itself unless a callback set a result, then afterHookedMethod
     * in reverse order. A callback that throws is logged and skipped.
     */
    public static Object invokeHooked(Method method, Object thisObject, Object... args) throws Throwable {
        return referenceBridge(method, thisObject, args);
    }

    private static Object referenceBridge(Method method, Object thisObject, Object[] args) throws Throwable {
        return DexposedBridge.handleHookedMethod(method, thisObject, args);
    }
}
