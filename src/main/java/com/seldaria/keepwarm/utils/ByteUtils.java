/*
 * Converts raw byte arrays into hex text, zero-terminated UTF-8 strings, floats and ints. Each
 * method is a stateless static helper. The two int helpers differ only in byte order, and both
 * float helpers treat byte 0 as the least significant byte.
 */
package com.seldaria.keepwarm.utils;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

public class ByteUtils {
    /**
     * bytes转16 进制码
     * @param src: bytes
     * @return: String
     */
    public static String bytesToHexString(byte[] src, int len) {
        StringBuilder stringBuilder = new StringBuilder("");
        // A null or empty array gives null rather than an empty string. Otherwise len must not
        // exceed src.length, because the loop indexes src directly. Each byte becomes two
        // upper-case digits, so {0x0A, 0xFF} with len 2 gives "0AFF".
        if (src == null || src.length <= 0) {
            return null;
        }
        for (int i = 0; i < len; i++) {
            int v = src[i] & 0xFF;
            String hv = Integer.toHexString(v);
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
        }

        return stringBuilder.toString().toUpperCase();
    }
    /*将字节数组转换成字符串*/
    public static String byteToString(byte[] data)
    {
        int validDataCount  = data.length;
        // Only the bytes before the first zero are decoded, so a zero-padded fixed-size buffer
        // yields just its text. With no zero the whole array is used, and a leading zero gives an
        // empty string.
        for(int i = 0; i < data.length; i++)
        {
            if(data[i] == 0)
            {
                validDataCount = i;
                break;
            }
        }
        String rt = "";
        byte[] validData = new byte[validDataCount];
        Arrays.fill(validData,(byte)0x00);
        System.arraycopy(data,0,validData,0,validDataCount);
        try{
            rt = new String(validData,"UTF-8");
        }catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return rt;
    }

    public static float bytesToFloat(byte[] b) {
        int i = 0;
        // Little-endian: byte j is shifted left by 8*j, so {0x00, 0x00, 0x80, 0x3F} builds
        // 0x3F800000, which intBitsToFloat reads as 1.0f.
        for (int j = 0, shift = 0; j < b.length; j++, shift = 8 * j) {
            i |= (b[j] & 0xFF) << shift;
        }
        return Float.intBitsToFloat(i);
    }

    public static float bytesToFloat2(byte[] b) {
        // Uses the same little-endian layout with exactly four bytes. The array needs at least
        // four entries, and any beyond index 3 are ignored.
        int i = (b[0] & 0xFF)
                | ((b[1] & 0xFF) << 8)
                | ((b[2] & 0xFF) << 16)
                | ((b[3] & 0xFF) << 24);
        return Float.intBitsToFloat(i);
    }

    public static int bytesToIntLittleEndian(byte[] bytes) {
        int byteLen = bytes.length;
        // Byte 0 is the least significant, so {0x34, 0x12} gives 0x1234 = 4660. Lengths outside 1
        // to 4 return 0. A four-byte value whose last byte has its top bit set comes out negative.
        if (byteLen == 1) {
            return bytes[0] & 0xFF;
        } else if (byteLen == 2){
            return (bytes[0] & 0xFF) |
                    ((bytes[1] & 0xFF) << 8);
        } else if (byteLen == 3) {
            return (bytes[0] & 0xFF) |
                    ((bytes[1] & 0xFF) << 8) |
                    ((bytes[2] & 0xFF) << 16);
        } else if (byteLen == 4){
            return (bytes[0] & 0xFF) |
                    ((bytes[1] & 0xFF) << 8 ) |
                    ((bytes[2] & 0xFF) << 16) |
                    ((bytes[3] & 0xFF) << 24);
        } else {
            return 0;
        }
    }

    public static int bytesToIntBigEndian(byte[] bytes) {
        int byteLen = bytes.length;
        // Byte 0 is the most significant, so {0x12, 0x34} gives 0x1234 = 4660. Lengths outside 1
        // to 6 return 0.
        if (byteLen == 1) {
            return bytes[0] & 0xFF;
        } else if (byteLen == 2) {
            return ((bytes[0] & 0xFF) << 8) | (bytes[1] & 0xFF);
        } else if (byteLen == 3) {
            return ((bytes[0] & 0xFF) << 16) |
                    ((bytes[1] & 0xFF) << 8) |
                    (bytes[2] & 0xFF);
        } else if (byteLen == 4) {
            return ((bytes[0] & 0xFF) << 24) |
                    ((bytes[1] & 0xFF) << 16) |
                    ((bytes[2] & 0xFF) << 8) |
                    (bytes[3] & 0xFF );
        } else if (byteLen == 5) {
            // Five and six bytes are shifted as a long; the int keeps their low four bytes.
            return (int) (((long) (bytes[0] & 0xFF) << 32) |
                    ((bytes[1] & 0xFF) << 24) |
                    ((bytes[2] & 0xFF) << 16) |
                    ((bytes[3] & 0xFF) << 8) |
                    (bytes[4] & 0xFF ));
        } else if (byteLen == 6) {
            return (int) (((long) (bytes[0] & 0xFF) << 40) |
                    ((long) (bytes[1] & 0xFF) << 32) |
                    ((bytes[2] & 0xFF) << 24) |
                    ((bytes[3] & 0xFF) << 16) |
                    ((bytes[4] & 0xFF) << 8) |
                    (bytes[5] & 0xFF ));
        } else {
            return 0;
        }
    }
}
