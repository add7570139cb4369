/*
 * Translates readable class, field and method names into the names used in compiled classes by
 * hashing a lookup key and finding that hash among stored BigInteger entries. The public mapping
 * methods build a key from a class's internal name, the separator and the member and parameter
 * names. They try the class itself first, then each supertype in turn through resolveInherited. A
 * hit's stored value is turned into the final name by decryptName, using the key plus the salt.
 * Hits, misses and supertype lists are kept in static caches, and whenever digest is null or
 * anything throws, each public method returns its input unchanged.
 */
package com.welvinia.infinitepotions.crypto.names;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Maps readable names (class, field, and method names) to the names
 * they have in the compiled classes.
 */
public class NameMapper {
    
    private static int version;
    
    /**
     * Appended to the lookup key before hashing in decryptName, so the bytes that unmask a name
     * differ from the bytes that located it.
     */
    private static String salt;
    /**
     * Encoding used to turn every key into bytes for the digest; resolveName and decryptName must
     * use the same one that produced the stored hashes.
     */
    private static String charset;
    /**
     * One shared MessageDigest; resolveName and decryptName both reset it before use, and a null
     * value makes every public mapping method return its input unchanged.
     */
    private static MessageDigest digest;
    /**
     * Maps the signed BigInteger form of a key's digest to the masked name text that decryptName
     * unmasks.
     */
    private static HashMap digestNames;
    /**
     * Optional override of the name written for a parameter type in method keys; types not present
     * fall back to their internal name.
     */
    private static HashMap classNames;
    
    private static final boolean debugEnabled = false;
    private static String separator;
    /**
     * Lookup key to resolved name, or the literal "" for a key already known to miss, so each key
     * is hashed at most once.
     */
    private static HashMap resultCache;
    /**
     * Class name to the ordered list of supertype internal names, built once per name by
     * getHierarchy.
     */
    private static HashMap hierarchyCache;
    private static final String[] encodedTable = {};
    /**
     * Parallel to encodedTable, one lazily filled slot per entry, so each table string is decoded
     * only once.
     */
    private static final String[] decodedCache = new String[encodedTable.length];

    /**
     * Fills the given map with the entries of three decoded table strings; later puts with an
     * equal BigInteger key replace earlier ones.
     */
    private static void registerDefaults(HashMap map) {
        loadEntries(map, getEncodedNameList(25371, -26438));
        loadEntries(map, getEncodedNameList(25368, -27312));
        loadEntries(map, getEncodedNameList(25369, 3034));
    }
    
    private static void reserveFirst(HashMap map) { }
    private static void reserveSecond(HashMap map) { }
    private static void reserveThird(HashMap map) { }
    private static void reserveFourth(HashMap map) { }
    private static void reserveFifth(HashMap map) { }
    private static void reserveSixth(HashMap map) { }
    private static void reserveSeventh(HashMap map) { }
    private static void reserveEighth(HashMap map) { }
    private static void reserveNinth(HashMap map) { }
    private static void reserveTenth(HashMap map) { }

    // entries are length-prefixed pairs of a name and its base-36 digest
    private static void loadEntries(HashMap map, String entries) {
        int length = entries.length();
        int ptr = 0;
        do {
            char nameLen = entries.charAt(ptr++);
            String name = entries.substring(ptr, ptr + nameLen);
            ptr += name.length();
            char valueLen = entries.charAt(ptr++);
            String value = entries.substring(ptr, ptr + valueLen);
            ptr += value.length();
            map.put(new BigInteger(value, 36), name);
        } while (ptr < length);
    }
    
    /**
     * Returns the updated value for a descriptor. This does not check whether
     * the descriptor parts exist.
     */
    public static String mapDescriptor(String desc) {
        if (digest == null) {
            return desc;
        }
        try {
            // Counts the leading array brackets: for "[[Ljava.lang.String;", lastIndexOf gives 1,
            // so depth is 2 and name becomes "Ljava.lang.String;".
            int depth = desc.lastIndexOf("[") + 1;
            String name = desc.substring(depth);
            // An array whose element is a single char such as "[I" has no name to map and is
            // returned as is.
            if (depth > 0 && name.length() == 1) {
                // primitive array element type
                return desc;
            }
            boolean objectType = false;
            char firstChar = name.charAt(0);
            char lastChar = name.charAt(name.length() - 1);
            if ((firstChar == 'L') && (lastChar == ';'))
            {
                objectType = true;
                // Strips the L and ; so "Ljava.lang.String;" becomes "java.lang.String" before
                // lookup.
                name = name.substring(1, name.length() - 1);
            }
            boolean dotReplaced = (name.indexOf('.') > -1);
            if (dotReplaced) {
                // Keys are built with slash separators, so a dotted name is converted here and the
                // result converted back below, keeping the caller's style.
                name = name.replace('.', '/');
            }
            // Class keys end with the separator, which keeps them distinct from field keys of the
            // form class+separator+name.
            String mapped = resolveName(name + separator);
            if (mapped == null) {
                return desc; // could not be detected
            }
            if (dotReplaced) {
                mapped = mapped.replace('/', '.');
            }
            // Rebuilds the descriptor around the mapped name: depth 2 and an object type give
            // "[[L" + mapped + ";".
            StringBuilder buf = new StringBuilder();
            for (int i = 0; i < depth; i++) {
                buf.append('[');
            }
            if (objectType) {
                buf.append('L');
            }
            buf.append(mapped);
            if (objectType) {
                buf.append(';');
            }
            return buf.toString();
        } catch (Throwable t) {
            return desc;
        }
    }

