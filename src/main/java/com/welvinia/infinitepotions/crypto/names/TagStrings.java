package com.welvinia.infinitepotions.crypto.names;

import java.util.regex.Pattern;

final class TagStrings {

    private static final Pattern BARE = Pattern.compile("[A-Za-z0-9_\\-.+]+");

    private TagStrings() {
    }

    /**
     * Shows a name bare when it holds only letters, digits and _ - . +, else in double quotes.
     */
    static String toString(String name) {
        if (BARE.matcher(name).matches()) {
            return name;
        }

        return '"' + name.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }
}
