/* Part of the API stand-in servers (standin.moe.MoeApiServer, standin.moyu.MoyuApiServer): takes the uploaded file
 * out of a multipart/form-data request body, as both apps send it (one part named "file"). */
package standin;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public final class Multipart {
    private Multipart() {
    }

    /** The content of the part named "file" of a multipart/form-data body. */
    public static byte[] filePart(byte[] body, String contentType) {
        byte[] boundary = ("\r\n--" + contentType.substring(contentType.indexOf("boundary=") + 9)).getBytes(StandardCharsets.UTF_8);
        int start = indexOf(body, "name=\"file\"".getBytes(StandardCharsets.UTF_8), 0);
        start = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.UTF_8), start) + 4;
        return Arrays.copyOfRange(body, start, indexOf(body, boundary, start));
    }

    private static int indexOf(byte[] in, byte[] what, int from) {
        for (int i = from; i <= in.length - what.length; i++) {
            int j = 0;
            while (j < what.length && in[i + j] == what[j]) {
                j++;
            }
            if (j == what.length) {
                return i;
            }
        }
        throw new IllegalArgumentException("no file part");
    }
}
