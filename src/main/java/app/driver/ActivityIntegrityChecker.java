/*
 * Checks a SplashActivity against four fixed int values through a chain of reflective calls whose
 * class, method and field names are all rebuilt at run time by decodeString from the byte table.
 * verify supplies the expected values and verifyActivity does the work: it invokes two no-argument
 * methods on the activity, then calls a (String, int) method on the first result with the second
 * result and 64, then reads an array field from what that returns. For each array entry, bytes
 * taken from the entry are run through a helper object's method. The first entry whose result,
 * read as big-endian ints, equals the expected buffer yields the success code.
 */
package app.driver;

import com.allatec.gojek.driver.common.activity.splash.SplashActivity;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.IntBuffer;

public final class ActivityIntegrityChecker {
    /**
     * Supplies the step values that decodeString walks; callers also take seeds, lengths and
     * offsets from it, so changing one byte can alter several decoded names at once.
     */
    private static final byte[] encodedTable = {30, -14, -116, 1, -8, -1, -1, -17, -4, -16, 7, -17, 0, 3, 2, 51, -56, -15, -2,
            -9, 12, -12, -9, 67, -69, 0, 60, -37, -20, -5, -11, 7, -9, -1, 25, -40, 5, -12, -1, -18, 33, -20, -5, -11,
            7, -9, -1, 25, -40, 5, -12, 2, 42, -58, 2, 12, 33, -52, -3, 14, -27, -16, 7, -17, 0, 3, 2, 51, -56, -15, -2,
            -9, 12, -12, -9, 67, -69, 0, 60, -40, -25, -1, -10, 10, -22, -4, 0, 10, -1, -18, 33, -20, -5, -11, 7, -9,
            -1, 20, -22, -15, 5, 6, -24, 18, 48, -72, 11, -1, -21, 0, 6, -14, -8, 72, -34, -27, -17, -3, 15, -9, -1, 30,
            -40, -1, -1, -17, -4, 6, 12, 7, -1, -10, 10, -22, -4, 0, 10, -17, -1, -18, 40, -40, -8, -4, 16, -16, 8, -5,
            -1, -18, 33, -20, -5, -11, 7, -9, -1, 21, -23, -16, 10, -9, -1, -16, -16, 7, -17, 0, 3, 2, 51, -56, -15, -2,
            -9, 12, -12, -9, 67, -24, -47, -2, -9, 12, -22, 1, -16, 7, -17, 0, 3, 2, 51, -56, -15, -2, -9, 12, -12, -9,
            67, -69, 0, 60, -37, -20, -5, -11, 7, -9, -1, 21, -23, -16, 10, -9, -1, -16};
    /**
     * Masked with different constants to give decode lengths and offsets; being non-final static
     * state, any write to it would change every later decode.
     */
    private static int keyMask = 239;

    public static int verify(SplashActivity activity) {
        // After the four puts the position is 4, which is why verifyActivity rewinds the buffer
        // before comparing.
        IntBuffer expected = IntBuffer.allocate(4)
                .put(69276854)
                .put(2135203869)
                .put(-1566772747)
                .put(-287713438);
        return verifyActivity(activity, expected);
    }

    // Each character is the previous one minus the next table byte minus 3; the first is offset + 58.
    private static String decodeString(byte seed, short paramLength, int offset) {
        // The pointer is incremented before each read, so the first table byte used is at index
        // paramLength + 5; the first character needs no table byte.
        int outerPointer = paramLength + 4;
        // The output length is 33 - seed, so a seed above 33 makes the allocation throw; a seed of
        // 32 gives one character, offset + 58.
        byte[] decodedArray = new byte[33 - seed];
        int last = decodedArray.length - 1;
        int decodedChar = offset + 58;
        int innerPointer = 0;

        while (true) {
            decodedArray[innerPointer] = (byte) decodedChar;
            if (innerPointer == last) {
                break;
            }
            outerPointer++;
            innerPointer++;
            // For example, if the current value is 58 and the table byte is 5, the next value is
            // 58 - 5 - 3 = 50; values wrap when cast to byte.
            decodedChar = decodedChar - encodedTable[outerPointer] - 3;
        }
        // This String constructor puts each byte in the low 8 bits of a char with a zero high
        // byte, so every byte maps to a char from 0 to 255.
        return new String(decodedArray, 0).intern();
    }

