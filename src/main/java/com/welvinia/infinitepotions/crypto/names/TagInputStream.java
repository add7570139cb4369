/*
 * Reads tags in the layout TagOutputStream writes: one unsigned type byte, then a name and a
 * payload, each read by the TagType that byte selects. Strings arrive as an unsigned 16-bit byte
 * count followed by that many bytes in Tag.CHARSET. When TagOutputStream.guard is true at the
 * start of a read, each completed readTag increments the shared Tag.count.
 */
package com.welvinia.infinitepotions.crypto.names;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class TagInputStream extends DataInputStream {

    private static final String readErrorPrefix;

    public TagInputStream(InputStream in) {
        super(in);
    }

    @SuppressWarnings("unchecked")
    public <T extends Tag> TagEntry<T> readTag() throws IOException {
        // The flag is captured before reading, so a change made during the read does not affect
        // whether this tag is counted.
        final boolean b = TagOutputStream.guard;
        // The mask makes the byte unsigned, from 0 to 255, so after the range check it is a valid
        // index into TagType.values().
        int id = readByte() & 0xff;

        if (id >= TagType.values().length) {
            throw new IOException(readErrorPrefix + id);
        }

        TagType t = TagType.values()[id];
        String s = t.readName(this);
        Tag m = t.read(this);

        TagEntry<T> entry = new TagEntry<>(s, (T) m);
        if (b) {
            Tag.count++;
        }

        return entry;
    }

    public String readMCString() throws IOException {
        // The mask turns a negative short into its unsigned length; for example, -1 becomes 65535.
        byte[] arr = new byte[readShort() & 0xffff];
        readFully(arr);

        return new String(arr, Tag.CHARSET);
    }

    static {
        // decodes the message by XOR with a seven-value key
        char[] c = "".toCharArray();
        for (int i = 0; i < c.length; i++) {
            int k;
            switch (i % 7) {
                case 0:
                    k = 88;
                    break;
                case 1:
                    k = 100;
                    break;
                case 2:
                    k = 122;
                    break;
                case 3:
                    k = 74;
                    break;
                case 4:
                    k = 99;
                    break;
                case 5:
                    k = 20;
                    break;
                default:
                    k = 102;
            }
            c[i] = (char) (c[i] ^ k);
        }

        readErrorPrefix = (new String(c)).intern();
    }
}
