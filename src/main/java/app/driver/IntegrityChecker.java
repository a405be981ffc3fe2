/*
 * Checks a file whose name comes from a no-argument method called on the given activity, reading
 * it only through methods looked up by reflection. Every class name, method name and the open mode
 * are produced at run time by decodeString from the static byte table, with keys also taken from
 * that table. verifyPackage seeks to a computed position, checks 8 bytes against a CRC32 constant,
 * reads an entry count and a start offset, then checks each entry's header, name checksum and
 * offset. Each outcome maps to its own int code, and any exception gives 789748.
 */
package app.driver;

import com.allatec.gojek.driver.common.activity.splash.SplashActivity;

import java.io.RandomAccessFile;
import java.util.zip.CRC32;

public final class IntegrityChecker {
    /**
     * Not final, yet the shown code only reads it: mask & 0xe5 is 59 & 229 = 33, the third key for
     * the method name used at 45 and 78.
     */
    private static int mask = 59;

    /**
     * Serves two roles: verifyPackage picks single bytes by index as decodeString keys, and
     * decodeString walks runs of it as per-character deltas.
     */
    private static final byte[] encodedBytes = {98, -24, -65, 80, -4, 26, -16, -46, 64, 11, -60, 41, 20,
            18, -5, 16, 3, -39, 39, 5, 7, 19, 5, -40, 40, 8, -2, 18, -5, 19, 2, -1, 0, -49, 58, 17, 4, 11, -10,
            14, 11, -65, 26, 49, 4, 11, -10, 24,
            1, -2, 14, -2, 18, -7, -9, 5, 11, -8, 1, 8, -25, 52, -4, 5, 18, -8, 1, 8, -12, 26, 12, 8,
            7, -8, 1, 8, -22, 42, 11, -3, 3, 12,
            -41, 60, 0, -10, 19, 3, 20, -31, 22, 7, 13, -5, 11, 3, -29, 49, -6, 6, -16, 22, 24, -7};

