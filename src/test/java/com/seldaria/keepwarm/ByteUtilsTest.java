package com.seldaria.keepwarm;

import static org.junit.Assert.assertEquals;

import com.seldaria.keepwarm.utils.ByteUtils;

import org.junit.Test;

/**
 * Big-endian byte arrays longer than an int: the int keeps the low four bytes.
 */
public class ByteUtilsTest {

    @Test
    public void bigEndianFiveAndSixBytesKeepTheirLastFourBytes() {
        assertEquals(0x02030405, ByteUtils.bytesToIntBigEndian(new byte[]{1, 2, 3, 4, 5}));
        assertEquals(0x03040506, ByteUtils.bytesToIntBigEndian(new byte[]{1, 2, 3, 4, 5, 6}));
    }
}
