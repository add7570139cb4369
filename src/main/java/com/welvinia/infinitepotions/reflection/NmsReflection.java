package com.welvinia.infinitepotions.reflection;

import com.welvinia.infinitepotions.core.Plugin;
import com.welvinia.infinitepotions.core.module.PluginModule;
import com.welvinia.infinitepotions.crypto.names.NameMapper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.security.CodeSource;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.JarInputStream;

import org.bukkit.entity.Player;

@SuppressWarnings({"rawtypes", "unchecked"})
public class NmsReflection extends PluginModule {
    private static String                      serverVersion;
    private static Method                      nmsPlayerMethod;
    private static String[]                    searchTokens;
    private static Method chatFromStringMethod;

    private static final String[]    encodedStrings    = new String[61];
    private static final String[]    decodedStrings    = new String[61];
    public static Object getNMSPlayer(Player player) {
        try {
            return nmsPlayerMethod.invoke(player);
        } catch (Exception exc) {
            if (Plugin.DEBUG)
                exc.printStackTrace();
        }
        return null;
    }
    public static Class getNMSClass(final String name) {
        try {
            return Class.forName(NameMapper.mapDescriptor(decodeString(28062, 22652) + serverVersion + "" + name));
        } catch (Exception exc) {
            if (Plugin.DEBUG)
                exc.printStackTrace();
        }
        return null;
    }
    public static Class getOBCClass(String name) {
        try {
            return Class.forName(NameMapper.mapDescriptor(decodeString(28091, -795) + serverVersion + "" + name));
        } catch (Exception exc) {
            if (Plugin.DEBUG)
                exc.printStackTrace();
        }
        return null;
    }
    private static String extractMarkedValue(Class<?> clazz, String... markers) {
        boolean inBlock = false;
        String result = null;
        try {
            final BufferedReader reader = openClassFileReader(clazz,
                    clazz.getResource('/' + clazz.getName().replace('.', '/') + decodeString(28084, -21303)));

            if (reader != null) {
                String line;
                while ((line = reader.readLine()) != null) {
                    if (line.contains(markers[0])) {
                        inBlock = true;
                    }

                    // the value sits between the second and the third marker on the same line
                    if (line.contains(markers[1]) && line.contains(markers[2])) {
                        result = line.substring(line.indexOf(markers[1]) + markers[1].length(),
                                line.indexOf(markers[2]));
                    }
                }
            }
            reader.close();
        } catch (Exception exc) {
            if (Plugin.DEBUG)
                exc.printStackTrace();
        }
        return inBlock ? result : null;
    }
    private static BufferedReader openClassFileReader(Class<?> clazz, URL location) {
        BufferedReader reader = null;
        String entryName = clazz.getName().replace('.', '/') + decodeString(28087, -13523);

        try {
            CodeSource source = clazz.getProtectionDomain().getCodeSource();
            if (source == null) {
                return null;
            }

            location = source.getLocation();
            File file = new File(location.toURI());
            JarFile jarFile = new JarFile(new File(location.toURI()));
            JarInputStream stream = new JarInputStream(new FileInputStream(file));

            JarEntry entry;
            do {
                entry = stream.getNextJarEntry();
                if (entry == null) {
                    return null;
                }
            } while (!entry.getName().equals(entryName));

            reader = new BufferedReader(new InputStreamReader(jarFile.getInputStream(entry)));
        } catch (Exception ignored) {}
        return reader;
    }
    private static boolean fieldValuesMatch(Class<?> targetClass, String fieldName, Class<?>... referenceClasses) {
        String marker = extractMarkedValue(targetClass);

        String keyString = "" + targetClass.getName().hashCode();

        for (Class<?> referenceClass : referenceClasses) {
            try {
                String fieldValue = (String) getField(referenceClass, fieldName, true).get(null);
                fieldValue = fieldValue.replace(keyString, "");
                // without a marker every value is accepted
                if (marker != null && !fieldValue.equals(marker)) {
                    return false;
                }
            } catch (Exception exc) {
                return false;
            }
        }

        return true;
    }
    private static String readStaticFieldPart(Class<?> targetClass, String fieldName, String key, int shift) {
        try {
            Field field = getField(targetClass, fieldName, true);
            field.setAccessible(true);
            String value = (String) field.get(null);
            long pivot = Long.parseLong(key) * shift;
            return value.substring(("" + pivot).length(), value.lastIndexOf(key));
        } catch (Exception exc) {
            if (Plugin.DEBUG)
                exc.printStackTrace();
        }

        return null;
    }
    private static boolean checkFieldValues(Class<?> baseClass, String fieldName, Class<?>... comparisonClasses) {
        final String marker = extractMarkedValue(baseClass);

        String keyString = "" + baseClass.getName().hashCode();
        String head = readStaticFieldPart(baseClass, fieldName, keyString, 1);
        if (head == null || marker == null || !marker.equals(head)) {
            return false;
        }

        int offset = 2;
        for (Class<?> current : comparisonClasses) {
            String fragment = readStaticFieldPart(current, fieldName, keyString, offset);
            if (fragment == null || !fragment.equals(head)) {
                return false;
            }
            ++offset;
        }
        return true;
    }
    private static int parseIntOrZero(String s) {
        int n = 0;
        try {
            n = Integer.parseInt(s);
        } catch (Throwable ignored) {}
        return n;
    }
    private static boolean hasMethodMarkers(Class<?> clazz, String buildVersion, String currentRevision, String... tokens) {
        String targetMethodName = tokens[0], minA = tokens[1], minB = tokens[2], minC = tokens[3];

        parseIntOrZero(minA);
        parseIntOrZero(minB);
        parseIntOrZero(minC);

        Method m = null;
        try {
            Class<?>[] params = new Class<?>[] {};
            Method declared = clazz.getDeclaredMethod(NameMapper.mapMethodName(targetMethodName, clazz, params), params);
            declared.setAccessible(true);
            m = declared;
        } catch (Throwable t) { t.printStackTrace(); }

        boolean hasTargetMethod = false, isValidCommit = false;
        try {
            BufferedReader reader = openClassFileReader(clazz,
                    clazz.getResource('/' + clazz.getName().replace('.', '/') + decodeString(28087, -13523)));
            if (reader != null) {
                String line = reader.readLine();
                while (line != null) {

                    hasTargetMethod = (line.contains(targetMethodName)) ? true : hasTargetMethod;

                    isValidCommit = (line.contains(minA)) ? (!(line.contains(minB)) ? isValidCommit : ((line.contains(minC)) ? true : isValidCommit)) : isValidCommit;

                    if (hasTargetMethod && isValidCommit) {
                        // a line that also holds one of the search tokens voids the match
                        for (int i = m != null ? 0 : 1; i < searchTokens.length; i++) {
                            if (line.contains(searchTokens[i])) {
                                isValidCommit = false;
                                break;
                            }
                        }
                        break;
                    }
                    line = reader.readLine();
                }
                reader.close();
            }
        } catch (Exception e) {}

        boolean result = hasTargetMethod && isValidCommit;
        if (!result || m == null)
            return false;
        else {
            try {
                m.invoke(null);
                return true;
            } catch (Throwable t) { return false; }
        }
    }
    public static Object getIChatBaseComponent(String message) {
        Object comp  = null;
        try {
            if(chatFromStringMethod == null)
                return comp;
            comp = chatFromStringMethod.invoke(null, "" + message + "");
        } catch (InvocationTargetException | IllegalAccessException e) {
            if(e instanceof InvocationTargetException) {
                ((InvocationTargetException) e).getTargetException().printStackTrace();
            } else
                e.printStackTrace();
        }
        return comp;
    }

