/*
 * Pins the 20-byte frames that ByteUtil builds for the lock: header 0x55 0xAA, command at byte 3,
 * bytes 4 to 18 zero, and a checksum in byte 19.
 */
package com.dravaria.xiaochen.zbikestation;

import com.dravaria.xiaochen.zbikestation.utils.ByteUtil;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class LockFrameTest {

    /**
     * 15 zero bytes written as 30 hex characters.
     */
    private static final String ZEROS = "000000000000000000000000000000"; // bytes [4..18]

    @Test
    public void statusQueryIsAPlainFrameWithItsChecksum() {
        // TimeActivity sends the status query (command 1) unencrypted, so its checksum must hold:
        // 0x55 + 0xAA + 0x01 = 0x100, low byte 0x00.
        byte[] frame = ByteUtil.buildQueryFrame((byte) 1);
        assertEquals(20, frame.length);
        assertEquals("55aa0001" + ZEROS + "00", ByteUtil.bytesToHex(frame));
    }

    @Test
    public void commandFramesCarryTheCommandAtByte3() {
        // Open (3) and close (2, parameter 0x02 at [4] set by the caller) are encrypted from
        // bytes [3..18]; the checksum is the low byte of the sum of bytes [0..18].
        assertEquals("55aa0003" + ZEROS + "02", ByteUtil.bytesToHex(ByteUtil.buildCommandFrame((byte) 3)));
        // 0x55 + 0xAA + 0x02 = 0x101, low byte 0x01. For the open frame above, 0x55 + 0xAA + 0x03
        // = 0x102, low byte 0x02.
        assertEquals("55aa0002" + ZEROS + "01", ByteUtil.bytesToHex(ByteUtil.buildQueryFrame((byte) 2)));
    }
}