    // Returns 789756 when an entry matches the expected values, 789757 when none does, 789758 on any failure.
    private static int verifyActivity(SplashActivity activity, IntBuffer expectedBuffer) {
        int error = 789758;
        int packageVerifiedResult = 789756;
        int noMatchResult = 789757;

        Object target;
        try {
            byte b = encodedTable[83];
            short s = (short) (b | 0x95);
            target = Class.forName(decodeString(b, s, (byte) (s >>> 2)))
                    .getMethod(decodeString(encodedTable[144], (short) (keyMask & 0x39f), (byte) (keyMask & 0x3d)),
                            null)
                    .invoke(activity, null);
        } catch (Throwable e) {
            // Rethrowing the cause unwraps an InvocationTargetException; a null cause makes throw
            // raise NullPointerException, so every failure still ends in the error code.
            try {
                throw e.getCause();
            } catch (Throwable e1) {
                return error;
            }
        }

        Object key;
        try {
            byte b = encodedTable[83];
            short s = (short) (b | 0x95);
            // The seed, length and offset are computed exactly as in the block above, so this
            // loads the same class.
            Class<?> clazz = Class.forName(decodeString(b, s, (byte) (s >>> 2)));
            byte nameSeed = (byte) (encodedTable[97] - 1);
            key = clazz.getMethod(decodeString(nameSeed, (short) (nameSeed | 0x40), (byte) (keyMask & 0x3d)), null)
                    .invoke(activity, null);
        } catch (Throwable e) {
            try {
                throw e.getCause();
            } catch (Throwable e1) {
                return error;
            }
        }

        Object lookupResult;
        try {
            Object[] param = new Object[2];
            // The boxed Integer is unboxed by invoke for the int parameter of the looked-up
            // method.
            param[1] = 64;
            param[0] = key;
            byte b = encodedTable[12];
            Class<?> clazz = Class.forName(decodeString(b, (short) (b | 0xb5), (byte) (keyMask & 0x37)));
            short s = encodedTable[40];
            // Invoked on target with key as the String argument, so a non-String key makes invoke
            // throw and return the error code.
            lookupResult = clazz.getMethod(decodeString((byte) (encodedTable[97] - 1), s, (byte) (s | 0xc)),
                    String.class, int.class).invoke(target, param);
        } catch (Throwable e) {
            try {
                throw e.getCause();
            } catch (Throwable e1) {
                return error;
            }
        }

        Object[] entries;
        int length;
        try {
            short s = (short) -encodedTable[8];
            entries = (Object[]) Class.forName(decodeString(encodedTable[13], s, (byte) (s | 0x23)))
                    .getField(decodeString((byte) -encodedTable[158], (short) 124, 57)).get(lookupResult);
            // A null field value throws here and returns the error code; an empty array skips the
            // loop and gives noMatchResult.
            length = entries.length;
        } catch (Throwable e) {
            return error;
        }

        for (int i = 0; i < length; i++) {
            Object entry = entries[i];
            String name;
            try {
                // decodeString depends only on its arguments, so every pass yields the same name.
                name = decodeString(encodedTable[0], (short) 122, (byte) (encodedTable[97] - 1));
            } catch (Throwable e) {
                return error;
            }

            Object helper;
            try {
                // Invoked with a null receiver, so the looked-up method must be static.
                helper = Class.forName(decodeString(encodedTable[101], (short) (keyMask & 0x170), encodedTable[104]))
                        .getMethod(decodeString((byte) -encodedTable[84], (short) (keyMask & 0x395),
                                (byte) (keyMask & 0x3d)), String.class)
                        .invoke(null, new Object[]{name});
            } catch (Throwable e) {
                try {
                    throw e.getCause();
                } catch (Throwable e1) {
                    return error;
                }
            }

            Object entryBytes;
            try {
                // The result is later passed as a byte[] argument, so it must be a byte array.
                entryBytes = Class.forName(decodeString(encodedTable[36], (short) -encodedTable[16],
                                (byte) (keyMask & 0x37)))
                        .getMethod(decodeString((byte) -encodedTable[84], (short) (keyMask & 0x3e),
                                (byte) -encodedTable[53]), null)
                        .invoke(entry, null);
            } catch (Throwable e) {
                try {
                    throw e.getCause();
                } catch (Throwable e1) {
                    return error;
                }
            }

            byte[] computed;
            try {
                computed = (byte[]) Class.forName(decodeString(encodedTable[101], (short) (keyMask & 0x170),
                                encodedTable[104]))
                        .getMethod(decodeString((byte) -encodedTable[60], encodedTable[5], encodedTable[52]),
                                byte[].class)
                        .invoke(helper, new Object[]{entryBytes});
            } catch (Throwable e) {
                try {
                    throw e.getCause();
                } catch (Throwable e1) {
                    return error;
                }
            }

            boolean equals;
            try {
                // Rewinding resets the position to 0 so all four ints take part on every pass;
                // equals requires the same remaining count, so computed must hold 16 to 19 bytes
                // to match.
                equals = ByteBuffer.wrap(computed).asIntBuffer().equals(((Buffer) expectedBuffer).rewind());
            } catch (Throwable e) {
                return error;
            }
            // The first match returns, so later entries are never checked.
            if (equals) {
                return packageVerifiedResult;
            }
        }

        return noMatchResult;
    }
}
