/*
 * Part of the shop server stand-in: reads a multipart/form-data body (the avatar upload) into
 * text parameters and file parts. The chat server stand-in reads its uploads with it too.
 */
package shop;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;

public class Multipart {

    static void parse(byte[] body, String contentType, Map<String, String> params, Map<String, byte[]> files) {
        parse(body, contentType, params, files, false);
    }

    /** A file part is kept under its field name, or under its file name when byFileName. */
    public static void parse(byte[] body, String contentType, Map<String, String> params, Map<String, byte[]> files,
                             boolean byFileName) {
        String boundary = contentType.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            int next = indexOf(body, delimiter, start);
            if (next < 0) {
                break;
            }
            byte[] part = Arrays.copyOfRange(body, start + 2, next - 2); // skip CRLF around the part
            int split = indexOf(part, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), 0);
            if (split >= 0) {
                String head = new String(part, 0, split, StandardCharsets.UTF_8);
                byte[] content = Arrays.copyOfRange(part, split + 4, part.length);
                String name = head.replaceAll("(?s).*?[; ]name=\"([^\"]*)\".*", "$1"); // name=, not filename=
                if (head.contains("filename=")) {
                    files.put(byFileName ? head.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1") : name, content);
                } else {
                    params.put(name, new String(content, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