    /**
     * Returns the name of the method with a parameter set. Returns the original
     * name if it can not be resolved.
     *
     * @param name in readable format
     * @param clazz class which contains the method
     * @param params parameters in readable format
     *
     * @return name as it exists in compiled class
     */
    public static String mapMethodName(String name, Class clazz, Class[] params) {
        if (digest == null || clazz == null) {
            return name;
        }
        try {
            String className = clazz.getName().replace('.', '/');
            // The key has the form separator+name+separator followed by each parameter name plus a
            // separator. For method run(String) with no classNames entry, that is
            // sep+"run"+sep+"java/lang/String"+sep. A method with no parameters gives
            // sep+"run"+sep.
            StringBuilder tmp = new StringBuilder();
            tmp.append(separator);
            tmp.append(name);
            tmp.append(separator);
            if ((params != null) && (params.length > 0)) {
                for (int i = 0; i < params.length; i++) {
                    // Parameter types go through mapClassName, so an array parameter contributes
                    // its JVM form such as "[Ljava/lang/String;".
                    tmp.append(mapClassName(params[i]));
                    tmp.append(separator);
                }
            }
            String key = tmp.toString();
            // The declaring class is tried first; the same key suffix is then tried against each
            // supertype, so a member inherited from a parent still resolves.
            String v = resolveName(className + key);
            if (v != null) {
                return v;
            }
            v = resolveInherited(clazz, key);
            if (v == null) {
                return name;
            }
            return v;
        } catch (Throwable t) {
            return name;
        }
    }

    /**
     * Returns the name of the field. Returns the original name if it can not be
     * resolved.
     *
     * @param name in readable format
     * @param clazz class which contains the field
     *
     * @return name as it exists in compiled class
     */
    public static String mapFieldName(Class clazz, String name) {
        if (digest == null || clazz == null) {
            return name;
        }
        try {
            String className = clazz.getName().replace('.', '/');
            StringBuilder tmp = new StringBuilder();
            // A field key has no trailing separator, unlike a method key, so a field and a
            // no-argument method with the same name hash differently.
            tmp.append(separator);
            tmp.append(name);
            String key = tmp.toString();
            String v = resolveName(className + key);
            if (v != null) {
                return v;
            }
            // Falls back to the supertypes in the order getHierarchy lists them, and returns the
            // first match.
            v = resolveInherited(clazz, key);
            if (v == null) {
                return name;
            }
            return v;
        } catch (Throwable t) {
            return name;
        }
    }

    private static String resolveName(String key) {
        // A cached "" is the same interned literal stored below, so the later identity check
        // recognises a remembered miss without hashing again.
        String result = (String) resultCache.get(key);
        if ((result == null) && (result != "")) {
            digest.reset();
            try
            {
                // If the charset is unsupported, the exception is ignored and the digest is taken
                // over no bytes.
                digest.update(key.getBytes(charset));
            } catch (UnsupportedEncodingException enc) {}
            byte[] bytes = digest.digest();
            // The digest bytes are read as a signed two's-complement number, so a hash whose first
            // byte is 0x80 or higher gives a negative key, as the base-36 entries may.
            BigInteger digestKey = new BigInteger(bytes);
            result = (String) digestNames.get(digestKey);
            if (result != null) {
                // The key that located the entry is also the input to unmasking, so a stored value
                // can only be read back with its exact key.
                result = decryptName(key, result);
                resultCache.put(key, result);
            } else {
                // Misses are cached as "" so that repeated lookups of absent members, common when
                // walking supertypes, skip the digest.
                resultCache.put(key, "");
            }
        }
        if (result == "") {
            return null;
        }
        return result;
    }
    
