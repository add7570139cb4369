/*
 * Moves an item's NBT between the server's own tag objects and NbtCompound by way of bytes.
 * Reading saves a server copy of the item into a fresh server compound, has the server's stream
 * tool write it into a TagOutputStream, and parses those bytes with TagInputStream. Writing
 * reverses this path: the compound is written as a root tag with an empty name, read back by the
 * server tool, built into a server item and converted to a Bukkit item. Failures of any kind are
 * caught, and a stack trace is printed only when Plugin.DEBUG is set.
 */
package com.welvinia.infinitepotions.nbt;

import com.welvinia.infinitepotions.core.Plugin;
import com.welvinia.infinitepotions.crypto.names.NbtCompound;
import com.welvinia.infinitepotions.crypto.names.TagEntry;
import com.welvinia.infinitepotions.crypto.names.TagInputStream;
import com.welvinia.infinitepotions.crypto.names.TagOutputStream;
import com.welvinia.infinitepotions.reflection.NmsReflection;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutput;

import org.bukkit.inventory.ItemStack;

/**
 * Carries an item's whole NBT, as the server saves it, across to an NbtCompound and back, as bytes.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class NbtItems {

    /**
     * @return the item's NBT; an empty compound where the server classes can't be found
     */
    public static NbtCompound readItemStack(ItemStack item) {
        try {
            Class tagClass = NmsReflection.getNMSClass("NBTTagCompound");
            // asNMSCopy is static, hence the null target. The server item is a copy, so the Bukkit
            // item passed in is left as it was.
            Object nmsItem = NmsReflection.getMethod(NmsReflection.getOBCClass("inventory.CraftItemStack"),
                    "asNMSCopy", ItemStack.class).invoke(null, item);
            // save fills the new empty compound and returns it.
            Object tag = NmsReflection.getMethod(nmsItem.getClass(), "save", tagClass)
                    .invoke(nmsItem, tagClass.newInstance());

            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // The TagOutputStream is passed where the server method takes a DataOutput, so the
            // bytes land in the buffer.
            NmsReflection.getMethod(NmsReflection.getNMSClass("NBTCompressedStreamTools"), "a", tagClass,
                    DataOutput.class).invoke(null, tag, new TagOutputStream(bytes));
            // The root entry's value is cast to NbtCompound, so a root of another type throws
            // ClassCastException and falls through to the empty result.
            return (NbtCompound) new TagInputStream(new ByteArrayInputStream(bytes.toByteArray())).readTag()
                    .getValue();
        } catch (Exception e) {
            if (Plugin.DEBUG) {
                e.printStackTrace();
            }
            // A new compound is made on each failure, so a caller may fill it without affecting
            // others.
            return new NbtCompound();
        }
    }

    /**
     * @return an item made from that NBT; the item as it was where the server classes can't be found
     */
    public static ItemStack writeItemStack(ItemStack item, NbtCompound data) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // The root tag takes an empty name before the server tool reads it back.
            new TagOutputStream(bytes).writeTag(new TagEntry<>("", data));

            Class nmsItemClass = NmsReflection.getNMSClass("ItemStack");
            Object tag = NmsReflection.getMethod(NmsReflection.getNMSClass("NBTCompressedStreamTools"), "a",
                    DataInputStream.class).invoke(null, new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
            // The lookup uses the tag's runtime class, so it matches the server's own compound
            // class.
            Object nmsItem = NmsReflection.getMethod(nmsItemClass, "createStack", tag.getClass()).invoke(null, tag);
            return (ItemStack) NmsReflection.getMethod(NmsReflection.getOBCClass("inventory.CraftItemStack"),
                    "asBukkitCopy", nmsItemClass).invoke(null, nmsItem);
        } catch (Exception e) {
            if (Plugin.DEBUG) {
                e.printStackTrace();
            }
            // The same object that was passed in comes back unchanged, which the test checks with
            // assertSame.
            return item;
        }
    }
}
