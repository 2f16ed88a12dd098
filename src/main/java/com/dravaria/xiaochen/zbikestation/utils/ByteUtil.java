/*
 * Builds plain 20-byte frames holding only the header, the command and the checksum, and turns
 * bytes into lowercase hex.
 */
package com.dravaria.xiaochen.zbikestation.utils;

/**
 * 车锁蓝牙指令帧：共20字节，[0]=0x55，[1]=0xAA，[2]为密钥字节（明文帧为0），[3]为指令，
 * [4..18]为参数，[19]为前19个字节之和的低8位（校验和）。
 * 指令1（状态查询）以明文发送；其余指令由界面用车锁返回的随机码加密[3..18]后发送，
 * 加密时重新计算[2]和[19]。车锁的回复在[3]中带有指令|0x80（0x81、0x82、0x83）。
 */
public class ByteUtil {
    private static final int FRAME_LENGTH = 20;

    public static byte[] buildQueryFrame(byte command) {
        byte[] frame = new byte[FRAME_LENGTH];
        frame[0] = (byte) 0x55;
        frame[1] = (byte) 0xAA;
        frame[3] = command;
        byte checksum = 0;
        // Byte addition wraps at 256. With command 0x01, the sum 0x55 + 0xAA + 0x01 is 0x100, so
        // the checksum is 0x00.
        for (int i = 0; i < FRAME_LENGTH - 1; i++) {
            checksum += frame[i];
        }
        frame[19] = checksum;
        return frame;
    }

    /**
     * 操作指令帧与查询帧格式相同，参数由调用方在加密前填写。
     */
    public static byte[] buildCommandFrame(byte command) {
        return buildQueryFrame(command);
    }

    public static String bytesToHex(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            // Masking with 0xFF gives 0 to 255, so each byte becomes exactly two digits.
            hex.append(String.format("%02x", b & 0xFF));
        }
        return hex.toString();
    }
}