    /**
     * Masks the stored text with the digest of key plus salt, char by char with XOR; the digest is
     * reset first because resolveName has just used the same instance.
     */
    private static String decryptName(String original, String hashed) {
        digest.reset();
        byte[] keyBytes = null;
        try {
            keyBytes = (original + salt).getBytes(charset);
        } catch (UnsupportedEncodingException enc) {}
        digest.update(keyBytes);
        byte[] stream = digest.digest();
        char[] chars = hashed.toCharArray();
        StringBuilder buf = new StringBuilder(chars.length);
        for (int i = 0, n; i < chars.length; i++) {
            char c = chars[i];
            // Both branches index the digest cyclically: with a 20-byte digest, i = 19 takes
            // stream[19] and i = 20 takes stream[0].
            if (i < stream.length - 1) {
                n = stream[i];
            } else {
                n = stream[i % stream.length];
            }
            // n is a sign-extended byte, so a negative byte sets the high bits. For example, c =
            // 0x41 with n = -1 gives (char) 0xFFFFFFBE = 0xFFBE, so stored chars must carry
            // matching high bits to unmask to plain text.
            buf.append((char) (c ^ n));
        }
        return buf.toString();
    }
    
    /**
     * The class itself is not in the hierarchy list; callers have already tried it before calling
     * this.
     */
    private static String resolveInherited(Class clazz, String endOfKey) {
        ArrayList hierarchy = getHierarchy(clazz);
        int length = hierarchy.size();
        for (int i = 0; i < length; i++) {
            String tmpKey = (String) hierarchy.get(i);
            String v = resolveName(tmpKey + endOfKey);
            if (v != null) {
                return v;
            }
        }
        return null;
    }
    
    private static String mapClassName(Class type) {
        // containsKey is used rather than a null get, so an entry mapped to null would still be
        // returned as null.
        if (classNames.containsKey(type)) {
            return (String) classNames.get(type);
        }
        return type.getName().replace('.', '/');
    }
    
    /**
     * The list is cached by class name, so classes sharing a name share one list; the list object
     * is returned directly, not copied.
     */
    private static ArrayList getHierarchy(Class clazz) {
        String name = clazz.getName();
        ArrayList result = (ArrayList) hierarchyCache.get(name);
        if (result != null) {
            return result;
        }
        result = new ArrayList();
        collectSupertypes(clazz, result, new HashMap());
        hierarchyCache.put(name, result);
        return result;
    }
    
    /**
     * Depth-first: the superclass and its whole chain come before this class's interfaces. For C
     * extends B implements I, the order is B, Object, then B's interfaces, then I. The visited map
     * keeps an interface reached along two paths to its first position only.
     */
    private static void collectSupertypes(Class clazz, ArrayList result, HashMap visited) {
        // maintain ordering and prevent duplicates
        Class superClass = clazz.getSuperclass();
        if ((superClass != null) && !visited.containsKey(superClass)) {
            result.add(toInternalName(superClass));
            visited.put(superClass, superClass);
            collectSupertypes(superClass, result, visited);
        }
        Class[] superInterfaces = clazz.getInterfaces();
        for (int i = 0; i < superInterfaces.length; i++) {
            Class iface = superInterfaces[i];
            if (!visited.containsKey(iface)) {
                result.add(toInternalName(iface));
                visited.put(iface, iface);
                collectSupertypes(iface, result, visited);
            }
        }
    }
    
    private static String toInternalName(Class clazz) {
        return clazz.getName().replace('.', '/');
    }
    