    // Opens the file named by the activity, checks the trailing record and walks the entries it points to.
    // Every failure after opening closes the file and yields 789748.
    public static int verifyPackage(SplashActivity splashActivity) {
        // Declared outside both try blocks so the second block can close the file on every exit
        // path.
        RandomAccessFile file;
        try {
            String fileName;
            try {
                Class<?> cls = Class.forName(decodeString(encodedBytes[32], encodedBytes[48], encodedBytes[83]));
                byte b = encodedBytes[99];
                fileName = (String) cls.getMethod(decodeString(b, b, encodedBytes[32])).invoke(splashActivity);
            } catch (Throwable throwable) {
                // Reflective calls wrap failures in InvocationTargetException, so the cause is
                // rethrown; if there is no cause, throwing null raises NullPointerException, which
                // the outer catch still turns into 789748.
                throw throwable.getCause();
            }
            byte b2 = encodedBytes[35];
            // The second key is b2 with bits 1 and 2 set, so it differs from b2 unless those bits
            // are already set.
            String fileMode = decodeString(b2, (byte) (b2 | 6), (short) 30);
            file = new RandomAccessFile(fileName, fileMode);
        } catch (Throwable throwable) {
            // Nothing is open yet, so there is nothing to close.
            return 789748;
        }

        try {
            // The Long returned by the first reflective call on the file, minus 22, becomes the
            // position passed to the next call.
            long offset = (Long) Class.forName(decodeString((byte) -encodedBytes[54], encodedBytes[32],
                            (byte) (encodedBytes[32] | 0x53)))
                    .getMethod(decodeString(encodedBytes[9], encodedBytes[13], (byte) (encodedBytes[18] - 1)))
                    .invoke(file) - 22L;
            Class.forName(decodeString((byte) -encodedBytes[54], encodedBytes[32], (byte) (encodedBytes[32] | 0x53)))
                    .getMethod(decodeString(encodedBytes[13], encodedBytes[12], (byte) (mask & 0xe5)), long.class)
                    .invoke(file, offset);

            CRC32 crc32 = new CRC32();
            // This one 8-byte buffer is reused for the trailing record and every entry header, so
            // each checksum always covers exactly 8 bytes.
            byte[] buffer = new byte[8];
            Class.forName(decodeString((byte) -encodedBytes[54], encodedBytes[32], (byte) (encodedBytes[32] | 0x53)))
                    .getMethod(decodeString(encodedBytes[35], (byte) (encodedBytes[35] - 2),
                            (byte) ((byte) (encodedBytes[35] - 2) << 1)), byte[].class)
                    .invoke(file, buffer);
            crc32.update(buffer);
            if (crc32.getValue() != 2844092735L) {
                try {
                    file.close();
                    return 789757;
                } catch (Throwable th) {
                    return 789748;
                }
            }

            // The short's bytes are swapped before widening to int: 0x0100 becomes 1. A negative
            // result means the loop at 82 never runs.
            int remaining = Short.reverseBytes((Short) Class.forName(decodeString((byte) -encodedBytes[54],
                            encodedBytes[32], (byte) (encodedBytes[32] | 0x53)))
                    .getMethod(decodeString(encodedBytes[35], (byte) (encodedBytes[35] - 2), encodedBytes[90]))
                    .invoke(file));
            Class.forName(decodeString((byte) -encodedBytes[54], encodedBytes[32], (byte) (encodedBytes[32] | 0x53)))
                    .getMethod(decodeString(encodedBytes[13], (byte) (encodedBytes[13] - 3), encodedBytes[25]),
                            int.class)
                    .invoke(file, 6);

            // The swapped int widens to long, so a negative value stays negative when passed as
            // the new position.
            long dataOffset = Integer.reverseBytes((Integer) Class.forName(decodeString((byte) -encodedBytes[54],
                            encodedBytes[32], (byte) (encodedBytes[32] | 0x53)))
                    .getMethod(decodeString(encodedBytes[35], encodedBytes[35], encodedBytes[39]))
                    .invoke(file));
            Class.forName(decodeString((byte) -encodedBytes[54], encodedBytes[32], (byte) (encodedBytes[32] | 0x53)))
                    .getMethod(decodeString(encodedBytes[13], encodedBytes[12], (byte) (mask & 0xe5)), long.class)
                    .invoke(file, dataOffset);

            // -1 marks that no entry has been accepted yet, so the first pass takes the branch at
            // 127.
            int previousOffset = -1;
            while (remaining-- > 0) {
                Class.forName(decodeString((byte) -encodedBytes[54], encodedBytes[32],
                                (byte) (encodedBytes[32] | 0x53)))
                        .getMethod(decodeString(encodedBytes[35], (byte) (encodedBytes[35] - 2),
                                (byte) ((byte) (encodedBytes[35] - 2) << 1)), byte[].class)
                        .invoke(file, buffer);
                // Reset so each entry's checksum starts from its own header, not from earlier
                // entries.
                crc32.reset();
                crc32.update(buffer);
                if (crc32.getValue() != 1388741895L) {
                    try {
                        file.close();
                        return 789758;
                    } catch (Throwable th) {
                        return 789748;
                    }
                }

                Class.forName(decodeString((byte) -encodedBytes[54], encodedBytes[32],
                                (byte) (encodedBytes[32] | 0x53)))
                        .getMethod(decodeString(encodedBytes[13], (byte) (encodedBytes[13] - 3), encodedBytes[25]),
                                int.class)
                        .invoke(file, 20);
                // A negative swapped length throws NegativeArraySizeException, caught at the outer
                // catch and reported as 789748.
                byte[] entryName = new byte[Short.reverseBytes((Short) Class.forName(decodeString(
                                (byte) -encodedBytes[54], encodedBytes[32], (byte) (encodedBytes[32] | 0x53)))
                        .getMethod(decodeString(encodedBytes[35], (byte) (encodedBytes[35] - 2), encodedBytes[90]))
                        .invoke(file))];
                Class.forName(decodeString((byte) -encodedBytes[54], encodedBytes[32],
                                (byte) (encodedBytes[32] | 0x53)))
                        .getMethod(decodeString(encodedBytes[13], (byte) (encodedBytes[13] - 3), encodedBytes[25]),
                                int.class)
                        .invoke(file, 12);
                int entryOffset = Integer.reverseBytes((Integer) Class.forName(decodeString((byte) -encodedBytes[54],
                                encodedBytes[32], (byte) (encodedBytes[32] | 0x53)))
                        .getMethod(decodeString(encodedBytes[35], encodedBytes[35], encodedBytes[39]))
                        .invoke(file));

                Class.forName(decodeString((byte) -encodedBytes[54], encodedBytes[32],
                                (byte) (encodedBytes[32] | 0x53)))
                        .getMethod(decodeString(encodedBytes[35], (byte) (encodedBytes[35] - 2),
                                (byte) ((byte) (encodedBytes[35] - 2) << 1)), byte[].class)
                        .invoke(file, entryName);
                // The checksum is not reset here: it covers the header bytes followed by the name.
                crc32.update(entryName);
                // This checksum covers the 8 header bytes and then the name, unlike the
                // header-only check at 90.
                long updatedValue = crc32.getValue();

                if (previousOffset < 0) {
                    if (updatedValue != 3286905046L) {
                        try {
                            file.close();
                            return 789759;
                        } catch (Throwable th) {
                            return 789748;
                        }
                    }
                    // Only set here, so every later entry is compared with the first entry's
                    // offset.
                    previousOffset = entryOffset;
                } else if (updatedValue == 2305745111L || updatedValue == 4254087999L
                        || updatedValue == 3845907709L) {
                    if (entryOffset < previousOffset) {
                        try {
                            file.close();
                            return 789753;
                        } catch (Throwable th) {
                            return 789748;
                        }
                    }
                } else if (entryOffset < 0) {
                    try {
                        file.close();
                        return 789754;
                    } catch (Throwable th) {
                        return 789748;
                    }
                } else if (entryOffset > previousOffset) {
                    try {
                        file.close();
                        return 789755;
                    } catch (Throwable th) {
                        return 789748;
                    }
                }
            }

            // Reached when every entry passes, including when the count is zero or negative.
            try {
                file.close();
                return 789756;
            } catch (Throwable th) {
                return 789748;
            }
        } catch (Throwable throwable) {
            // A failing close is ignored here; the method still returns 789748 at 176.
            try {
                file.close();
            } catch (Throwable ignored) {
            }
        }
        return 789748;
    }