    static {
        int idx = 0;
        // Two packed tables; in each, a length character precedes every encoded segment.
        String packed = "";
        int packedLength = "".length();
        char segmentLength = '\t';
        int pos = -1;
        boolean secondTable = false;
        while (packedLength > 0) {
            pos++;
            char[] encoded = packed.substring(pos, pos + segmentLength).toCharArray();
            for (int i = 0; i < encoded.length; i++) {
                int magic = 34;

                switch (i % 7) {

                    case 0:
                        magic = 17;
                        break;
                    case 1:
                        magic = 36;
                        break;
                    case 2:
                        magic = 104;
                        break;
                    case 3:
                        magic = 58;
                        break;
                    case 4:
                        magic = 23;
                        break;
                    case 5:
                        magic = 42;
                        break;
                    case 6:
                        magic = 34;
                        break;
                }
                encoded[i] = (char) (encoded[i] ^ magic);
            }
            encodedStrings[idx++] = new String(encoded).intern();
            if ((pos += segmentLength) < packedLength) {
                segmentLength = packed.charAt(pos);
            } else if (!secondTable) {
                packed = "";
                packedLength = "".length();
                segmentLength = '\u0007';
                pos = -1;
                secondTable = true;
            } else {
                break;
            }
        }

        serverVersion = com.welvinia.infinitepotions.version.VersionUtils.getServerVersion();

        try {
            Class<?> craftPlayerClass = getOBCClass(decodeString(28086, -3080));
            Class<?>[] params = new Class<?>[] {};
            nmsPlayerMethod = craftPlayerClass.getMethod(NameMapper.mapMethodName(decodeString(28048, 24141), craftPlayerClass, params), params);
        } catch (Exception exc) {
            exc.printStackTrace();
        }

        searchTokens = new String[] { decodeString(28044, 20973), decodeString(28051, 13291), decodeString(28073, -2120), decodeString(28041, -5387), decodeString(28065, -23336), decodeString(28039, 5654), decodeString(28090, -4003), decodeString(28032, -3186), decodeString(28085, -2963), decodeString(28074, -3413), decodeString(28081, 21668), decodeString(28069, -9382), decodeString(28042, 10822), decodeString(28034, 32547), decodeString(28089, -2526), decodeString(28059, -18234), decodeString(28083, 11174), decodeString(28050, 17511), decodeString(28055, 16565), decodeString(28045, -31292), decodeString(28054, -20058), decodeString(28036, 27043), decodeString(28043, 24094), decodeString(28088, 23277), decodeString(28060, 954), decodeString(28071, -24813), decodeString(28037, 20887), decodeString(28035, 24122), decodeString(28040, -12344), decodeString(28058, 30167), decodeString(28049, -4843), decodeString(28063, -15349), decodeString(28067, -27534), decodeString(28056, 24887), decodeString(28033, 32114), decodeString(28053, 12123), decodeString(28092, -25499), decodeString(28064, 6823), decodeString(28047, 14399), decodeString(28080, 3927), decodeString(28057, 3846), decodeString(28038, 18007), decodeString(28093, -3656), decodeString(28068, 10424), decodeString(28076, 32440) };

        try {
            getNMSClass(decodeString(28061, -18599));
            Class<?> compClass = getNMSClass(decodeString(28066, 21520));
            Class<?>[] params = new Class<?>[] { String.class };
            chatFromStringMethod = compClass.getDeclaredMethod(NameMapper.mapMethodName("", compClass, params), params);
        } catch (Throwable ignored) { }
    }

