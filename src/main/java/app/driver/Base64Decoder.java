package app.driver;

final class Base64Decoder {
    private static char[] alphabet = new char[64];
    private static byte[] decodeTable;
    static {
        int idx = 0;
        for (char ch = 'A'; ch <= 'Z'; ch++) {
            alphabet[idx++] = ch;
        }
        for (char ch = 'a'; ch <= 'z'; ch++) {
            alphabet[idx++] = ch;
        }
        for (char ch = '0'; ch <= '9'; ch++) {
            alphabet[idx++] = ch;
        }
        alphabet[idx++] = '+';
        alphabet[idx++] = '/';
        // The table is indexed by char code 0-127, and -1 marks characters outside the alphabet.
        decodeTable = new byte[128];
        for (int i = 0; i < decodeTable.length; i++) {
            decodeTable[i] = (byte) -1;
        }
        for (int i = 0; i < 64; i++) {
            decodeTable[alphabet[i]] = (byte) i;
        }
    }

    public static byte[] decode(String base64Data) {
        char[] data = new char[base64Data.length()];
        int idx = 0;
        for (int i = 0; i < base64Data.length(); i++) {
            // Newlines, carriage returns, tabs and spaces are skipped here. Unfilled slots stay '\0',
            // and trim() removes them.
            if (base64Data.charAt(i) != '\n' && base64Data.charAt(i) != ' '
                    && base64Data.charAt(i) != '\r' && base64Data.charAt(i) != '\t') {
                data[idx++] = base64Data.charAt(i);
            }
        }
        return decodeChars(new String(data).trim().toCharArray());
    }

    private static byte[] decodeChars(char[] data) {

        // Make sure the input has the correct length.
        int len = data.length;
        // This check runs before padding is stripped, so "TWE=" passes but "TWE" is rejected.
        if (len % 4 != 0) {
            throw new IllegalArgumentException("Length of Base64 encoded input string is not a multiple of 4.");
        }

        // Remove any "=" pad items at the end.
        while (len > 0 && data[len - 1] == '=') {
            --len;
        }

        // Allocate the output array of 3 output bytes for every 4 input characters.
        int len34 = len * 3 / 4;
        byte[] out = new byte[len34];
        int shift = 0;

        int index = 0;

        // Each group of four input characters produces up to three output bytes.
        while (index < len) {
            // Missing trailing characters are treated as 'A'.
            char ch1 = data[index++];
            char ch2 = data[index++];
            char ch3 = index < len ? data[index++] : 'A';
            char ch4 = index < len ? data[index++] : 'A';
            // This keeps every index inside the 128-entry table.
            if (ch1 > 0x7F || ch2 > 0x7F || ch3 > 0x7F || ch4 > 0x7F) {
                throw new IllegalArgumentException("Illegal character in Base64 encoded data.");
            }

            // Convert to a 6-bit integer.
            byte t1 = decodeTable[ch1];
            byte t2 = decodeTable[ch2];
            byte t3 = decodeTable[ch3];
            byte t4 = decodeTable[ch4];
            // This also rejects '=' before the end, such as the second character of "A===".
            if (t1 < 0 || t2 < 0 || t3 < 0 || t4 < 0) {
                throw new IllegalArgumentException("Illegal character in Base64 encoded data.");
            }

            // The first output byte is made up of all 6 bits of the first input
            // byte, followed by the 2 most significant bits of the second byte.
            byte o1 = (byte) (t1 << 2 | t2 >>> 4);

            // The second output byte is made up of the last 4 bits of the
            // second input byte, followed by the 4 most significant bits of
            // the third input byte.
            byte o2 = (byte) ((t2 & 0xf) << 4 | t3 >>> 2);

            // The third output byte is made up of the last 2 bits of the 3rd
            // input byte, followed by all 6 bits of the 4th input byte.
            byte o3 = (byte) ((t3 & 3) << 6 | t4);

            // Write out the bytes that fit in the output length.
            out[shift++] = o1;
            // The last group may yield only one or two bytes, and len34 stops the writes there.
            if (shift < len34) {
                out[shift++] = o2;
            }
            if (shift < len34) {
                out[shift++] = o3;
            }
        }
        return out;
    }
}
