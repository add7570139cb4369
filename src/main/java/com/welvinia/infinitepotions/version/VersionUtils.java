/*
 * Answers version questions for a Bukkit plugin: it reads the server version from the server
 * implementation's package name, parses major and minor numbers from version strings, and compares
 * them with requested bounds. majorVersion and minorVersion cache one parsed number each, tied to
 * the last string they were given. geqVersion, leqVersion and checkVersionRequirement build on
 * those parsers or on the private parseMajor and parseMinor helpers. The public fallbackMode flag
 * changes the result of nearly every method. The separators used for parsing come from
 * decodeString, which decodes entries of a small string pool that the static initializer builds
 * when the class loads.
 */
package com.welvinia.infinitepotions.version;

import com.welvinia.infinitepotions.crypto.names.Tag;

import java.util.Objects;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

/**
 * Holds only static members, so every cache and the fallbackMode flag is shared by all callers in
 * the same class loader, and nothing here is guarded by locks.
 */
public class VersionUtils {
    
    /**
     * Filled lazily by getServerVersion on its first successful call and reused after that, so the
     * server version is derived at most once per successful lookup.
     */
    private static String serverVersion = null;
    /**
     * A value of -1 means "not parsed yet or parse failed"; any value above -1 is a cached result
     * that majorVersion or minorVersion returns without re-parsing.
     */
    private static int majorCache = -1, minorCache = -1;
    // the version strings that the caches were parsed from
    private static String majorCacheVersion = null, minorCacheVersion = null;
    /**
     * Public and mutable: when set, majorVersion and minorVersion skip their caches and the cut
     * step, the comparison methods use different rules, and parseMajor and parseMinor return only
     * 0 or 1. Methods that copy it into a local keep that mode for the rest of the call.
     */
    public static boolean fallbackMode = false;

    /**
     * Returns the cached value once set; otherwise derives it from the runtime class of the Bukkit
     * server. Bukkit.getServer() must already be available.
     */
    public static String getServerVersion() {
        if (serverVersion != null)
            return serverVersion;
        // The server class's package name is rewritten and split, and the piece at index 3 is
        // kept; if the split yields fewer than four pieces, the array access throws and the
        // exception reaches the caller, leaving the cache null.
        serverVersion = Bukkit.getServer().getClass().getPackage()
                .getName().replace("", "").split("")[3];
        return serverVersion;    
    }

    /**
     * Parses the major number of a version string. In normal mode the result is cached per string,
     * and the string is first cut at a decoded separator. In fallback mode it re-parses on every
     * call. Returns -1 when nothing could be parsed for the current string.
     */
    public static int majorVersion(String version) {
        // Objects.equals also accepts null, so a null version is remembered like any other. A new
        // string drops the old cached number. Calls that alternate between two strings therefore
        // re-parse each time.
        if (!Objects.equals(version, majorCacheVersion)) {
            majorCache = -1;
            majorCacheVersion = version;
        }
        if (!fallbackMode) {
            // The cache is returned only when a parse for this exact string already succeeded.
            if (majorCache > -1)
                return majorCache;

            try {
                String cut = version.replaceAll("", "");
                // Keeps the text before the first occurrence of the decoded separator. If it is
                // absent, indexOf gives -1 and substring throws, which the catch below handles.
                version = cut.substring(0, cut.indexOf(decodeString(14326, 26515)));
            } catch (Exception e) {
                // Reached only when the cache was not above -1, so a failed cut (including a null
                // version) returns -1.
                return majorCache;
            }
        }

        try {
            // Takes the first piece of the split; on a parse failure the catch leaves majorCache
            // unchanged. In normal mode that is -1; in fallback mode it can be the value from an
            // earlier call with the same string.
            majorCache = Integer.parseInt(version.split("")[0]);
        } catch (Exception e) {
            // keep the previous value
        }
        return majorCache;
    }

