/*
 * Converts Bukkit item stacks to server items and back, and reads or writes typed NBT values on
 * them by finding server classes and methods through reflection. Every class, field and method
 * name comes from decodeString, and each method name is also passed through NameMapper before
 * lookup. A typical setter runs toNmsItem, fetches the item's compound, creates an empty compound
 * when there is none, calls the typed setter, reattaches the compound with setNbtTag and converts
 * back with toBukkitItem. Callers must use the returned stack. Getters follow the same path but
 * stop after the typed lookup. The static fallbackMode flag is shared by all callers and read once
 * per public call, and getBoolean(ItemStack) can flip it depending on Tag.count.
 */
package com.welvinia.infinitepotions.nbt;

import com.welvinia.infinitepotions.core.Plugin;
import com.welvinia.infinitepotions.crypto.names.NameMapper;
import com.welvinia.infinitepotions.crypto.names.Tag;
import com.welvinia.infinitepotions.reflection.NmsReflection;

import java.lang.reflect.Method;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.bukkit.inventory.ItemStack;

/**
 * Reads and writes NBT values of item stacks through reflection on the server classes.
 */
public class NbtHelper {

    private static String nbtTagKey;
    // when set, the server item itself stands in for its tag compound and the null checks are skipped
    public static boolean fallbackMode = false;

    /**
     * Looks up, through NmsReflection.getOBCClass, the class whose static conversion methods
     * toNmsItem and toBukkitItem call; the class lookup repeats on every call, and only the
     * decoded name string is cached by decodeString.
     */
    private static Class getCraftItemStackClass() {
        return NmsReflection.getOBCClass(decodeString(31931, -32068));
    }

    /**
     * Attaches nbtTag to nmsItem by calling a one-argument method on the item whose parameter type
     * is the runtime class of nbtTag, then returns that same item. Unlike the other private
     * helpers it rethrows after the optional stack trace, so each caller's own catch decides the
     * result, usually the unchanged input stack.
     */
    private static Object setNbtTag(Object nbtTag, Object nmsItem) throws Exception {
        try {
            final Class c = nmsItem.getClass();
            // NameMapper receives the decoded name, the item class and the parameter types;
            // getMethod must then find a public method with the mapped name and exactly those
            // parameter types, or NoSuchMethodException is thrown.
            c.getMethod(NameMapper.mapMethodName(decodeString(31908, 17922), c,
                    new Class[]{nbtTag.getClass()}),
                    nbtTag.getClass()).invoke(nmsItem, nbtTag);
            return nmsItem;
        } catch (Exception e) {
            if (Plugin.DEBUG) {
                e.printStackTrace();
            }
            throw e;
        }
    }