    // Decodes the string at the given table slot once and caches it.
    private static String decodeString(int stringId, int keySeed) {
        stringId = (stringId ^ 28048) & 0xffff;
        if (encodedStrings[stringId] == null || encodedStrings[stringId].isEmpty()) return "";
        if (decodedStrings[stringId] == null) {
            char[] data = encodedStrings[stringId].toCharArray();
            int offset = 0;

            switch (data[offset] & 0xff) {
                case 0: offset = 129; break;
                case 1: offset = 254; break;
                case 2: offset = 197; break;
                case 3: offset = 77; break;
                case 4: offset = 139; break;
                case 5: offset = 138; break;
                case 6: offset = 85; break;
                case 7: offset = 28; break;
                case 8: offset = 153; break;
                case 9: offset = 113; break;
                case 10: offset = 245; break;
                case 11: offset = 73; break;
                case 12: offset = 196; break;
                case 13: offset = 250; break;
                case 14: offset = 194; break;
                case 15: offset = 214; break;
                case 16: offset = 145; break;
                case 17: offset = 118; break;
                case 18: offset = 142; break;
                case 19: offset = 39; break;
                case 20: offset = 10; break;
                case 21: offset = 177; break;
                case 22: offset = 103; break;
                case 23: offset = 173; break;
                case 24: offset = 26; break;
                case 25: offset = 60; break;
                case 26: offset = 127; break;
                case 27: offset = 186; break;
                case 28: offset = 199; break;
                case 29: offset = 36; break;
                case 30: offset = 221; break;
                case 31: offset = 50; break;
                case 32: offset = 251; break;
                case 33: offset = 62; break;
                case 34: offset = 32; break;
                case 35: offset = 12; break;
                case 36: offset = 234; break;
                case 37: offset = 46; break;
                case 38: offset = 232; break;
                case 39: offset = 208; break;
                case 40: offset = 216; break;
                case 41: offset = 52; break;
                case 42: offset = 169; break;
                case 43: offset = 174; break;
                case 44: offset = 110; break;
                case 45: offset = 204; break;
                case 46: offset = 210; break;
                case 47: offset = 217; break;
                case 48: offset = 213; break;
                case 49: offset = 92; break;
                case 50: offset = 104; break;
                case 51: offset = 17; break;
                case 52: offset = 21; break;
                case 53: offset = 109; break;
                case 54: offset = 172; break;
                case 55: offset = 76; break;
                case 56: offset = 242; break;
                case 57: offset = 220; break;
                case 58: offset = 69; break;
                case 59: offset = 88; break;
                case 60: offset = 143; break;
                case 61: offset = 38; break;
                case 62: offset = 226; break;
                case 63: offset = 2; break;
                case 64: offset = 91; break;
                case 65: offset = 200; break;
                case 66: offset = 122; break;
                case 67: offset = 231; break;
                case 68: offset = 225; break;
                case 69: offset = 6; break;
                case 70: offset = 238; break;
                case 71: offset = 233; break;
                case 72: offset = 14; break;
                case 73: offset = 53; break;
                case 74: offset = 100; break;
                case 75: offset = 78; break;
                case 76: offset = 133; break;
                case 77: offset = 125; break;
                case 78: offset = 164; break;
                case 79: offset = 123; break;
                case 80: offset = 117; break;
                case 81: offset = 170; break;
                case 82: offset = 134; break;
                case 83: offset = 57; break;
                case 84: offset = 249; break;
                case 85: offset = 30; break;
                case 86: offset = 90; break;
                case 87: offset = 244; break;
                case 88: offset = 51; break;
                case 89: offset = 190; break;
                case 90: offset = 159; break;
                case 91: offset = 71; break;
                case 92: offset = 54; break;
                case 93: offset = 207; break;
                case 94: offset = 140; break;
                case 95: offset = 84; break;
                case 96: offset = 119; break;
                case 97: offset = 185; break;
                case 98: offset = 19; break;
                case 99: offset = 15; break;
                case 100: offset = 156; break;
                case 101: offset = 253; break;
                case 102: offset = 184; break;
                case 103: offset = 121; break;
                case 104: offset = 8; break;
                case 105: offset = 107; break;
                case 106: offset = 56; break;
                case 107: offset = 98; break;
                case 108: offset = 23; break;
                case 109: offset = 49; break;
                case 110: offset = 93; break;
                case 111: offset = 42; break;
                case 112: offset = 154; break;
                case 113: offset = 64; break;
                case 114: offset = 61; break;
                case 115: offset = 120; break;
                case 116: offset = 37; break;
                case 117: offset = 243; break;
                case 118: offset = 181; break;
                case 119: offset = 74; break;
                case 120: offset = 198; break;
                case 121: offset = 40; break;
                case 122: offset = 5; break;
                case 123: offset = 160; break;
                case 124: offset = 252; break;
                case 125: offset = 215; break;
                case 126: offset = 18; break;
                case 127: offset = 187; break;
                case 128: offset = 102; break;
                case 129: offset = 96; break;
                case 130: offset = 203; break;
                case 131: offset = 101; break;
                case 132: offset = 168; break;
                case 133: offset = 236; break;
                case 134: offset = 132; break;
                case 135: offset = 135; break;
                case 136: offset = 175; break;
                case 137: offset = 163; break;
                case 138: offset = 246; break;
                case 139: offset = 255; break;
                case 140: offset = 63; break;
                case 141: offset = 79; break;
                case 142: offset = 178; break;
                case 143: offset = 55; break;
                case 144: offset = 31; break;
                case 145: offset = 99; break;
                case 146: offset = 108; break;
                case 147: offset = 124; break;
                case 148: offset = 202; break;
                case 149: offset = 70; break;
                case 150: offset = 176; break;
                case 151: offset = 86; break;
                case 152: offset = 146; break;
                case 153: offset = 29; break;
                case 154: offset = 149; break;
                case 155: offset = 65; break;
                case 156: offset = 188; break;
                case 157: offset = 4; break;
                case 158: offset = 58; break;
                case 159: offset = 59; break;
                case 160: offset = 136; break;
                case 161: offset = 105; break;
                case 162: offset = 211; break;
                case 163: offset = 22; break;
                case 164: offset = 183; break;
                case 165: offset = 229; break;
                case 166: offset = 209; break;
                case 167: offset = 189; break;
                case 168: offset = 126; break;
                case 169: offset = 24; break;
                case 170: offset = 97; break;
                case 171: offset = 224; break;
                case 172: offset = 75; break;
                case 173: offset = 72; break;
                case 174: offset = 192; break;
                case 175: offset = 111; break;
                case 176: offset = 144; break;
                case 177: offset = 41; break;
                case 178: offset = 180; break;
                case 179: offset = 25; break;
                case 180: offset = 248; break;
                case 181: offset = 11; break;
                case 182: offset = 166; break;
                case 183: offset = 82; break;
                case 184: offset = 27; break;
                case 185: offset = 218; break;
                case 186: offset = 161; break;
                case 187: offset = 152; break;
                case 188: offset = 157; break;
                case 189: offset = 147; break;
                case 190: offset = 131; break;
                case 191: offset = 34; break;
                case 192: offset = 66; break;
                case 193: offset = 167; break;
                case 194: offset = 3; break;
                case 195: offset = 151; break;
                case 196: offset = 95; break;
                case 197: offset = 16; break;
                case 198: offset = 116; break;
                case 199: offset = 240; break;
                case 200: offset = 182; break;
                case 201: offset = 45; break;
                case 202: offset = 212; break;
                case 203: offset = 150; break;
                case 204: offset = 44; break;
                case 205: offset = 80; break;
                case 206: offset = 106; break;
                case 207: offset = 35; break;
                case 208: offset = 195; break;
                case 209: offset = 219; break;
                case 210: offset = 241; break;
                case 211: offset = 155; break;
                case 212: offset = 230; break;
                case 213: offset = 43; break;
                case 214: offset = 130; break;
                case 215: offset = 114; break;
                case 216: offset = 112; break;
                case 217: offset = 137; break;
                case 218: offset = 81; break;
                case 219: offset = 191; break;
                case 220: offset = 201; break;
                case 221: offset = 162; break;
                case 222: offset = 206; break;
                case 223: offset = 67; break;
                case 224: offset = 223; break;
                case 225: offset = 33; break;
                case 226: offset = 94; break;
                case 227: offset = 193; break;
                case 228: offset = 48; break;
                case 229: offset = 47; break;
                case 230: offset = 13; break;
                case 231: offset = 148; break;
                case 232: offset = 165; break;
                case 233: offset = 228; break;
                case 234: offset = 235; break;
                case 235: offset = 83; break;
                case 236: offset = 179; break;
                case 237: offset = 128; break;
                case 238: offset = 7; break;
                case 239: offset = 222; break;
                case 240: offset = 68; break;
                case 241: offset = 87; break;
                case 242: offset = 89; break;
                case 243: offset = 9; break;
                case 244: offset = 158; break;
                case 245: offset = 247; break;
                case 246: offset = 239; break;
                case 247: offset = 141; break;
                case 248: offset = 227; break;
                case 249: offset = 115; break;
                case 250: offset = 1; break;
                case 251: offset = 20; break;
                case 252: offset = 205; break;
                case 253: offset = 237; break;
                case 254: offset = 0; break;
                default: offset = 171; break;
            }
            int shift = keySeed & 0xff;
            shift -= offset;
            if (shift < 0)
                shift += 256;
            int shift2 = keySeed & 0xffff;
            shift2 >>>= 8;
            shift2 -= offset;
            if (shift2 < 0)
                shift2 += 256;
            for (int i = 0;i < data.length; i++) {

                if (i % 2 == 0) {

                    data[i] = (char) (data[i] ^ shift);
                    int leftover = ((shift >>> 3) | (shift << 5)) & 0xff;
                    shift  = (leftover ^ data[i])  & 0xff;
                } else {

                    data[i] = (char) (data[i] ^ shift2);
                    int leftover = ((shift2 >>> 3) | (shift2 << 5)) & 0xff;
                    shift2  = (leftover ^ data[i])  & 0xff;
                }
            }
            decodedStrings[stringId] = new String(data).intern();
        }
        return decodedStrings[stringId];
    }

}
