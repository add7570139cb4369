/*
 * Checks the tag streams by writing named tags with TagOutputStream and reading the bytes back
 * with TagInputStream, along with the lookups of NbtCompound and the quoting of TagStrings. Each
 * stream test writes into an in-memory buffer, and the written helper turns that buffer into a
 * fresh reader, so no two tests share a stream. Refusals are expected as IOException: an unknown
 * type id when reading and an over-long name when writing.
 */
package com.welvinia.infinitepotions.crypto.names;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;

import org.junit.jupiter.api.Test;

class TagStreamsTest {

    private static TagInputStream written(ByteArrayOutputStream bytes) {
        return new TagInputStream(new ByteArrayInputStream(bytes.toByteArray()));
    }

    @Test
    void compoundOfEveryTypeReadsBackAsWritten() throws IOException {
        NbtCompound nested = new NbtCompound();
        nested.setString("id", "minecraft:pig");
        NbtCompound root = new NbtCompound();
        // Counting the nested compound, the root holds one entry of each of twelve tag types, so a
        // single round trip covers them all.
        root.getValue().put("byte", new ByteTag((byte) -3));
        root.getValue().put("short", new ShortTag((short) 300));
        root.getValue().put("int", new IntTag(70000));
        root.getValue().put("long", new LongTag(1L << 40));
        root.getValue().put("float", new FloatTag(1.5f));
        root.getValue().put("double", new DoubleTag(-2.25));
        root.getValue().put("bytes", new ByteArrayTag(new byte[] {1, -1}));
        root.setString("text", "Zombie");
        root.getValue().put("list", new ListTag(TagType.INT, List.of(new IntTag(1), new IntTag(2))));
        root.setCompound("BlockEntityTag", nested);
        root.getValue().put("ints", new IntArrayTag(new int[] {5, -6}));
        root.getValue().put("longs", new LongArrayTag(new long[] {7L}));

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new TagOutputStream(bytes).writeTag(new TagEntry<>("root", root));
        TagEntry<NbtCompound> read = written(bytes).readTag();

        assertEquals("root", read.getKey());
        // The read compound is a new object, so this passes only when compound equality compares
        // entries by value, the array tags included.
        assertEquals(root, read.getValue());
        assertEquals("minecraft:pig", read.getValue().getCompound("BlockEntityTag").getString("id"));
    }

    @Test
    void compoundLookupsGiveNullForMissingOrOtherTags() {
        NbtCompound compound = new NbtCompound();
        compound.setString("text", "value");
        assertNull(compound.getCompound("text"));
        assertNull(compound.getCompound("none"));
        assertNull(compound.getString("none"));
    }

    @Test
    void mcStringRoundTripKeepsNonAsciiText() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new TagOutputStream(bytes).writeMCString("Trank des Übermuts ✦ 薬");
        assertEquals("Trank des Übermuts ✦ 薬", written(bytes).readMCString());
    }

    @Test
    void typeIdPastTheLastTypeIsRefused() {
        // The round trip above covers twelve types; id 13 comes after them and names no type, so
        // reading must stop there.
        TagInputStream in = new TagInputStream(new ByteArrayInputStream(new byte[] {13, 0, 0}));
        assertThrows(IOException.class, in::readTag);
    }

    @Test
    void nameLongerThanAnMcStringHoldsIsRefused() {
        TagOutputStream out = new TagOutputStream(new ByteArrayOutputStream());
        // 0x10000 is 65536 characters, one more than an unsigned 16-bit length can count.
        String name = "a".repeat(0x10000);
        assertThrows(IOException.class, () -> out.writeTag(new TagEntry<>(name, new IntTag(1))));
    }

    @Test
    void namesAreQuotedUnlessPlain() {
        assertEquals("Block_Entity-Tag.1+", TagStrings.toString("Block_Entity-Tag.1+"));
        // A name with spaces or quotes is wrapped in double quotes, and its quotes and backslashes
        // are escaped: say "hi" \ bye becomes "say \"hi\" \\ bye".
        assertEquals("\"say \\\"hi\\\" \\\\ bye\"", TagStrings.toString("say \"hi\" \\ bye"));
        assertEquals("\"\"", TagStrings.toString(""));
    }
}
