// Stand-in for the epic hooking engine's DexposedBridge (de.robv.android.xposed), which no registry serves.
// Nothing on the JVM can rewrite a method, so hooks are looked up like the real engine does and recorded;
// invokeHooked (from the engine's Entry) runs a call through them as a hooked method would.
package de.robv.android.xposed;

import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Member;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.weishu.epic.art.entry.Entry;

public final class DexposedBridge extends Entry {
    private static final String TAG = "DexposedBridge";
    private static final Map<Member, List<XC_MethodHook>> HOOKS = new HashMap<>();

    private DexposedBridge() {
    }

    /**
     * Hooks the method declared by clazz with that name and exactly those parameter types (Class
     * objects or class names); the last argument is the callback. Throws NoSuchMethodError where no
     * such method is declared and IllegalArgumentException for an abstract one.
     */
    public static void findAndHookMethod(Class<?> clazz, String methodName, Object... parameterTypesAndCallback) {
        if (parameterTypesAndCallback.length == 0
                || !(parameterTypesAndCallback[parameterTypesAndCallback.length - 1] instanceof XC_MethodHook)) {
            throw new IllegalArgumentException("no callback defined");
        }
        XC_MethodHook callback = (XC_MethodHook) parameterTypesAndCallback[parameterTypesAndCallback.length - 1];
        Class<?>[] types = new Class<?>[parameterTypesAndCallback.length - 1];
        for (int i = 0; i < types.length; i++) {
            Object type = parameterTypesAndCallback[i];
            if (type instanceof Class) {
                types[i] = (Class<?>) type;
            } else if (type instanceof String) {
                try {
                    types[i] = Class.forName((String) type, false, clazz.getClassLoader());
                } catch (ClassNotFoundException e) {
                    NoClassDefFoundError error = new NoClassDefFoundError((String) type);
                    error.initCause(e);
                    throw error;
                }
            } else {
                throw new IllegalArgumentException("parameter type must be a Class or a class name: " + type);
            }
        }
        Method method;
        try {
            method = clazz.getDeclaredMethod(methodName, types);
        } catch (NoSuchMethodException e) {
            throw new NoSuchMethodError(clazz.getName() + '#' + methodName + Arrays.toString(types) + "#exact");
        }
        if (Modifier.isAbstract(method.getModifiers())) {
            throw new IllegalArgumentException("Cannot hook abstract methods: " + method);
        }
        synchronized (HOOKS) {
            List<XC_MethodHook> hooks = HOOKS.get(method);
            if (hooks == null) HOOKS.put(method, hooks = new ArrayList<>());
            if (!hooks.contains(callback)) hooks.add(callback);
        }
        Log.d(TAG, "hooked " + method);
    }

    /** Runs one call of a hooked method through its callbacks; the engine's referenceBridge calls it. */
    public static Object handleHookedMethod(Method method, Object thisObject, Object[] args) throws Throwable {
        List<XC_MethodHook> hooks;
        synchronized (HOOKS) {
            hooks = new ArrayList<>(HOOKS.getOrDefault(method, List.of()));
        }
        XC_MethodHook.MethodHookParam param = new XC_MethodHook.MethodHookParam(method, thisObject, args);
        int ran = 0;
        while (ran < hooks.size()) {
            try {
                hooks.get(ran).beforeHookedMethod(param);
            } catch (Throwable t) {
                Log.e(TAG, "beforeHookedMethod failed", t);
                param.setResult(null);
                param.returnEarly = false;
            }
            ran++;
            if (param.returnEarly) break;
        }
        if (!param.returnEarly) {
            try {
                method.setAccessible(true);
                param.setResult(method.invoke(thisObject, param.args));
            } catch (InvocationTargetException e) {
                param.setThrowable(e.getCause());
            }
        }
        for (int i = ran - 1; i >= 0; i--) {
            Object result = param.getResult();
            Throwable throwable = param.getThrowable();
            try {
                hooks.get(i).afterHookedMethod(param);
            } catch (Throwable t) {
                Log.e(TAG, "afterHookedMethod failed", t);
                if (throwable == null) param.setResult(result); else param.setThrowable(throwable);
            }
        }
        if (param.getThrowable() != null) throw param.getThrowable();
        return param.getResult();
    }
}
