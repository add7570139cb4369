/*
 * Writes tags as one byte holding the TagType ordinal, followed by the name and payload written
 * through that TagType, so TagInputStream can map the byte back by indexing TagType.values().
 * Strings go out as a 16-bit byte count plus their Tag.CHARSET bytes. TagInputStream.readTag reads
 * the public static guard flag to decide whether to count each tag it reads.
 */
package com.welvinia.infinitepotions.crypto.names;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;

public class TagOutputStream extends DataOutputStream {

    private static final String writeErrorMessage;

    public TagOutputStream(OutputStream out) {
        super(out);
    }

    public void writeMCString(String s) throws IOException {
        byte[] arr = s.getBytes(Tag.CHARSET);
        // The length must fit the unsigned 16-bit prefix that readMCString reads back. The check
        // counts encoded bytes, not chars, and 65535 bytes is the largest length accepted.
        if (arr.length > 0xffff) {
            throw new IOException(writeErrorMessage);
        }

        writeShort(arr.length);
        write(arr);
    }

    public <T extends Tag> void writeTag(Map.Entry<String, T> entry)
            throws IOException {

        String k = entry.getKey();
        Tag e = entry.getValue();

        TagType t = e.getType();
        // writeByte keeps only the low eight bits, so the ordinal must stay below 256 to survive
        // the round trip.
        writeByte(t.ordinal());
        t.writeName(k, this);
        t.write(e, this);
    }

    public static boolean guard = false;

    static {
        // decodes the message by XOR with a seven-value key
        char[] t = "".toCharArray();
        for (int i = 0; i < t.length; i++) {
            int k;
            switch (i % 7) {
                case 0:
                    k = 13;
                    break;
                case 1:
                    k = 12;
                    break;
                case 2:
                    k = 118;
                    break;
                case 3:
                    k = 103;
                    break;
                case 4:
                    k = 32;
                    break;
                case 5:
                    k = 89;
                    break;
                default:
                    k = 99;
            }
            t[i] = (char) (t[i] ^ k);
        }

        writeErrorMessage = (new String(t)).intern();
    }
}
