/*
 * Each constant reads and writes only its payload, while readName and writeName handle the name
 * that comes before it. LIST stores its element type by ordinal and reads it back by indexing
 * values(), and COMPOUND ends with END's ordinal, so reordering the constants changes the bytes.
 * END has neither a name nor a payload, and its null from read is how COMPOUND's loop finds the
 * end of a compound. LIST and COMPOUND call other constants for their elements.
 */
package com.welvinia.infinitepotions.crypto.names;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The tag types, in the order of their type ids; each reads and writes its tag's name and
 * payload in the big-endian form of named binary tags.
 */
public enum TagType {

    /**
     * An end marker carries no name, so nothing is read and the name is "".
     */
    END {
        @Override
        public String readName(TagInputStream in) {
            return "";
        }

        @Override
        public void writeName(String name, TagOutputStream out) {
        }

        @Override
        public Tag read(TagInputStream in) {
            // This null is what stops COMPOUND's read loop.
            return null;
        }

        @Override
        public void write(Tag tag, TagOutputStream out) {
        }
    },
    BYTE {
        @Override
        public Tag read(TagInputStream in) throws IOException {
            return new ByteTag(in.readByte());
        }

        @Override
        public void write(Tag tag, TagOutputStream out) throws IOException {
            // The cast means that a tag of another class passed here throws ClassCastException.
            out.writeByte(((ByteTag) tag).getRawValue());
        }
    },
    SHORT {
        @Override
        public Tag read(TagInputStream in) throws IOException {
            return new ShortTag(in.readShort());
        }

        @Override
        public void write(Tag tag, TagOutputStream out) throws IOException {
            out.writeShort(((ShortTag) tag).getRawValue());
        }
    },
    INT {
        @Override
        public Tag read(TagInputStream in) throws IOException {
            return new IntTag(in.readInt());
        }

        @Override
        public void write(Tag tag, TagOutputStream out) throws IOException {
            out.writeInt(((IntTag) tag).getRawValue());
        }
    },
    LONG {
        @Override
        public Tag read(TagInputStream in) throws IOException {
            return new LongTag(in.readLong());
        }

        @Override
        public void write(Tag tag, TagOutputStream out) throws IOException {
            out.writeLong(((LongTag) tag).getRawValue());
        }
    },
    FLOAT {
        @Override
        public Tag read(TagInputStream in) throws IOException {
            return new FloatTag(in.readFloat());
        }

        @Override
        public void write(Tag tag, TagOutputStream out) throws IOException {
            out.writeFloat(((FloatTag) tag).getRawValue());
        }
    },
    DOUBLE {
        @Override
        public Tag read(TagInputStream in) throws IOException {
            return new DoubleTag(in.readDouble());
        }

        @Override
        public void write(Tag tag, TagOutputStream out) throws IOException {
            out.writeDouble(((DoubleTag) tag).getRawValue());
        }
    },
    BYTE_ARRAY {
        @Override
        public Tag read(TagInputStream in) throws IOException {
            // The int length comes before the bytes, so two bytes arrive as the length 2 followed
            // by them. A negative length makes the array allocation throw
            // NegativeArraySizeException.
            byte[] value = new byte[in.readInt()];
            in.readFully(value);
            return new ByteArrayTag(value);
        }

        @Override
        public void write(Tag tag, TagOutputStream out) throws IOException {
            byte[] value = ((ByteArrayTag) tag).getValue();
            // The length is written first and the raw bytes after it, so the array 1, 2 takes 4 +
            // 2 = 6 bytes.
            out.writeInt(value.length);
            out.write(value);
        }
    },
    STRING {
        @Override
        public Tag read(TagInputStream in) throws IOException {
            return new StringTag(in.readMCString());
        }

        @Override
        public void write(Tag tag, TagOutputStream out) throws IOException {
            out.writeMCString(((StringTag) tag).getValue());
        }
    },
    LIST {
        @Override
        public Tag read(TagInputStream in) throws IOException {
            // The & 0xff turns the signed byte into 0 to 255 before indexing values(). Any id
            // above 12, LONG_ARRAY's ordinal, throws ArrayIndexOutOfBoundsException.
            TagType elementType = values()[in.readByte() & 0xff];
            // A negative size makes the ArrayList constructor throw IllegalArgumentException.
            int size = in.readInt();
            List<Tag> value = new ArrayList<>(size);
            for (int i = 0; i < size; i++) {
                // List elements carry no name or type id of their own, only the payload that the
                // shared element type reads.
                value.add(elementType.read(in));
            }
            return new ListTag(elementType, value);
        }

        @Override
        public void write(Tag tag, TagOutputStream out) throws IOException {
            ListTag list = (ListTag) tag;
            // The element type is written even for an empty list. Two ints are written as the byte
            // 3, then the int 2, then the two ints.
            out.writeByte(list.getElementType().ordinal());
            out.writeInt(list.getValue().size());
            for (Tag element : list.getValue()) {
                list.getElementType().write(element, out);
            }
        }
    },
    COMPOUND {
        @Override
        public Tag read(TagInputStream in) throws IOException {
            NbtCompound compound = new NbtCompound();
            // Each readTag gives a name with its tag, and END's null value ends the loop. A name
            // that repeats overwrites the earlier tag in place.
            for (TagEntry<Tag> entry = in.readTag(); entry.getValue() != null; entry = in.readTag()) {
                compound.getValue().put(entry.getKey(), entry.getValue());
            }
            return compound;
        }

        @Override
        public void write(Tag tag, TagOutputStream out) throws IOException {
            for (Map.Entry<String, Tag> entry : ((NbtCompound) tag).getValue().entrySet()) {
                out.writeTag(entry);
            }
            // END's ordinal, 0, closes the compound, and without it read would run on into
            // whatever bytes follow.
            out.writeByte(END.ordinal());
        }
    },
    INT_ARRAY {
        @Override
        public Tag read(TagInputStream in) throws IOException {
            // The count comes first, and each element is then read as one int.
            int[] value = new int[in.readInt()];
            for (int i = 0; i < value.length; i++) {
                value[i] = in.readInt();
            }
            return new IntArrayTag(value);
        }

        @Override
        public void write(Tag tag, TagOutputStream out) throws IOException {
            int[] value = ((IntArrayTag) tag).getValue();
            out.writeInt(value.length);
            for (int element : value) {
                out.writeInt(element);
            }
        }
    },
    LONG_ARRAY {
        @Override
        public Tag read(TagInputStream in) throws IOException {
            // The count comes first, and each element is then read as one long.
            long[] value = new long[in.readInt()];
            for (int i = 0; i < value.length; i++) {
                value[i] = in.readLong();
            }
            return new LongArrayTag(value);
        }

        @Override
        public void write(Tag tag, TagOutputStream out) throws IOException {
            long[] value = ((LongArrayTag) tag).getValue();
            out.writeInt(value.length);
            for (long element : value) {
                out.writeLong(element);
            }
        }
    };

    /**
     * Every constant except END reads its name with the stream's string reader.
     */
    public String readName(TagInputStream in) throws IOException {
        return in.readMCString();
    }

    public void writeName(String name, TagOutputStream out) throws IOException {
        out.writeMCString(name);
    }

    public abstract Tag read(TagInputStream in) throws IOException;

    public abstract void write(Tag tag, TagOutputStream out) throws IOException;
}
