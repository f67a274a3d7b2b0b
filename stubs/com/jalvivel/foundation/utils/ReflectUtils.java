// Working replacement for the outside foundation library: fluent reflection over a class (static members) or an
// object (its members). method() picks the first method of that name, public or declared up the hierarchy, whose
// parameters accept the arguments (null fits any object type); get() gives the value held.
package com.jalvivel.foundation.utils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class ReflectUtils {
    private final Class<?> type;
    private final Object object;

    private ReflectUtils(Class<?> type, Object object) {
        this.type = type;
        this.object = object;
    }

    public static ReflectUtils reflect(String className) throws ClassNotFoundException {
        return new ReflectUtils(Class.forName(className), null);
    }

    public static ReflectUtils reflect(Object object) {
        return new ReflectUtils(object.getClass(), object);
    }

    public ReflectUtils method(String name, Object... args) throws ReflectiveOperationException {
        Object[] values = args == null ? new Object[]{null} : args;
        List<Method> candidates = new ArrayList<>();
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            candidates.addAll(Arrays.asList(c.getDeclaredMethods()));
        }
        candidates.addAll(Arrays.asList(type.getMethods()));
        for (Method m : candidates) {
            if (!m.getName().equals(name) || !accepts(m.getParameterTypes(), values)) continue;
            if (object == null && !Modifier.isStatic(m.getModifiers())) continue;
            m.setAccessible(true);
            try {
                Object result = m.invoke(object, values);
                return new ReflectUtils(result == null ? m.getReturnType() : result.getClass(), result);
            } catch (InvocationTargetException e) {
                if (e.getCause() instanceof RuntimeException) throw (RuntimeException) e.getCause();
                throw e;
            }
        }
        throw new NoSuchMethodException(type.getName() + "." + name);
    }

    public ReflectUtils field(String name) throws ReflectiveOperationException {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                Object value = f.get(Modifier.isStatic(f.getModifiers()) ? null : object);
                return new ReflectUtils(value == null ? f.getType() : value.getClass(), value);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(type.getName() + "." + name);
    }

    public Object get() {
        return object;
    }

    private static boolean accepts(Class<?>[] params, Object[] args) {
        if (params.length != args.length) return false;
        for (int i = 0; i < params.length; i++) {
            Class<?> p = wrap(params[i]);
            if (args[i] == null ? params[i].isPrimitive() : !p.isInstance(args[i])) return false;
        }
        return true;
    }

    private static Class<?> wrap(Class<?> c) {
        if (!c.isPrimitive()) return c;
        if (c == int.class) return Integer.class;
        if (c == boolean.class) return Boolean.class;
        if (c == long.class) return Long.class;
        if (c == float.class) return Float.class;
        if (c == double.class) return Double.class;
        if (c == char.class) return Character.class;
        if (c == byte.class) return Byte.class;
        if (c == short.class) return Short.class;
        return Void.class;
    }
}