    // decodes an entry of the encoded string table once and caches it
    private static String getEncodedNameList(int id, int key) {
        // The id is masked to 16 bits after the XOR, so the table index is always between 0 and
        // 65535 before the array bounds check.
        int index = (id ^ 0x6319) & 0xFFFF;
        if (decodedCache[index] == null) {
            char[] tmp = encodedTable[index].toCharArray();
            int start;
            // The first char's low byte selects the start offset from this fixed table; the first
            // char is itself decoded by the loop below, after its encoded value has been used
            // here.
            switch (tmp[0] & 0xFF) {
            case 0: start = 245; break;
            case 1: start = 150; break;
            case 2: start = 217; break;
            case 3: start = 41; break;
            case 4: start = 53; break;
            case 5: start = 83; break;
            case 6: start = 130; break;
            case 7: start = 212; break;
            case 8: start = 156; break;
            case 9: start = 214; break;
            case 10: start = 142; break;
            case 11: start = 48; break;
            case 12: start = 219; break;
            case 13: start = 144; break;
            case 14: start = 131; break;
            case 15: start = 64; break;
            case 16: start = 60; break;
            case 17: start = 146; break;
            case 18: start = 25; break;
            case 19: start = 115; break;
            case 20: start = 208; break;
            case 21: start = 133; break;
            case 22: start = 154; break;
            case 23: start = 223; break;
            case 24: start = 224; break;
            case 25: start = 236; break;
            case 26: start = 50; break;
            case 27: start = 31; break;
            case 28: start = 0; break;
            case 29: start = 152; break;
            case 30: start = 246; break;
            case 31: start = 14; break;
            case 32: start = 171; break;
            case 33: start = 159; break;
            case 34: start = 218; break;
            case 35: start = 88; break;
            case 36: start = 101; break;
            case 37: start = 200; break;
            case 38: start = 94; break;
            case 39: start = 104; break;
            case 40: start = 84; break;
            case 41: start = 67; break;
            case 42: start = 28; break;
            case 43: start = 169; break;
            case 44: start = 187; break;
            case 45: start = 239; break;
            case 46: start = 215; break;
            case 47: start = 255; break;
            case 48: start = 109; break;
            case 49: start = 12; break;
            case 50: start = 18; break;
            case 51: start = 36; break;
            case 52: start = 61; break;
            case 53: start = 161; break;
            case 54: start = 98; break;
            case 55: start = 227; break;
            case 56: start = 52; break;
            case 57: start = 79; break;
            case 58: start = 135; break;
            case 59: start = 51; break;
            case 60: start = 54; break;
            case 61: start = 207; break;
            case 62: start = 24; break;
            case 63: start = 134; break;
            case 64: start = 225; break;
            case 65: start = 5; break;
            case 66: start = 228; break;
            case 67: start = 103; break;
            case 68: start = 34; break;
            case 69: start = 209; break;
            case 70: start = 189; break;
            case 71: start = 229; break;
            case 72: start = 69; break;
            case 73: start = 138; break;
            case 74: start = 179; break;
            case 75: start = 78; break;
            case 76: start = 121; break;
            case 77: start = 20; break;
            case 78: start = 30; break;
            case 79: start = 197; break;
            case 80: start = 111; break;
            case 81: start = 232; break;
            case 82: start = 85; break;
            case 83: start = 252; break;
            case 84: start = 137; break;
            case 85: start = 112; break;
            case 86: start = 204; break;
            case 87: start = 194; break;
            case 88: start = 17; break;
            case 89: start = 145; break;
            case 90: start = 76; break;
            case 91: start = 158; break;
            case 92: start = 210; break;
            case 93: start = 55; break;
            case 94: start = 91; break;
            case 95: start = 254; break;
            case 96: start = 23; break;
            case 97: start = 188; break;
            case 98: start = 230; break;
            case 99: start = 184; break;
            case 100: start = 253; break;
            case 101: start = 82; break;
            case 102: start = 243; break;
            case 103: start = 160; break;
            case 104: start = 191; break;
            case 105: start = 141; break;
            case 106: start = 63; break;
            case 107: start = 192; break;
            case 108: start = 186; break;
            case 109: start = 198; break;
            case 110: start = 147; break;
            case 111: start = 172; break;
            case 112: start = 89; break;
            case 113: start = 168; break;
            case 114: start = 2; break;
            case 115: start = 117; break;
            case 116: start = 183; break;
            case 117: start = 185; break;
            case 118: start = 6; break;
            case 119: start = 57; break;
            case 120: start = 249; break;
            case 121: start = 96; break;
            case 122: start = 250; break;
            case 123: start = 211; break;
            case 124: start = 95; break;
            case 125: start = 26; break;
            case 126: start = 127; break;
            case 127: start = 241; break;
            case 128: start = 38; break;
            case 129: start = 102; break;
            case 130: start = 58; break;
            case 131: start = 105; break;
            case 132: start = 182; break;
            case 133: start = 16; break;
            case 134: start = 139; break;
            case 135: start = 77; break;
            case 136: start = 99; break;
            case 137: start = 100; break;
            case 138: start = 71; break;
            case 139: start = 242; break;
            case 140: start = 235; break;
            case 141: start = 226; break;
            case 142: start = 66; break;
            case 143: start = 108; break;
            case 144: start = 178; break;
            case 145: start = 68; break;
            case 146: start = 47; break;
            case 147: start = 222; break;
            case 148: start = 93; break;
            case 149: start = 33; break;
            case 150: start = 119; break;
            case 151: start = 128; break;
            case 152: start = 80; break;
            case 153: start = 70; break;
            case 154: start = 45; break;
            case 155: start = 3; break;
            case 156: start = 233; break;
            case 157: start = 180; break;
            case 158: start = 123; break;
            case 159: start = 181; break;
            case 160: start = 174; break;
            case 161: start = 140; break;
            case 162: start = 19; break;
            case 163: start = 116; break;
            case 164: start = 8; break;
            case 165: start = 125; break;
            case 166: start = 238; break;
            case 167: start = 11; break;
            case 168: start = 106; break;
            case 169: start = 97; break;
            case 170: start = 113; break;
            case 171: start = 175; break;
            case 172: start = 201; break;
            case 173: start = 87; break;
            case 174: start = 120; break;
            case 175: start = 107; break;
            case 176: start = 72; break;
            case 177: start = 75; break;
            case 178: start = 40; break;
            case 179: start = 251; break;
            case 180: start = 81; break;
            case 181: start = 167; break;
            case 182: start = 148; break;
            case 183: start = 165; break;
            case 184: start = 37; break;
            case 185: start = 86; break;
            case 186: start = 126; break;
            case 187: start = 124; break;
            case 188: start = 203; break;
            case 189: start = 213; break;
            case 190: start = 132; break;
            case 191: start = 173; break;
            case 192: start = 220; break;
            case 193: start = 234; break;
            case 194: start = 43; break;
            case 195: start = 151; break;
            case 196: start = 35; break;
            case 197: start = 164; break;
            case 198: start = 49; break;
            case 199: start = 157; break;
            case 200: start = 162; break;
            case 201: start = 221; break;
            case 202: start = 247; break;
            case 203: start = 10; break;
            case 204: start = 143; break;
            case 205: start = 244; break;
            case 206: start = 202; break;
            case 207: start = 62; break;
            case 208: start = 114; break;
            case 209: start = 153; break;
            case 210: start = 65; break;
            case 211: start = 170; break;
            case 212: start = 177; break;
            case 213: start = 42; break;
            case 214: start = 136; break;
            case 215: start = 21; break;
            case 216: start = 231; break;
            case 217: start = 248; break;
            case 218: start = 118; break;
            case 219: start = 7; break;
            case 220: start = 4; break;
            case 221: start = 163; break;
            case 222: start = 199; break;
            case 223: start = 190; break;
            case 224: start = 1; break;
            case 225: start = 22; break;
            case 226: start = 73; break;
            case 227: start = 27; break;
            case 228: start = 205; break;
            case 229: start = 15; break;
            case 230: start = 110; break;
            case 231: start = 155; break;
            case 232: start = 237; break;
            case 233: start = 216; break;
            case 234: start = 56; break;
            case 235: start = 149; break;
            case 236: start = 90; break;
            case 237: start = 193; break;
            case 238: start = 9; break;
            case 239: start = 46; break;
            case 240: start = 206; break;
            case 241: start = 13; break;
            case 242: start = 74; break;
            case 243: start = 92; break;
            case 244: start = 196; break;
            case 245: start = 29; break;
            case 246: start = 195; break;
            case 247: start = 32; break;
            case 248: start = 59; break;
            case 249: start = 166; break;
            case 250: start = 240; break;
            case 251: start = 44; break;
            case 252: start = 122; break;
            case 253: start = 176; break;
            case 254: start = 129; break;
            default: start = 39; break;
            }
            // The key's low byte and second byte each have start subtracted and wrap into 0..255;
            // for example, a low byte of 10 with start 41 gives -31, which becomes 225.
            int ptr1 = (key & 0x00FF) - start;
            if (ptr1 < 0) {
                ptr1 += 256;
            }
            int ptr2 = ((key & 0xFFFF) >>> 8) - start;
            if (ptr2 < 0) {
                ptr2 += 256;
            }
            // Even positions use the first running value and odd positions the second. After each
            // char is XORed, its value is rotated right by 3 within 8 bits and XORed with the
            // decoded char, so each output depends on every earlier char in the same lane. For
            // example, 9 rotates to 33 before that XOR.
            for (int ii = 0; ii < tmp.length; ii++) {
                if ((ii % 2) == 0) {
                    tmp[ii] ^= ptr1;
                    ptr1 = (((ptr1 >>> 3) | (ptr1 << 5)) ^ tmp[ii]) & 0xFF;
                } else {
                    tmp[ii] ^= ptr2;
                    ptr2 = (((ptr2 >>> 3) | (ptr2 << 5)) ^ tmp[ii]) & 0xFF;
                }
            }
            // Interned and cached, so later calls with an id giving the same index return the same
            // String instance without decoding again.
            decodedCache[index] = new String(tmp).intern();
        }
        return decodedCache[index];
    }
}
