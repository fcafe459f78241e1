// Part of the stand-in for the activation analytics collector (active/deviceinfo): the app posts its
// JSON gzipped and then Base64-encoded over its own 64-character table; this undoes both.
package stubserver;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.zip.GZIPInputStream;

final class ActivationBody {
    /** The table HttpController encodes with, and the standard one it stands for, position by position. */
    private static final String TABLE = "STUabcdDEFstABCZhijKLMNgQRY789!.PHIJklmOr2345601uvwxyzGVWXefnopq";
    private static final String STANDARD = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";

    /** The JSON text of one posted body. */
    static String decode(String body) throws IOException {
        StringBuilder standard = new StringBuilder();
        for (char c : body.trim().toCharArray()) {
            standard.append(c == '=' ? '=' : STANDARD.charAt(TABLE.indexOf(c)));
        }
        byte[] gzipped = Base64.getDecoder().decode(standard.toString());
        try (InputStream in = new GZIPInputStream(new ByteArrayInputStream(gzipped))) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
