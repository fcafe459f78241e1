// TEMPORARY private copy (branch libs) of the hooking-engine stand-in; removed before merge.
package de.robv.android.xposed;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class DexposedBridge {
    private static final Map<Method, List<XC_MethodHook>> HOOKS = new HashMap<>();

    public static synchronized Object findAndHookMethod(Class<?> clazz, String methodName, Object... parameterTypesAndCallback) {
        int n = parameterTypesAndCallback.length - 1;
        Class<?>[] types = new Class<?>[n];
        for (int i = 0; i < n; i++) types[i] = (Class<?>) parameterTypesAndCallback[i];
        Method m;
        try {
            m = clazz.getDeclaredMethod(methodName, types);
        } catch (NoSuchMethodException e) {
            throw new NoSuchMethodError(clazz.getName() + "#" + methodName);
        }
        HOOKS.computeIfAbsent(m, k -> new ArrayList<>()).add((XC_MethodHook) parameterTypesAndCallback[n]);
        return null;
    }

    public static synchronized List<XC_MethodHook> hooksOf(Method m) {
        List<XC_MethodHook> l = HOOKS.get(m);
        return l == null ? new ArrayList<>() : new ArrayList<>(l);
    }
}
