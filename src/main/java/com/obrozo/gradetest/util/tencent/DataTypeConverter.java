/*
 * Converts byte arrays to uppercase hexadecimal text for the signing code.
 */
package com.obrozo.gradetest.util.tencent;

public class DataTypeConverter
{

    private static char[] createBase64Alphabet()
    {
        char[] base64Alphabet = new char[64];
        char i;
        for (i = 0; i < 26; ++i)
            base64Alphabet[i] = (char)('A' + i);

        for (i = 26; i < 52; ++i)
            base64Alphabet[i] = (char)('a' + (i - 26));

        for (i = 52; i < 62; ++i)
            base64Alphabet[i] = (char)('0' + (i - 52));

        base64Alphabet[62] = '+';
        base64Alphabet[63] = '/';
        return base64Alphabet;
    }

    private static final char HEX_DIGITS[] = new char[]
            {
                    '0', '1', '2', '3',
                    '4', '5', '6', '7',
                    '8', '9', 'A', 'B',
                    'C', 'D', 'E', 'F'
            };

    static
    {
        createBase64Alphabet();
    }

    public static String toHex(byte[] bytes)
    {
        int len = bytes.length;
        StringBuilder stringBuilder = new StringBuilder(len * 2);

        for(int i = 0; i < len; ++i)
        {
            // The mask after the shift removes sign extension: byte -1 shifts to -1, and & 0x0f
            // turns that into 15, giving "FF". Each byte yields two digits, high nibble first, so
            // the output is twice the input length and empty input gives an empty string.
            int index0 = (bytes[i] >> 4) & 0x0f;
            int index1 = bytes[i] & 0x0f;

            stringBuilder.append(HEX_DIGITS[index0]);
            stringBuilder.append(HEX_DIGITS[index1]);
        }

        return stringBuilder.toString();
    }

}
