package com.welvinia.infinitepotions.core.module;

import com.welvinia.infinitepotions.core.Plugin;
import com.welvinia.infinitepotions.crypto.names.NameMapper;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Reflection helpers: members are looked up by their readable names, mapped through NameMapper.
 */
@SuppressWarnings("rawtypes")
public class PluginModule {

    private interface Lookup<T extends AccessibleObject> {
        T find(Class clazz) throws ReflectiveOperationException;
    }

    // looks in the class and then in its superclasses
    private static <T extends AccessibleObject> T findInHierarchy(Class clazz, Lookup<T> lookup)
            throws ReflectiveOperationException {
        for (Class c = clazz; ; c = c.getSuperclass()) {
            try {
                T member = lookup.find(c);
                member.setAccessible(true);
                return member;
            } catch (ReflectiveOperationException e) {
                if (c.getSuperclass() == null) {
                    throw e;
                }
            }
        }
    }

    public static Method getMethod(Class clazz, String name, Class... params) {
        try {
            String mapped = NameMapper.mapMethodName(name, clazz, params);
            return findInHierarchy(clazz, c -> c.getDeclaredMethod(mapped, params));
        } catch (Exception exc) {
            if (Plugin.DEBUG)
                exc.printStackTrace();
        }
        return null;
    }

    /**
     * @param declared whether to look among the declared fields of the class and its superclasses,
     *                 private ones included, rather than among its public ones
     */
    public static Field getField(Class clazz, String name, boolean declared) {
        try {
            String mapped = NameMapper.mapFieldName(clazz, name);
            return findInHierarchy(clazz, c -> declared ? c.getDeclaredField(mapped) : c.getField(mapped));
        } catch (Exception exc) {
            if (Plugin.DEBUG)
                exc.printStackTrace();
        }
        return null;
    }

    /**
     * Calls the target's method of that name with no arguments.
     */
    public static Object makePerform(Object target, String name) {
        try {
            return getMethod(target.getClass(), name).invoke(target);
        } catch (Exception exc) {
            if (Plugin.DEBUG)
                exc.printStackTrace();
        }
        return null;
    }
}