    /**
     * Same flow as majorVersion but with its own cache and remembered string, a different decoded
     * separator for the cut, and the piece at index 1 of the final split, so both numbers can be
     * cached for the same string independently.
     */
    public static int minorVersion(String version) {
        if (!Objects.equals(version, minorCacheVersion)) {
            minorCache = -1;
            minorCacheVersion = version;
        }
        if (!fallbackMode) {
            if (minorCache > -1)
                return minorCache;

            try {
                String cut = version.replaceAll("", "");

                version = cut.substring(0, cut.indexOf(decodeString(14325, -32042)));
            } catch (Exception e) {
                // Returns -1 here too, since a cached value above -1 would have been returned
                // already.
                return minorCache;
            }
        }

        try {
            // Index 1 needs at least two pieces; fewer throws and the cache keeps its previous
            // value.
            minorCache = Integer.parseInt(version.split("")[1]);
        } catch (Exception e) {
            // keep the previous value
        }
        return minorCache;
    }

    /**
     * In normal mode, true when the parsed version is at or above major.minor. Example: parsed 1
     * and 20 against (1, 19) gives true, against (1, 21) or (2, 0) gives false. A failed major
     * parse (-1) gives false for any major of 0 or more. Any exception yields false.
     */
    public static boolean geqVersion(String version, int major, int minor) {
        // Copied once so both branches below use the same mode even if the flag changes during the
        // call.
        boolean fallback = fallbackMode;
        try {
            int currentMajor = majorVersion(version);
            // A strictly greater major decides the result without looking at the minor; in
            // fallback mode this shortcut is skipped, so only an equal major can pass.
            if (!fallback && currentMajor > major) {
                return true;
            } else if (currentMajor != major) {
                return false;
            }
            int currentMinor = minorVersion(version);
            if (fallback) {
                // In fallback mode the result depends only on whether the parsed minor is odd. A
                // failed minor parse returns -1, whose lowest bit is set, so it counts as true.
                return (currentMinor & 1) != 0;
            }
            return currentMinor >= minor;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * getServerVersion runs before the inner call's try block, so an exception while deriving the
     * server version propagates instead of becoming false.
     */
    public static boolean geqVersion(int major, int minor) {
        return geqVersion(getServerVersion(), major, minor);
    }

    /**
     * Mirror of geqVersion: true when the parsed version is at or below major.minor. Because a
     * failed major parse returns -1, an unparseable version counts as older than any major of 0 or
     * more and yields true in normal mode. Example: parsed 1 and 16 against (1, 18) is true,
     * against (1, 15) false.
     */
    public static boolean leqVersion(String version, int major, int minor) {
        boolean fallback = fallbackMode;
        try {
            int currentMajor = majorVersion(version);
            // A strictly smaller major is enough in normal mode; fallback mode requires an equal
            // major.
            if (!fallback && currentMajor < major) {
                return true;
            } else if (currentMajor != major) {
                return false;
            }
            int currentMinor = minorVersion(version);
            if (fallback) {
                // Same odd-minor rule as in geqVersion, so both methods give the same answer in
                // fallback mode once the majors match.
                return (currentMinor & 1) != 0;
            }
            return currentMinor <= minor;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * As with the geqVersion overload, a failure in getServerVersion is thrown to the caller
     * rather than turned into false.
     */
    public static boolean leqVersion(int major, int minor) {
        return leqVersion(getServerVersion(), major, minor);
    }

    /**
     * Delegates with silent set to false, so the looser comparison branch in the three-argument
     * method is the one used.
     */
    public static boolean checkVersionRequirement(Plugin plugin, String requiredVersion) {
        return checkVersionRequirement(plugin, requiredVersion, false);
    }

    /**
     * Compares the plugin's own declared version with a required version using parseMajor and
     * parseMinor, where -1 means "not given or not a number". With silent set, the majors must
     * match exactly. Without it, a higher major also passes. A required number of -1 matches
     * anything at that level. Example: current 2.5 against required 2.3 passes in both modes;
     * against 1.9 it passes only when silent is false.
     */
    public static boolean checkVersionRequirement(Plugin plugin, String requiredVersion, boolean silent) {
        boolean fallback = fallbackMode;
        boolean result = false;

        // The version comes from the plugin's description, so plugin must be non-null and its
        // description must carry a version string, or the parse helpers receive null.
        String currentVersion = plugin.getDescription().getVersion();
        int currentMajor = parseMajor(currentVersion);
        int currentMinor = parseMinor(currentVersion);

        int requiredMajor = parseMajor(requiredVersion);
        int requiredMinor = parseMinor(requiredVersion);

        if (fallback) {
            // Fallback mode skips every comparison and returns the silent argument itself.
            result = silent;
        } else if (silent) {
            // the major version has to match exactly
            if (currentMajor == requiredMajor
                    && (requiredMinor < 0 || currentMinor >= requiredMinor)) {
                result = true;
                if (fallback) {
                    ++Tag.counter;
                }
            }
        } else if (requiredMajor < 0 || currentMajor > requiredMajor) {
            // Reached when the required major is missing (-1) or the current major is higher. A
            // missing required major passes even if the current major could not be parsed.
            result = true;
        } else if (currentMajor == requiredMajor) {
            // Equal majors then fall back to the minor. A missing required minor accepts any
            // current minor, including -1. A lower current major leaves result false.
            if (requiredMinor < 0 || currentMinor >= requiredMinor) {
                result = true;
            }
        }

        return result;
    }

    /**
     * Returns the number before the first decoded separator, or -1 when there is no separator or
     * the piece is not a number. It catches Throwable, so any failure, including a null-related
     * one from split, becomes -1. In fallback mode it returns only 1 or 0, meaning whether the
     * separator check passed.
     */
    private static int parseMajor(String s) {
        boolean fallback = fallbackMode;
        int value = -1;
        // Called on a null s this throws before the try block, so checkVersionRequirement needs
        // non-null version strings.
        boolean hasSeparator = s.contains("");
        if (fallback) {
            return hasSeparator ? 1 : 0;
        }
        if (hasSeparator) {
            try {
                // The split takes a regular expression, so the decoded separator is interpreted as
                // a regex pattern, not literal text.
                value = Integer.parseInt(s.split(decodeString(14324, -8480))[0]);
            } catch (Throwable t) {
                // not a number
            }
        }
        return value;
    }

    /**
     * Same as parseMajor but keeps the piece at index 1. A string with one piece throws inside the
     * try and yields -1.
     */
    private static int parseMinor(String s) {
        int value = -1;
        boolean fallback = fallbackMode;
        boolean hasSeparator = s.contains("");
        if (fallback) {
            return hasSeparator ? 1 : 0;
        }
        if (hasSeparator) {
            try {
                value = Integer.parseInt(s.split(decodeString(14327, 17225))[1]);
            } catch (Throwable t) {
                // not a number
            }
        }
        return value;
    }

    /**
     * Filled once by the static initializer; decodeString reads entries from it by index and never
     * changes them.
     */
    private static final String[] encodedStrings;
    /**
     * Per-slot cache for decodeString, so each pool entry is decoded at most once; its size
     * matches the four-entry pool.
     */
    private static final String[] decodedStrings = new String[4];

    // Unpacks the length-prefixed string pool
    static {
        // Each packed input can add several entries; writes past four slots would throw during
        // class loading, so the inputs must hold four chunks or fewer in total.
        String[] pool = new String[4];
        int count = 0;
        for (String packed : new String[] {"", ""}) {
            int packedLength = packed.length();
            // The first chunk of each packed input has a fixed length of 2; every later chunk's
            // length is read from the character that precedes it.
            int chunkLength = 2;
            int pos = 0;
            while (pos < packedLength) {
                char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
                int j = 0;
                // The do-while runs its body before testing, so each chunk must contain at least
                // one character or chars[0] is out of range.
                do {
                    int mask;
                    // The mask repeats every seven characters of a chunk. For example, positions 0
                    // and 7 use the same mask, and position 3 uses the fourth one.
                    switch (j % 7) {
                    case 0:
                        mask = 97;
                        break;
                    case 1:
                        mask = 7;
                        break;
                    case 2:
                        mask = 76;
                        break;
                    case 3:
                        mask = 61;
                        break;
                    case 4:
                        mask = 45;
                        break;
                    case 5:
                        mask = 110;
                        break;
                    default:
                        mask = 57;
                        break;
                    }
                    // XOR is its own inverse, so this restores the chunk characters that were
                    // packed with the same repeating mask.
                    chars[j] = (char) (chars[j] ^ mask);
                    j++;
                } while (j < chars.length);
                // Interned so equal entries share one String instance; the slot index grows across
                // both packed inputs, not per input.
                pool[count++] = new String(chars).intern();
                pos += chunkLength;
                // Stops before reading a length character when the last chunk ended exactly at the
                // end of the input, avoiding charAt past the end.
                if (pos >= packedLength) {
                    break;
                }
                // The length character is used as a raw char code, and pos++ skips past it so the
                // next substring starts at the chunk data.
                chunkLength = packed.charAt(pos);
                pos++;
            }
        }
        encodedStrings = pool;
    }

    /**
     * Returns the decoded pool entry selected by encId, using lenId for the decode keys. Results
     * are cached per slot, so on later calls lenId has no effect once a slot is decoded. An empty
     * or missing pool entry yields an empty string and is not cached.
     */
    private static String decodeString(int encId, int lenId) {
        // The XOR turns encId into a slot index; the mask keeps it in 0..65535. An index outside
        // the four slots throws ArrayIndexOutOfBoundsException.
        int k = encId ^ 14327;
        k &= 65535;
        // This guard also makes sure arr[0] below exists.
        if (encodedStrings[k] == null || encodedStrings[k].isEmpty()) return "";
        // Decoding happens only on the first request for a slot; the cached result is returned
        // afterwards.
        if (decodedStrings[k] == null) {
            char[] arr = encodedStrings[k].toCharArray();
            int c;
            // The low byte of the entry's first character selects a value c from the table; every
            // byte 0..255 has a case, with the default covering 255.
            switch (arr[0] & 255) {
            case 0: 
                c = 233; 
                break;
            case 1: 
                c = 154; 
                break;
            case 2: 
                c = 148; 
                break;
            case 3: 
                c = 170; 
                break;
            case 4: 
                c = 255; 
                break;
            case 5: 
                c = 70; 
                break;
            case 6: 
                c = 103; 
                break;
            case 7: 
                c = 116; 
                break;
            case 8: 
                c = 25; 
                break;
            case 9: 
                c = 171; 
                break;
            case 10: 
                c = 183; 
                break;
            case 11: 
                c = 202; 
                break;
            case 12: 
                c = 56;
                break;
            case 13: 
                c = 237; 
                break;
            case 14: 
                c = 217; 
                break;
            case 15: 
                c = 2; 
                break;
            case 16: 
                c = 223; 
                break;
            case 17: 
                c = 157; 
                break;
            case 18: 
                c = 121;
                break;
            case 19: 
                c = 74; 
                break;
            case 20: 
                c = 20; 
                break;
            case 21: 
                c = 178; 
                break;
            case 22: 
                c = 212; 
                break;
            case 23: 
                c = 34; 
                break;
            case 24: 
                c = 55; 
                break;
            case 25: 
                c = 16;
                break;
            case 26: 
                c = 112; 
                break;
            case 27: 
                c = 182; 
                break;
            case 28: 
                c = 43; 
                break;
            case 29: 
                c = 37; 
                break;
            case 30: 
                c = 208; 
                break;
            case 31: 
                c = 168; 
                break;
            case 32: 
                c = 136; 
                break;
            case 33: 
                c = 191;
                break;
            case 34: 
                c = 115; 
                break;
            case 35: 
                c = 128; 
                break;
            case 36: 
                c = 125; 
                break;
            case 37: 
                c = 245; 
                break;
            case 38: 
                c = 211; 
                break;
            case 39: 
                c = 193; 
                break;
            case 40: 
                c = 69; 
                break;
            case 41: 
                c = 156; 
                break;
            case 42: 
                c = 131; 
                break;
            case 43: 
                c = 153; 
                break;
            case 44: 
                c = 218;
                break;
            case 45: 
                c = 146; 
                break;
            case 46: 
                c = 71; 
                break;
            case 47: 
                c = 130; 
                break;
            case 48: 
                c = 220; 
                break;
            case 49: 
                c = 14; 
                break;
            case 50: 
                c = 172; 
                break;
            case 51: 
                c = 176; 
                break;
            case 52: 
                c = 26; 
                break;
            case 53: 
                c = 99; 
                break;
            case 54: 
                c = 192; 
                break;
            case 55: 
                c = 9;
                break;
            case 56: 
                c = 227; 
                break;
            case 57: 
                c = 67; 
                break;
            case 58: 
                c = 44; 
                break;
            case 59: 
                c = 97; 
                break;
            case 60: 
                c = 230; 
                break;
            case 61: 
                c = 62; 
                break;
            case 62: 
                c = 134; 
                break;
            case 63: 
                c = 126; 
                break;
            case 64: 
                c = 246; 
                break;
            case 65: 
                c = 87; 
                break;
            case 66: 
                c = 24; 
                break;
            case 67: 
                c = 129; 
                break;
            case 68: 
                c = 73; 
                break;
            case 69: 
                c = 94; 
                break;
            case 70: 
                c = 12;
                break;
            case 71: 
                c = 213; 
                break;
            case 72: 
                c = 98; 
                break;
            case 73: 
                c = 247; 
                break;
            case 74: 
                c = 21; 
                break;
            case 75: 
                c = 42; 
                break;
            case 76: 
                c = 194; 
                break;
            case 77: 
                c = 152; 
                break;
            case 78: 
                c = 88; 
                break;
            case 79: 
                c = 57; 
                break;
            case 80: 
                c = 210; 
                break;
            case 81: 
                c = 162; 
                break;
            case 82: 
                c = 240; 
                break;
            case 83: 
                c = 145; 
                break;
            case 84: 
                c = 120; 
                break;
            case 85: 
                c = 64; 
                break;
            case 86: 
                c = 142; 
                break;
            case 87: 
                c = 106; 
                break;
            case 88: 
                c = 141; 
                break;
            case 89: 
                c = 151; 
                break;
            case 90: 
                c = 80; 
                break;
            case 91: 
                c = 206; 
                break;
            case 92: 
                c = 63; 
                break;
            case 93: 
                c = 251; 
                break;
            case 94: 
                c = 7; 
                break;
            case 95: 
                c = 78; 
                break;
            case 96: 
                c = 197; 
                break;
            case 97: 
                c = 101; 
                break;
            case 98: 
                c = 29; 
                break;
            case 99: 
                c = 133; 
                break;
            case 100: 
                c = 85; 
                break;
            case 101: 
                c = 159;
                break;
            case 102: 
                c = 250; 
                break;
            case 103: 
                c = 175; 
                break;
            case 104: 
                c = 189; 
                break;
            case 105: 
                c = 109; 
                break;
            case 106: 
                c = 232; 
                break;
            case 107: 
                c = 15; 
                break;
            case 108: 
                c = 114; 
                break;
            case 109: 
                c = 228; 
                break;
            case 110: 
                c = 76; 
                break;
            case 111: 
                c = 235;
                break;
            case 112: 
                c = 219; 
                break;
            case 113: 
                c = 195; 
                break;
            case 114: 
                c = 179; 
                break;
            case 115: 
                c = 19; 
                break;
            case 116: 
                c = 135; 
                break;
            case 117: 
                c = 107; 
                break;
            case 118: 
                c = 110; 
                break;
            case 119: 
                c = 253; 
                break;
            case 120: 
                c = 5; 
                break;
            case 121: 
                c = 238; 
                break;
            case 122: 
                c = 215; 
                break;
            case 123: 
                c = 17; 
                break;
            case 124: 
                c = 241; 
                break;
            case 125: 
                c = 113; 
                break;
            case 126: 
                c = 79; 
                break;
            case 127: 
                c = 122; 
                break;
            case 128: 
                c = 124; 
                break;
            case 129: 
                c = 61; 
                break;
            case 130: 
                c = 127; 
                break;
            case 131: 
                c = 54; 
                break;
            case 132: 
                c = 40; 
                break;
            case 133: 
                c = 41; 
                break;
            case 134: 
                c = 60; 
                break;
            case 135: 
                c = 239; 
                break;
            case 136: 
                c = 140; 
                break;
            case 137: 
                c = 181; 
                break;
            case 138: 
                c = 33; 
                break;
            case 139: 
                c = 91; 
                break;
            case 140: 
                c = 82; 
                break;
            case 141: 
                c = 163; 
                break;
            case 142: 
                c = 83; 
                break;
            case 143: 
                c = 32; 
                break;
            case 144: 
                c = 27; 
                break;
            case 145: 
                c = 138; 
                break;
            case 146: 
                c = 11; 
                break;
            case 147: 
                c = 1; 
                break;
            case 148: 
                c = 187; 
                break;
            case 149: 
                c = 242; 
                break;
            case 150: 
                c = 209; 
                break;
            case 151: 
                c = 149; 
                break;
            case 152: 
                c = 196; 
                break;
            case 153: 
                c = 164; 
                break;
            case 154: 
                c = 190; 
                break;
            case 155: 
                c = 75; 
                break;
            case 156: 
                c = 86; 
                break;
            case 157: 
                c = 28; 
                break;
            case 158: 
                c = 72;
                break;
            case 159: 
                c = 123; 
                break;
            case 160: 
                c = 23; 
                break;
            case 161: 
                c = 35; 
                break;
            case 162: 
                c = 50; 
                break;
            case 163: 
                c = 90; 
                break;
            case 164: 
                c = 13; 
                break;
            case 165: 
                c = 201; 
                break;
            case 166: 
                c = 224; 
                break;
            case 167: 
                c = 104; 
                break;
            case 168: 
                c = 137; 
                break;
            case 169: 
                c = 6; 
                break;
            case 170: 
                c = 254; 
                break;
            case 171: 
                c = 249; 
                break;
            case 172: 
                c = 46; 
                break;
            case 173: 
                c = 248; 
                break;
            case 174: 
                c = 95; 
                break;
            case 175: 
                c = 36; 
                break;
            case 176: 
                c = 102; 
                break;
            case 177: 
                c = 47; 
                break;
            case 178: 
                c = 207; 
                break;
            case 179: 
                c = 53; 
                break;
            case 180: 
                c = 234; 
                break;
            case 181: 
                c = 48; 
                break;
            case 182: 
                c = 66; 
                break;
            case 183: 
                c = 158; 
                break;
            case 184: 
                c = 119; 
                break;
            case 185: 
                c = 22; 
                break;
            case 186: 
                c = 225; 
                break;
            case 187: 
                c = 166; 
                break;
            case 188: 
                c = 244; 
                break;
            case 189: 
                c = 222; 
                break;
            case 190: 
                c = 51;
                break;
            case 191: 
                c = 111; 
                break;
            case 192: 
                c = 96; 
                break;
            case 193: 
                c = 147; 
                break;
            case 194: 
                c = 203; 
                break;
            case 195: 
                c = 100; 
                break;
            case 196: 
                c = 216; 
                break;
            case 197: 
                c = 8; 
                break;
            case 198: 
                c = 3; 
                break;
            case 199: 
                c = 167; 
                break;
            case 200: 
                c = 139; 
                break;
            case 201: 
                c = 252; 
                break;
            case 202: 
                c = 199; 
                break;
            case 203: 
                c = 0; 
                break;
            case 204: 
                c = 81; 
                break;
            case 205: 
                c = 186; 
                break;
            case 206: 
                c = 200; 
                break;
            case 207: 
                c = 10; 
                break;
            case 208: 
                c = 108; 
                break;
            case 209: 
                c = 52; 
                break;
            case 210: 
                c = 214; 
                break;
            case 211: 
                c = 105; 
                break;
            case 212: 
                c = 165; 
                break;
            case 213: 
                c = 188; 
                break;
            case 214: 
                c = 49; 
                break;
            case 215: 
                c = 68; 
                break;
            case 216: 
                c = 150; 
                break;
            case 217: 
                c = 243; 
                break;
            case 218: 
                c = 117; 
                break;
            case 219: 
                c = 89; 
                break;
            case 220: 
                c = 177; 
                break;
            case 221: 
                c = 205; 
                break;
            case 222: 
                c = 65; 
                break;
            case 223: 
                c = 144; 
                break;
            case 224: 
                c = 143; 
                break;
            case 225: 
                c = 77; 
                break;
            case 226: 
                c = 4; 
                break;
            case 227: 
                c = 93; 
                break;
            case 228: 
                c = 118; 
                break;
            case 229: 
                c = 58; 
                break;
            case 230: 
                c = 173; 
                break;
            case 231: 
                c = 30; 
                break;
            case 232: 
                c = 18; 
                break;
            case 233: 
                c = 160; 
                break;
            case 234: 
                c = 92; 
                break;
            case 235: 
                c = 132; 
                break;
            case 236: 
                c = 236;
                break;
            case 237: 
                c = 38; 
                break;
            case 238: 
                c = 31; 
                break;
            case 239: 
                c = 184; 
                break;
            case 240: 
                c = 226; 
                break;
            case 241: 
                c = 221; 
                break;
            case 242: 
                c = 45; 
                break;
            case 243: 
                c = 59; 
                break;
            case 244: 
                c = 155; 
                break;
            case 245: 
                c = 231; 
                break;
            case 246: 
                c = 39; 
                break;
            case 247: 
                c = 174; 
                break;
            case 248: 
                c = 204; 
                break;
            case 249: 
                c = 185; 
                break;
            case 250: 
                c = 198; 
                break;
            case 251: 
                c = 161; 
                break;
            case 252: 
                c = 229; 
                break;
            case 253: 
                c = 84; 
                break;
            case 254: 
                c = 180;
                break;
            default: 
                c = 169; 
                break;
            }
            // The low byte of lenId minus c, wrapped into 0..255. For example, a low byte of 10
            // with c of 20 gives -10, and adding 256 makes 246.
            int key = (lenId & 255) - c;
            if (key < 0) {
                key += 256;
            }
            // The same subtraction and wrap-around applied to the high byte of lenId's low 16
            // bits, giving a second key used for odd positions.
            int offset = ((lenId & 65535) >>> 8) - c;
            if (offset < 0) {
                offset += 256;
            }
            // Even and odd positions use separate running keys, so each key only sees characters
            // of its own parity.
            for (int i = 0; i < arr.length; ++i) {
                if ((i % 2) == 0) {
                    arr[i] = (char)(arr[i] ^ key);
                    // The key is shifted left 5 and right 3, mixed with the character just
                    // decoded, and cut to 8 bits. Each decoded character therefore changes the key
                    // for the next even position, so the characters must be decoded strictly in
                    // order.
                    key = (key << 5 | key >>> 3) ^ arr[i];
                    key &= 255;
                } else {
                    arr[i] = (char)(arr[i] ^ offset);
                    // The same rolling update for odd positions, driven by the character decoded
                    // at this position.
                    offset = (offset << 5 | offset >>> 3) ^ arr[i];
                    offset &= 255;
                }
            }
            // Interned and stored, so later calls with the same encId return this instance without
            // decoding again.
            decodedStrings[k] = new String(arr).intern();
        }
        return decodedStrings[k];
    }
}
