package com.welvinia.infinitepotions.crypto.names;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * The base of every named binary tag: its value and its type.
 */
public abstract class Tag<T> {

    public static final Charset CHARSET = StandardCharsets.UTF_8;

    public static int count = 0;

    public static int counter = 0;

    public abstract T getValue();

    public abstract TagType getType();
}