    // Builds a string whose first char is key1 + 97 and whose length is 24 - key2; each further char adds
    // the next table byte (starting at 87 - key3) minus 5 to the previous one.
    private static String decodeString(short key1, short key2, short key3) {
        // Example: key1 = 0, key2 = 21, key3 = 80 gives a first char of 97, a length of 3, and
        // deltas read from index 7 onward.
        int key1Decoded = key1 + 97;
        int key2Decoded = 24 - key2;
        byte[] lookupTable = encodedBytes;
        int index = 0;
        int key3Decoded = 87 - key3;
        // key2 above 24 makes a negative length and throws NegativeArraySizeException; key2 equal
        // to 24 makes an empty array, so the store at 191 throws.
        byte[] target = new byte[key2Decoded];
        int targetLengthMinusOne = key2Decoded - 1;

        while (true) {
            target[index] = (byte) key1Decoded;
            if (index == targetLengthMinusOne) {
                break;
            }
            index++;
            // With the previous value 97 and a table byte of 6, the next value is 97 + 6 - 5 = 98.
            // The cast at 191 keeps only the low 8 bits.
            key1Decoded = key1Decoded + lookupTable[key3Decoded++] - 5;
        }

        // This constructor sets each char's high byte to 0, so a negative byte becomes a char in
        // 0x80 to 0xFF.
        String decodedStr = new String(target, 0);
        // Interning returns the shared instance for equal strings, so repeated decodes of the same
        // keys yield the same object.
        return decodedStr.intern();
    }
}