    /**
     * Builds an empty compound with its no-argument constructor; on any reflective failure it
     * returns null, which later surfaces as a NullPointerException inside the caller's try.
     */
    private static Object newNbtTagCompound() {
        try {
            return NmsReflection.getNMSClass(decodeString(31916, 23764)).newInstance();
        } catch (Exception e) {
            if (Plugin.DEBUG) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Converts a Bukkit stack to the server item through a static method on the class from
     * getCraftItemStackClass; returns null when the lookup or the call fails.
     */
    private static Object toNmsItem(final ItemStack bukkitItem) {
        final Class c = getCraftItemStackClass();
        try {
            // The target method is static, so Method.invoke ignores the receiver and passing the
            // class object as the receiver has no effect.
            return c.getMethod(NameMapper.mapMethodName(decodeString(31905, -10555), c,
                    new Class[]{ItemStack.class}),
                    ItemStack.class).invoke(c, bukkitItem);
        } catch (Exception e) {
            if (Plugin.DEBUG) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Reverse of toNmsItem: passes the server item to a static method whose parameter type is the
     * item's own runtime class and casts the result to ItemStack. It returns null on failure, so a
     * setter can hand back null after its write to the server item already happened.
     */
    private static ItemStack toBukkitItem(final Object nmsItem) {
        final Class c = getCraftItemStackClass();
        try {
            return (ItemStack) c.getMethod(NameMapper.mapMethodName(decodeString(31910, 28724), c,
                    new Class[]{nmsItem.getClass()}),
                    nmsItem.getClass()).invoke(c, nmsItem);
        } catch (Exception e) {
            if (Plugin.DEBUG) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Returns the values of the compound's internal map for this stack, or null when the stack
     * cannot be converted outside fallback mode; in fallback mode the server item itself goes to
     * getNBTBases(Object).
     */
    public static Collection getNBTBases(final ItemStack item) {
        final boolean fallback = NbtHelper.fallbackMode;
        Object nmsItem = toNmsItem(item);
        Object nbtTagCompound = nmsItem;
        if (!fallback) {
            if (nmsItem == null) {
                return null;
            }
            nbtTagCompound = getNBTTagCompound(nmsItem);
        }

        return getNBTBases(nbtTagCompound);
    }

    /**
     * Reads a map field from the object with NmsReflection.getField and returns the map's values
     * view; any failure gives null with no stack trace, including a null field value or one that
     * is not a Map.
     */
    public static Collection getNBTBases(final Object nbtTagCompound) {
        try {
            final Class nbtBaseClass = NmsReflection.getNMSClass(
                    decodeString(31928, -20014));
            return ((Map) NmsReflection.getField(
                    nbtBaseClass, decodeString(31935, 4303),
                    true).get(nbtTagCompound)).values();
        } catch (final Exception e) {
            return null;
        }

    }

    /**
     * Reads a List field from the given object the same way as getNBTBases(Object); a failure and
     * a null field both come back as null, so callers cannot tell them apart.
     */
    public static List getNBTTagListList(final Object nbtTag) {
        try {
            final Class<?> c = NmsReflection.getNMSClass(decodeString(31907, -2687));
            return (List) NmsReflection.getField(c, decodeString(31904, 24780),
                    true).get(nbtTag);
        } catch (final Exception e) {
            return null;
        }
    }

    /**
     * Fetches the item's compound through a no-argument method. Most callers replace a null result
     * with a fresh compound. nmsItem.getClass() runs before the try, so a null item throws
     * NullPointerException out to the caller rather than returning null.
     */
    public static Object getNBTTagCompound(final Object nmsItem) {
        final Class c = nmsItem.getClass();
        try {
            return c.getMethod(NameMapper.mapMethodName(decodeString(31922, -31907), c,
                    new Class[]{}))
                    .invoke(nmsItem);
        } catch (Exception e) {
            if (Plugin.DEBUG) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Builds an empty list object with its no-argument constructor, or returns null on failure.
     */
    private static Object newNbtTagList() {
        try {
            return NmsReflection.getNMSClass(decodeString(31909, -26573)).newInstance();
        } catch (Exception e) {
            if (Plugin.DEBUG) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Stores a new empty list under key in the item's compound and returns the converted stack. It
     * returns null when toNmsItem fails outside fallback mode, and returns the original item when
     * any later reflective step fails.
     */
    static public ItemStack setEmptyTagList(final ItemStack item, final String key) {
        final boolean fallback = NbtHelper.fallbackMode;
        Object nmsItem = toNmsItem(item);
        Object nbtTagCompound = nmsItem;

        if (!fallback) {
            if (nmsItem == null) {
                return null;
            }
            nbtTagCompound = getNBTTagCompound(nmsItem);
            if (nbtTagCompound == null) {
                nbtTagCompound = newNbtTagCompound();
            }
        }

        try {
            final Class nbtClass = NmsReflection.getNMSClass(decodeString(31927, 11659));
            // getMethod matches declared parameter types exactly, so the lookup names the class
            // fetched just above rather than the list's own class; invoke then accepts any
            // argument assignable to that type.
            final Method setTag = nbtTagCompound.getClass().getMethod(NameMapper.mapMethodName(decodeString(31925, 17812),
                    nbtTagCompound.getClass(),
                    new Class[]{String.class, nbtClass}),
                    new Class[]{String.class, nbtClass});
            // A null from newNbtTagList is passed through unchanged as the stored value.
            setTag.invoke(nbtTagCompound, key, newNbtTagList());

            Object newNbtStack = setNbtTag(nbtTagCompound, nmsItem);
            return toBukkitItem(newNbtStack);
        } catch (Exception e) {
            if (Plugin.DEBUG) {
                e.printStackTrace();
            }
        }
        return item;
    }

    /**
     * Stores a string under key and returns the converted stack, or the original item if a step
     * fails. In fallback mode the setter is called on the server item itself.
     */
    static public ItemStack setString(final ItemStack item, final String key, final String value) {
        final boolean fallback = NbtHelper.fallbackMode;
        Object nmsItem = toNmsItem(item);
        Object nbtTagCompound = nmsItem;
        if (!fallback) {
            if (nmsItem == null) {
                return null;
            }
            nbtTagCompound = getNBTTagCompound(nmsItem);
        }
        try {
            // A fresh compound is made only outside fallback mode, so an item with no compound
            // still receives the value and gets the new compound attached by setNbtTag.
            if (!fallback && nbtTagCompound == null) {
                nbtTagCompound = newNbtTagCompound();
            }
            nbtTagCompound.getClass().getMethod(NameMapper.mapMethodName(decodeString(31932, -19376),
                    nbtTagCompound.getClass(),
                    new Class[]{String.class, String.class}),
                    new Class[]{String.class, String.class}).invoke(nbtTagCompound, key, value);
            final Object newNmsItem = setNbtTag(nbtTagCompound, nmsItem);
            return toBukkitItem(newNmsItem);
        } catch (Exception e) {
            if (Plugin.DEBUG) {
                e.printStackTrace();
            }
            return item;
        }
    }

    /**
     * Writes key and value into a child compound and stores that child under page in the item's
     * compound. Outside fallback mode the child is always a new compound that holds only this key.
     * The existing page compound is never read or merged. For example, setString(item, "a", "z",
     * "1") stores under "a" a compound containing only z.
     */
    static public ItemStack setString(final ItemStack item, final String page, final String key, final String value) {
        final boolean fallback = NbtHelper.fallbackMode;
        Object nmsItem = toNmsItem(item);
        Object nbtTagCompound = nmsItem;
        if (!fallback) {
            if (nmsItem == null) {
                return null;
            }
            nbtTagCompound = newNbtTagCompound();
        }
        try {
            nbtTagCompound.getClass().getMethod(NameMapper.mapMethodName(decodeString(31920, 2368),
                    nbtTagCompound.getClass(),
                    new Class[]{String.class, String.class}),
                    new Class[]{String.class, String.class}).invoke(nbtTagCompound, key, value);
            // This also runs in fallback mode. There the server item's compound becomes the parent
            // unchecked, and a null one fails on getClass() inside the try, so the original item
            // is returned.
            Object parent = getNBTTagCompound(nmsItem);
            if (!fallback && parent == null) {
                parent = newNbtTagCompound();
            }

            final Class nbtClass = NmsReflection.getNMSClass(decodeString(31933, -10174));
            final Method setTag = parent.getClass().getMethod(NameMapper.mapMethodName(decodeString(31926, -21952),
                    parent.getClass(),
                    new Class[]{String.class, nbtClass}),
                    new Class[]{String.class, nbtClass});
            // The child goes under page first; setNbtTag then writes the whole parent back onto
            // the item.
            setTag.invoke(parent, page, nbtTagCompound);

            Object newNmsItem = setNbtTag(parent, nmsItem);
            return toBukkitItem(newNmsItem);
        } catch (Exception e) {
            // Unlike most methods in this class, this stack trace prints whether or not
            // Plugin.DEBUG is set.
            e.printStackTrace();
        }
        return item;
    }

    /**
     * Reads a top-level string. It returns null when the stack cannot be converted outside
     * fallback mode or when any reflective step fails. A missing compound is replaced by an empty
     * one, so the lookup runs instead of failing on null.
     */
    static public String getString(final ItemStack item, final String key) {
        final boolean fallback = NbtHelper.fallbackMode;
        Object nmsItem = toNmsItem(item);
        Object nbtTagCompound = nmsItem;

        if (!fallback) {
            if (nmsItem == null) {
                return null;
            }
            nbtTagCompound = getNBTTagCompound(nmsItem);
        }

        try {
            if (!fallback && nbtTagCompound == null) {
                nbtTagCompound = newNbtTagCompound();
            }

            final Method getString = nbtTagCompound.getClass().getMethod(NameMapper.mapMethodName(decodeString(31899, -17398), nbtTagCompound.getClass(),
                    new Class[]{String.class}),
                    new Class[]{String.class});
            return (String) getString.invoke(nbtTagCompound, key);

        } catch (Exception e) {
            // Printed regardless of Plugin.DEBUG, as in the paged setString.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the object stored under key in the item's compound; getString(ItemStack, String,
     * String) uses it to reach a page. Returns null when the item cannot be converted or the
     * lookup fails.
     */
    private static Object getItemSubTag(final ItemStack item, final String key) {
        final boolean fallback = NbtHelper.fallbackMode;
        Object nmsItem = toNmsItem(item);
        Object nbtTagCompound = nmsItem;

        if (!fallback) {
            if (nmsItem == null) {
                return null;
            }
            nbtTagCompound = getNBTTagCompound(nmsItem);
        }

        return getNBTTagCompound(nbtTagCompound, key);
    }

    /**
     * Looks up key with a one-String getter. Outside fallback mode a null compound is swapped for
     * an empty one so the call still runs. In fallback mode a null compound throws inside the try
     * and gives null.
     */
    public static Object getNBTTagCompound(final Object nbtTagCompound, final String key) {
        Object parent = nbtTagCompound;

        try {
            if (!NbtHelper.fallbackMode && parent == null) {
                parent = newNbtTagCompound();
            }

            final Method getTag = parent.getClass().getMethod(NameMapper.mapMethodName(decodeString(31911, 17850), parent.getClass(),
                    new Class[]{String.class}),
                    new Class[]{String.class});

            return getTag.invoke(parent, key);

        } catch (Exception e) {
            if (Plugin.DEBUG) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Two-level read that fetches the page object first, then the string under key in it. A null
     * page object fails on getClass() inside getString(Object, String) and yields null.
     */
    static public String getString(final ItemStack item, final String page, final String key) {
        Object subTag = getItemSubTag(item, page);

        return getString(subTag, key);
    }

    /**
     * Unlike the other getters that take an Object, this one substitutes no empty compound, so a
     * null argument always gives null.
     */
    static public String getString(final Object nbtTagCompound, final String key) {
        try {
            final Method getString = nbtTagCompound.getClass().getMethod(NameMapper.mapMethodName(decodeString(31923, 22364), nbtTagCompound.getClass(),
                    new Class[]{String.class}),
                    new Class[]{String.class});
            return (String) getString.invoke(nbtTagCompound, key);

        } catch (Exception e) {
            if (Plugin.DEBUG) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * Stores an int and returns the converted stack. The compound from setInt(Object, ...) is
     * attached even when its setter failed, so an item that had no compound gains an empty one.
     */
    static public ItemStack setInt(final ItemStack item, final String key, final Integer value) {
        final boolean fallback = NbtHelper.fallbackMode;
        Object nmsItem = toNmsItem(item);
        Object nbtTagCompound = nmsItem;

        if (!fallback) {
            if (nmsItem == null) {
                return null;
            }
            nbtTagCompound = getNBTTagCompound(nmsItem);
        }

        // setInt(Object, ...) catches every exception and returns its parent, so only setNbtTag
        // and toBukkitItem below can make this method fall back to the original item.
        nbtTagCompound = setInt(nbtTagCompound, key, value);

        try {
            Object newNmsItem = setNbtTag(nbtTagCompound, nmsItem);
            return toBukkitItem(newNmsItem);
        } catch (Exception e) {
            if (Plugin.DEBUG) {
                e.printStackTrace();
            }
            return item;
        }
    }

    /**
     * Calls the compound's (String, int) setter and returns the compound written to. A null value
     * fails unboxing inside Method.invoke with IllegalArgumentException, which is caught, and the
     * compound comes back unchanged.
     */
    static public Object setInt(final Object nbtTagCompound, final String key, final Integer value) {
        Object parent = nbtTagCompound;

        try {
            if (!NbtHelper.fallbackMode && parent == null) {
                parent = newNbtTagCompound();
            }

            final Method setTag = parent.getClass().getMethod(NameMapper.mapMethodName(decodeString(31924, -31024),
                    parent.getClass(),
                    new Class[]{String.class, int.class}),
                    new Class[]{String.class, int.class});

            // Method.invoke unboxes the Integer argument to match the declared int parameter.
            setTag.invoke(parent, key, value);

            return parent;
        } catch (Exception e) {
            if (Plugin.DEBUG) {
                e.printStackTrace();
            }
            return parent;
        }
    }

    /**
     * Same flow as setInt(ItemStack, ...), using a long value and setLong(Object, ...).
     */
    static public ItemStack setLong(final ItemStack item, final String key, final Long value) {
        final boolean fallback = NbtHelper.fallbackMode;
        Object nmsItem = toNmsItem(item);
        Object nbtTagCompound = nmsItem;

        if (!fallback) {
            if (nmsItem == null) {
                return null;
            }
            nbtTagCompound = getNBTTagCompound(nmsItem);
        }

        nbtTagCompound = setLong(nbtTagCompound, key, value);

        try {
            Object newNmsItem = setNbtTag(nbtTagCompound, nmsItem);
            return toBukkitItem(newNmsItem);
        } catch (Exception e) {
            if (Plugin.DEBUG) {
                e.printStackTrace();
            }
            return item;
        }
    }

    /**
     * Same as setInt(Object, ...) but with a long parameter; a null value is caught the same way,
     * and the compound is returned untouched.
     */
    static public Object setLong(final Object nbtTagCompound, final String key, final Long value) {
        Object parent = nbtTagCompound;

        try {
            if (!NbtHelper.fallbackMode && parent == null) {
                parent = newNbtTagCompound();
            }

            final Method setTag = parent.getClass().getMethod(NameMapper.mapMethodName(decodeString(31917, -11557),
                    parent.getClass(),
                    new Class[]{String.class, long.class}),
                    new Class[]{String.class, long.class});

            setTag.invoke(parent, key, value);

            return parent;
        } catch (Exception e) {
            if (Plugin.DEBUG) {
                e.printStackTrace();
            }
            return parent;
        }
    }

    /**
     * Reads an int through getInt(Object, ...); returns null when the stack cannot be converted
     * outside fallback mode.
     */
    static public Integer getInt(final ItemStack item, final String key) {
        final boolean fallback = NbtHelper.fallbackMode;
        Object nmsItem = toNmsItem(item);
        Object nbtTagCompound = nmsItem;

        if (!fallback) {
            if (nmsItem == null) {
                return null;
            }
            nbtTagCompound = getNBTTagCompound(nmsItem);
        }

        return getInt(nbtTagCompound, key);
    }

    /**
     * Invokes the one-String getter and casts its result to Integer; Method.invoke boxes a
     * primitive int return, so the cast holds. Any exception gives null, including a
     * ClassCastException from a different return type.
     */
    static public Integer getInt(final Object nbtTagCompound, final String key) {
        Object parent = nbtTagCompound;

        try {
            if (!NbtHelper.fallbackMode && parent == null) {
                parent = newNbtTagCompound();
            }

            final Method getTag = parent.getClass().getMethod(NameMapper.mapMethodName(decodeString(31914, -26974),
                    parent.getClass(),
                    new Class[]{String.class}),
                    new Class[]{String.class});

            return (Integer) getTag.invoke(parent, key);
        } catch (Exception e) {
            if (Plugin.DEBUG) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Long counterpart of getInt(ItemStack, ...), with the same null results.
     */
    static public Long getLong(final ItemStack item, final String key) {
        final boolean fallback = NbtHelper.fallbackMode;
        Object nmsItem = toNmsItem(item);
        Object nbtTagCompound = nmsItem;

        if (!fallback) {
            if (nmsItem == null) {
                return null;
            }
            nbtTagCompound = getNBTTagCompound(nmsItem);
        }

        return getLong(nbtTagCompound, key);
    }

    /**
     * Long counterpart of getInt(Object, ...); the result of invoke is cast to Long, and any
     * failure gives null.
     */
    static public Long getLong(final Object nbtTagCompound, final String key) {
        Object parent = nbtTagCompound;

        try {
            if (!NbtHelper.fallbackMode && parent == null) {
                parent = newNbtTagCompound();
            }

            final Method getTag = parent.getClass().getMethod(NameMapper.mapMethodName(decodeString(31915, 14875),
                    parent.getClass(),
                    new Class[]{String.class}),
                    new Class[]{String.class});

            return (Long) getTag.invoke(parent, key);
        } catch (Exception e) {
            if (Plugin.DEBUG) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Short counterpart of setInt(ItemStack, ...): even a failed write still attaches the compound
     * before converting back.
     */
    static public ItemStack setShort(final ItemStack item, final String key, final Short value) {
        final boolean fallback = NbtHelper.fallbackMode;
        Object nmsItem = toNmsItem(item);
        Object nbtTagCompound = nmsItem;

        if (!fallback) {
            if (nmsItem == null) {
                return null;
            }
            nbtTagCompound = getNBTTagCompound(nmsItem);
        }

        nbtTagCompound = setShort(nbtTagCompound, key, value);

        try {
            Object newNmsItem = setNbtTag(nbtTagCompound, nmsItem);
            return toBukkitItem(newNmsItem);
        } catch (Exception e) {
            if (Plugin.DEBUG) {
                e.printStackTrace();
            }
            return item;
        }
    }

    /**
     * Short counterpart of setInt(Object, ...); Method.invoke unboxes the Short to the short
     * parameter, and a null value is caught, leaving the compound as it was.
     */
    static public Object setShort(final Object nbtTagCompound, final String key, final Short value) {
        Object parent = nbtTagCompound;

        try {
            if (!NbtHelper.fallbackMode && parent == null) {
                parent = newNbtTagCompound();
            }

            final Method setTag = parent.getClass().getMethod(NameMapper.mapMethodName(decodeString(31918, -7030),
                    parent.getClass(),
                    new Class[]{String.class, short.class}),
                    new Class[]{String.class, short.class});

            setTag.invoke(parent, key, value);

            return parent;
        } catch (Exception e) {
            if (Plugin.DEBUG) {
                e.printStackTrace();
            }
            return parent;
        }
    }

    /**
     * Short counterpart of getInt(ItemStack, ...).
     */
    static public Short getShort(final ItemStack item, final String key) {
        final boolean fallback = NbtHelper.fallbackMode;
        Object nmsItem = toNmsItem(item);
        Object nbtTagCompound = nmsItem;

        if (!fallback) {
            if (nmsItem == null) {
                return null;
            }
            nbtTagCompound = getNBTTagCompound(nmsItem);
        }

        return getShort(nbtTagCompound, key);
    }

    /**
     * Short counterpart of getInt(Object, ...), casting the boxed result to Short.
     */
    static public Short getShort(final Object nbtTagCompound, final String key) {
        Object parent = nbtTagCompound;

        try {
            if (!NbtHelper.fallbackMode && parent == null) {
                parent = newNbtTagCompound();
            }

            final Method getTag = parent.getClass().getMethod(NameMapper.mapMethodName(decodeString(31913, -29430),
                    parent.getClass(),
                    new Class[]{String.class}),
                    new Class[]{String.class});

            return (Short) getTag.invoke(parent, key);
        } catch (Exception e) {
            if (Plugin.DEBUG) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Stores a double. Unlike the int, long and short setters, fallback mode calls no setter at
     * all; the server item is only converted back, so the value is not written on that path.
     */
    static public ItemStack setDouble(final ItemStack item, final String key, final Double value) {
        final boolean fallback = NbtHelper.fallbackMode;
        Object nmsItem = toNmsItem(item);
        Object nbtTagCompound = nmsItem;

        if (!fallback) {
            if (nmsItem == null) {
                return null;
            }
            nbtTagCompound = getNBTTagCompound(nmsItem);
            if (nbtTagCompound == null) {
                nbtTagCompound = newNbtTagCompound();
            }
            // Reached only outside fallback mode, after a missing compound has been replaced by a
            // fresh one.
            nbtTagCompound = setDouble(nbtTagCompound, key, value);
        }

        try {
            if (!fallback) {
                // setNbtTag returns the item it was given, so nmsItem still refers to the object
                // converted below.
                nmsItem = setNbtTag(nbtTagCompound, nmsItem);
            }
            return toBukkitItem(nmsItem);
        } catch (Exception e) {
            if (Plugin.DEBUG) {
                e.printStackTrace();
            }
            return item;
        }
    }

    /**
     * Same shape as setInt(Object, ...) with a double parameter; any failure returns the compound
     * unchanged.
     */
    static public Object setDouble(final Object nbtTagCompound, final String key, final Double value) {
        Object parent = nbtTagCompound;

        try {
            if (!NbtHelper.fallbackMode && parent == null) {
                parent = newNbtTagCompound();
            }

            final Method setTag = parent.getClass().getMethod(NameMapper.mapMethodName(decodeString(31921, 29310),
                    parent.getClass(),
                    new Class[]{String.class, double.class}),
                    new Class[]{String.class, double.class});

            setTag.invoke(parent, key, value);

            return parent;
        } catch (Exception e) {
            if (Plugin.DEBUG) {
                e.printStackTrace();
            }
            return parent;
        }
    }

    /**
     * Reads a double through getDouble(Object, ...); returns null when the stack cannot be
     * converted outside fallback mode.
     */
    static public Double getDouble(final ItemStack item, final String key) {
        final boolean fallback = NbtHelper.fallbackMode;
        Object nmsItem = toNmsItem(item);
        Object nbtTagCompound = nmsItem;

        if (!fallback) {
            if (nmsItem == null) {
                return null;
            }
            nbtTagCompound = getNBTTagCompound(nmsItem);
        }

        return getDouble(nbtTagCompound, key);
    }

    /**
     * Casts the getter result to Double; any failure, including a mismatched return type, gives
     * null.
     */
    static public Double getDouble(final Object nbtTagCompound, final String key) {
        Object parent = nbtTagCompound;

        try {
            if (!NbtHelper.fallbackMode && parent == null) {
                parent = newNbtTagCompound();
            }

            final Method getTag = parent.getClass().getMethod(NameMapper.mapMethodName(decodeString(31906, -16179),
                    parent.getClass(),
                    new Class[]{String.class}),
                    new Class[]{String.class});

            return (Double) getTag.invoke(parent, key);
        } catch (Exception e) {
            if (Plugin.DEBUG) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Same shape as setDouble(ItemStack, ...): outside fallback mode the value is written and the
     * compound attached; in fallback mode the item is only converted back.
     */
    static public ItemStack setBoolean(final ItemStack item, final String key, final Boolean value) {
        final boolean fallback = NbtHelper.fallbackMode;
        Object nmsItem = toNmsItem(item);
        Object nbtTagCompound = nmsItem;

        if (!fallback) {
            if (nmsItem == null) {
                return null;
            }
            nbtTagCompound = getNBTTagCompound(nmsItem);
            if (nbtTagCompound == null) {
                nbtTagCompound = newNbtTagCompound();
            }
            nbtTagCompound = setBoolean(nbtTagCompound, key, value);
        }

        try {
            if (!fallback) {
                nmsItem = setNbtTag(nbtTagCompound, nmsItem);
            }
            return toBukkitItem(nmsItem);
        } catch (Exception e) {
            if (Plugin.DEBUG) {
                e.printStackTrace();
            }
            return item;
        }
    }

    /**
     * Same shape as the other typed setters, with a boolean parameter; a null Boolean fails
     * unboxing and is caught.
     */
    static public Object setBoolean(final Object nbtTagCompound, final String key, final Boolean value) {
        Object parent = nbtTagCompound;

        try {
            if (!NbtHelper.fallbackMode && parent == null) {
                parent = newNbtTagCompound();
            }

            final Method setTag = parent.getClass().getMethod(NameMapper.mapMethodName(decodeString(31919, 30519),
                    parent.getClass(),
                    new Class[]{String.class, boolean.class}),
                    new Class[]{String.class, boolean.class});

            setTag.invoke(parent, key, value);

            return parent;
        } catch (Exception e) {
            if (Plugin.DEBUG) {
                e.printStackTrace();
            }
            return parent;
        }
    }

    /**
     * Reads a boolean. It returns false rather than null when the stack cannot be converted
     * outside fallback mode. The flag value read at entry decides this call's path, and the shared
     * flag may change afterwards.
     */
    static public Boolean getBoolean(final ItemStack item, final String key) {
        final boolean fallback = NbtHelper.fallbackMode;
        Object nmsItem = toNmsItem(item);
        Object nbtTagCompound = nmsItem;

        if (!fallback) {
            if (nmsItem == null) {
                return false;
            }
            nbtTagCompound = getNBTTagCompound(nmsItem);
        }

        Boolean r = getBoolean(nbtTagCompound, key);
        // When Tag.count is zero, the shared fallbackMode is left as it was.
        if (Tag.count == 0) {
            return r;
        }
        // Otherwise fallbackMode becomes the opposite of its value at entry, so the next call of
        // any method here takes the other branch; r is returned either way.
        NbtHelper.fallbackMode = !fallback;
        return r;
    }

    /**
     * Casts the getter result to Boolean; any failure gives null, which the ItemStack overload
     * passes on.
     */
    static public Boolean getBoolean(final Object nbtTagCompound, final String key) {
        Object parent = nbtTagCompound;

        try {
            if (!NbtHelper.fallbackMode && parent == null) {
                parent = newNbtTagCompound();
            }

            final Method getTag = parent.getClass().getMethod(NameMapper.mapMethodName(decodeString(31912, 29156),
                    parent.getClass(),
                    new Class[]{String.class}),
                    new Class[]{String.class});

            return (Boolean) getTag.invoke(parent, key);
        } catch (Exception e) {
            if (Plugin.DEBUG) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Reports whether key is present. It returns false when the stack cannot be converted outside
     * fallback mode, and false when a lookup fails outside fallback mode. In fallback mode a
     * failed lookup returns the current Plugin.DEBUG value instead.
     */
    static public Boolean hasKey(final ItemStack item, final String key) {
        final boolean fallback = NbtHelper.fallbackMode;
        Object nmsItem = toNmsItem(item);
        Object nbtTagCompound = nmsItem;

        if (!fallback) {
            if (nmsItem == null) {
                return false;
            }
            nbtTagCompound = getNBTTagCompound(nmsItem);
        }

        try {
            if (!fallback && nbtTagCompound == null) {
                nbtTagCompound = newNbtTagCompound();
            }

            final Method hasKey = nbtTagCompound.getClass().getMethod(NameMapper.mapMethodName(decodeString(31929, 4411),
                    nbtTagCompound.getClass(),
                    new Class[]{String.class}),
                    new Class[]{String.class});
            return (Boolean) hasKey.invoke(nbtTagCompound, key);

        } catch (Exception e) {
            // This return comes before the debug stack trace, so nothing is printed for failures
            // in fallback mode.
            if (fallback) {
                return Plugin.DEBUG;
            }
            if (Plugin.DEBUG) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Removes key from the item's compound. Unlike the setters, it neither reattaches the compound
     * with setNbtTag nor converts back with toBukkitItem, and it returns nothing.
     */
    static public void removeKey(final ItemStack item, final String key) {
        final boolean fallback = NbtHelper.fallbackMode;
        Object nmsItem = toNmsItem(item);
        Object nbtTagCompound = nmsItem;

        if (!fallback) {
            if (nmsItem == null) {
                return;
            }
            nbtTagCompound = getNBTTagCompound(nmsItem);
        }

        try {
            // A fresh compound is created only so the call can run; it is attached to nothing, so
            // removing from it affects no item.
            if (!fallback && nbtTagCompound == null) {
                nbtTagCompound = newNbtTagCompound();
            }

            final Method remKey = nbtTagCompound.getClass().getMethod(NameMapper.mapMethodName(decodeString(31930, -24608),
                    nbtTagCompound.getClass(),
                    new Class[]{String.class}),
                    new Class[]{String.class});
            remKey.invoke(nbtTagCompound, key);

        } catch (Exception e) {
            if (Plugin.DEBUG) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Decoded string table filled by the static block; decodeString reads it by slot and returns
     * an empty string for a null or empty entry.
     */
    private static final String strings[];
    /**
     * Per-slot cache of finished strings, indexed like strings. It is declared before the static
     * block because static initializers run in textual order, and the block itself calls
     * decodeString.
     */
    private static final String stringCache[] = new String[33];
    static {
        // 33 slots, matching stringCache and covering every slot reachable from the indices passed
        // to decodeString.
        String[] decoded = new String[33];
        // Loop state: s is the encoded text, pos walks it, chunkLength is the size of the next
        // piece, x is the text length, and secondPart marks the pass over the second text.
        String s = "";
        int pos = -1;
        int idx = 0;
        int chunkLength = 24;
        int x = "".length();
        boolean secondPart = false;
        while (x > 0) {
            pos++;
            // pos was advanced past the length character by pos++, so each piece starts just after
            // it; the first piece of each text has a fixed length instead.
            char[] chars = s.substring(pos, pos + chunkLength).toCharArray();
            for (int i = 0; i < chars.length; i++) {
                char c = chars[i];
                // Each character is XORed with one of seven fixed values chosen by its position
                // modulo 7, and the cycle restarts at position 0 of every piece.
                chars[i] = (char) (c ^ switch (i % 7) {
                    case 0 ->
                        'S';
                    case 1 ->
                        19;
                    case 2 ->
                        45;
                    case 3 ->
                        053;
                    case 4 ->
                        0170;
                    case 5 ->
                        14;
                    default ->
                        '|';
                });
            }
            // Pieces fill slots in order across both texts, and interning lets equal strings share
            // one instance.
            decoded[idx++] = new String(chars).intern();
            pos += chunkLength;
            // While text remains, the character at pos gives the next piece's length, and continue
            // returns to pos++, which skips over that length character.
            if (pos < x) {
                chunkLength = s.charAt(pos);
                continue;
            }
            // After the second text ends the loop stops; after the first, it switches to the
            // second text with a first piece length of 6.
            if (secondPart) {
                break;
            }
            s = "";
            x = "".length();
            chunkLength = 6;
            pos = -1;
            secondPart = true;
        }
        strings = decoded;
        // This must run after strings is assigned, because decodeString reads that array; placed
        // above the assignment it would hit a null array.
        nbtTagKey = decodeString(31934, 21151);
    }

    /**
     * Returns the string for an index and key, decoding strings[slot] once and then caching it.
     * Because the cache is checked before the key is used, any later call for a cached slot
     * returns the same string whatever key it passes.
     */
    private static String decodeString(int index, int key) {
        // Every index passed in this class is 31899 or lies in 31904 to 31935, giving slots 32 and
        // 0 to 31. For example, 31931 equals 0x7cbb and maps to slot 0, while 31934 maps to slot
        // 5.
        int hash = (index ^ 0x7cbb) & 0xffff;
        if (stringCache[hash] != null) return stringCache[hash];
        if (strings[hash] == null || strings[hash].isEmpty()) return "";
        char[] data = strings[hash].toCharArray();
        // The key is split into its low byte and the next byte. For 17922 (0x4602) they are 0x02
        // and 0x46; for -32068, whose low 16 bits are 0x82BC, they are 0xBC and 0x82.
        int keyLsb = (key & 0xff);
        int keyHsb = ((key & 0xffff) >>> 8);
        // The low byte of the first encoded character selects m from a 256-entry table; cases
        // cover 0 to 254, and the default covers 255.
        int m = switch (data[0] & 0xff) {
            case 0 -> 0xcb;
            case 1 -> 0x67;
            case 2 -> 0x42;
            case 3 -> 0x40;
            case 4 -> 0x59;
            case 5 -> 0xbb;
            case 6 -> 0x6b;
            case 7 -> 0xc3;
            case 8 -> 0x9b;
            case 9 -> 0xa8;
            case 10 -> 0x78;
            case 11 -> 0x1b;
            case 12 -> 0xdf;
            case 13 -> 0x84;
            case 14 -> 0x41;
            case 15 -> 0x8a;
            case 16 -> 0xa2;
            case 17 -> 0x95;
            case 18 -> 0xc6;
            case 19 -> 0xbe;
            case 20 -> 0x3b;
            case 21 -> 0x48;
            case 22 -> 0x25;
            case 23 -> 0x11;
            case 24 -> 0x12;
            case 25 -> 0xda;
            case 26 -> 0x1a;
            case 27 -> 0x00;
            case 28 -> 0xe1;
            case 29 -> 0x92;
            case 30 -> 0x4d;
            case 31 -> 0x54;
            case 32 -> 0x29;
            case 33 -> 0x20;
            case 34 -> 0xb3;
            case 35 -> 0x97;
            case 36 -> 0xb6;
            case 37 -> 0xbf;
            case 38 -> 0x65;
            case 39 -> 0x23;
            case 40 -> 0xe4;
            case 41 -> 0x89;
            case 42 -> 0xf4;
            case 43 -> 0xf8;
            case 44 -> 0xdb;
            case 45 -> 0xef;
            case 46 -> 0x3d;
            case 47 -> 0x9e;
            case 48 -> 0xfd;
            case 49 -> 0xb9;
            case 50 -> 0xd2;
            case 51 -> 0x2d;
            case 52 -> 0x19;
            case 53 -> 0x0b;
            case 54 -> 0x09;
            case 55 -> 0xf6;
            case 56 -> 0x35;
            case 57 -> 0x77;
            case 58 -> 0x98;
            case 59 -> 0x6e;
            case 60 -> 0xf0;
            case 61 -> 0x5c;
            case 62 -> 0x60;
            case 63 -> 0xde;
            case 64 -> 0x13;
            case 65 -> 0xf9;
            case 66 -> 0x90;
            case 67 -> 0x53;
            case 68 -> 0x9a;
            case 69 -> 0xd8;
            case 70 -> 0x3c;
            case 71 -> 0x82;
            case 72 -> 0x0e;
            case 73 -> 0xcd;
            case 74 -> 0x61;
            case 75 -> 0x46;
            case 76 -> 0x7f;
            case 77 -> 0xd6;
            case 78 -> 0xcc;
            case 79 -> 0xc7;
            case 80 -> 0xd9;
            case 81 -> 0xdd;
            case 82 -> 0xd4;
            case 83 -> 0xe7;
            case 84 -> 0x5b;
            case 85 -> 0x85;
            case 86 -> 0x71;
            case 87 -> 0xea;
            case 88 -> 0x5e;
            case 89 -> 0xfe;
            case 90 -> 0x02;
            case 91 -> 0xaf;
            case 92 -> 0xa1;
            case 93 -> 0xee;
            case 94 -> 0x07;
            case 95 -> 0xe3;
            case 96 -> 0x73;
            case 97 -> 0x6f;
            case 98 -> 0x2c;
            case 99 -> 0x05;
            case 100 -> 0x03;
            case 101 -> 0x7c;
            case 102 -> 0x5f;
            case 103 -> 0xc5;
            case 104 -> 0x8d;
            case 105 -> 0xc8;
            case 106 -> 0xa7;
            case 107 -> 0x45;
            case 108 -> 0x5d;
            case 109 -> 0xbd;
            case 110 -> 0xf3;
            case 111 -> 0x37;
            case 112 -> 0x8b;
            case 113 -> 0x94;
            case 114 -> 0x3f;
            case 115 -> 0xb4;
            case 116 -> 0x34;
            case 117 -> 0xb1;
            case 118 -> 0xf5;
            case 119 -> 0x9c;
            case 120 -> 0x8c;
            case 121 -> 0x3e;
            case 122 -> 0x50;
            case 123 -> 0x88;
            case 124 -> 0x27;
            case 125 -> 0x57;
            case 126 -> 0x28;
            case 127 -> 0x47;
            case 128 -> 0xf2;
            case 129 -> 0x31;
            case 130 -> 0x4f;
            case 131 -> 0xce;
            case 132 -> 0xd3;
            case 133 -> 0x9f;
            case 134 -> 0xbc;
            case 135 -> 0xae;
            case 136 -> 0xe5;
            case 137 -> 0xe2;
            case 138 -> 0x55;
            case 139 -> 0xa3;
            case 140 -> 0x4c;
            case 141 -> 0x0f;
            case 142 -> 0x74;
            case 143 -> 0xad;
            case 144 -> 0xc2;
            case 145 -> 0x99;
            case 146 -> 0x7a;
            case 147 -> 0xa9;
            case 148 -> 0x7b;
            case 149 -> 0x21;
            case 150 -> 0x14;
            case 151 -> 0x81;
            case 152 -> 0x70;
            case 153 -> 0x2e;
            case 154 -> 0xc9;
            case 155 -> 0x26;
            case 156 -> 0x75;
            case 157 -> 0x0d;
            case 158 -> 0x62;
            case 159 -> 0xaa;
            case 160 -> 0xf1;
            case 161 -> 0x91;
            case 162 -> 0x1f;
            case 163 -> 0x72;
            case 164 -> 0x04;
            case 165 -> 0xca;
            case 166 -> 0xb2;
            case 167 -> 0xd5;
            case 168 -> 0xb5;
            case 169 -> 0x83;
            case 170 -> 0x79;
            case 171 -> 0x8f;
            case 172 -> 0xff;
            case 173 -> 0x01;
            case 174 -> 0x8e;
            case 175 -> 0x0c;
            case 176 -> 0x86;
            case 177 -> 0xf7;
            case 178 -> 0x4a;
            case 179 -> 0x9d;
            case 180 -> 0x16;
            case 181 -> 0xa0;
            case 182 -> 0x17;
            case 183 -> 0xba;
            case 184 -> 0xec;
            case 185 -> 0xfb;
            case 186 -> 0x51;
            case 187 -> 0x10;
            case 188 -> 0xb7;
            case 189 -> 0x49;
            case 190 -> 0x38;
            case 191 -> 0x6c;
            case 192 -> 0x93;
            case 193 -> 0xa4;
            case 194 -> 0xc1;
            case 195 -> 0xc0;
            case 196 -> 0xb8;
            case 197 -> 0xd7;
            case 198 -> 0x6d;
            case 199 -> 0x5a;
            case 200 -> 0x2f;
            case 201 -> 0x43;
            case 202 -> 0x15;
            case 203 -> 0x6a;
            case 204 -> 0x64;
            case 205 -> 0x33;
            case 206 -> 0x08;
            case 207 -> 0x7e;
            case 208 -> 0x36;
            case 209 -> 0xc4;
            case 210 -> 0x1c;
            case 211 -> 0x30;
            case 212 -> 0x1e;
            case 213 -> 0xd1;
            case 214 -> 0xab;
            case 215 -> 0xed;
            case 216 -> 0x76;
            case 217 -> 0x63;
            case 218 -> 0x58;
            case 219 -> 0x3a;
            case 220 -> 0x0a;
            case 221 -> 0x4b;
            case 222 -> 0x56;
            case 223 -> 0xfa;
            case 224 -> 0xe9;
            case 225 -> 0x7d;
            case 226 -> 0xb0;
            case 227 -> 0xeb;
            case 228 -> 0xac;
            case 229 -> 0x4e;
            case 230 -> 0x2a;
            case 231 -> 0x2b;
            case 232 -> 0xdc;
            case 233 -> 0x1d;
            case 234 -> 0x22;
            case 235 -> 0x87;
            case 236 -> 0x24;
            case 237 -> 0x80;
            case 238 -> 0xcf;
            case 239 -> 0x44;
            case 240 -> 0x69;
            case 241 -> 0xa5;
            case 242 -> 0x96;
            case 243 -> 0xe6;
            case 244 -> 0xa6;
            case 245 -> 0xe0;
            case 246 -> 0xfc;
            case 247 -> 0x68;
            case 248 -> 0x52;
            case 249 -> 0xd0;
            case 250 -> 0x18;
            case 251 -> 0xe8;
            case 252 -> 0x32;
            case 253 -> 0x06;
            case 254 -> 0x66;
            default -> 0x39;
        };
        // Both starting masks are a key byte minus m, wrapped into 0 to 255. For example, a low
        // byte of 0x02 with m equal to 0x40 gives -62, which becomes 194.
        int carryX = keyLsb - m;
        if (carryX < 0) {
            carryX += 0x100;
        }
        int carryY = keyHsb - m;
        if (carryY < 0) {
            carryY += 0x100;
        }
        // Even positions use carryX and odd positions use carryY. Each mask is updated from the
        // character just decoded, so one wrong character changes every later character of the same
        // parity.
        for (int i = 0; i < data.length; i++) {
            boolean isEven = i % 2 == 0;
            char c = data[i];
            m = carryX;
            if (!isEven) {
                m = carryY;
            }
            data[i] = (char) (c ^ m);
            if (isEven) {
                // ((v >>> 3) | (v << 5)) & 0xff rotates the 8-bit mask right by 3 before XORing in
                // the decoded character; for v = 0x01 the rotation gives 0x20.
                carryX = (((carryX >>> 3) | (carryX << 5)) ^ data[i]) & 0xff;
            } else {
                carryY = (((carryY >>> 3) | (carryY << 5)) ^ data[i]) & 0xff;
            }
        }
        // The result is interned and stored in its slot, so later calls for this slot return it
        // without decoding again.
        String s = new String(data).intern();
        stringCache[hash] = s;
        return s;
    }

}
