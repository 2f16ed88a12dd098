/*
 * Callers write the text fields, then the file fields, then writeEnd, all to the same stream. Each
 * part opens with a line of two dashes plus BOUNDARY, and writeEnd adds the closing line and
 * flushes. Empty maps write nothing. readStream collects the server's reply as UTF-8 text.
 */
package com.dravaria.xiaochen.zbikestation.utils;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

/**
 * Writes a multipart/form-data body to an upload connection. The callers set the header
 * "Content-Type: multipart/form-data; boundary=--my_boundary--", so BOUNDARY must stay the same.
 */
public class MultipartUtils {
    private static final String BOUNDARY = "--my_boundary--";
    private static final String LINE_END = "\r\n";

    /**
     * 文字参数：每个key一个表单字段，按UTF-8写出
     */
    public static void writeTextParams(Map<String, String> params, DataOutputStream out) throws IOException {
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Keys and values go in unescaped, and each part ends with CRLF before the next
            // delimiter.
            out.write(("--" + BOUNDARY + LINE_END
                    + "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + LINE_END
                    + "Content-Type: text/plain; charset=UTF-8" + LINE_END + LINE_END
                    + entry.getValue() + LINE_END).getBytes("UTF-8"));
        }
    }

    /**
     * 文件参数：每个key一个文件字段，内容为文件的全部字节
     */
    public static void writeFileParams(Map<String, File> params, DataOutputStream out) throws IOException {
        for (Map.Entry<String, File> entry : params.entrySet()) {
            File file = entry.getValue();
            // Every file part is labelled image/jpeg, whatever the file holds.
            out.write(("--" + BOUNDARY + LINE_END
                    + "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"; filename=\""
                    + file.getName() + "\"" + LINE_END
                    + "Content-Type: image/jpeg" + LINE_END + LINE_END).getBytes("UTF-8"));
            // If the file cannot be opened, the exception comes after its part header has already
            // been written.
            FileInputStream in = new FileInputStream(file);
            try {
                copy(in, out);
            } finally {
                in.close();
            }
            out.write(LINE_END.getBytes("UTF-8"));
        }
    }

    public static void writeEnd(DataOutputStream out) throws IOException {
        // The closing line adds two more dashes after the boundary and must be the last write.
        out.write(("--" + BOUNDARY + "--" + LINE_END).getBytes("UTF-8"));
        out.flush();
    }

    /**
     * 读取服务器返回的全部内容（UTF-8）
     */
    public static String readStream(InputStream in) throws IOException {
        // Reads until end of stream and keeps the whole reply in memory; in is not closed here.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        copy(in, bytes);
        return bytes.toString("UTF-8");
    }

    public static String readString(InputStream in) throws IOException {
        return readStream(in);
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[4096];
        int count;
        // Only count bytes are written, since a read may fill just part of the buffer.
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
    }
}
