/* Stand-in for the host IDE's class of this name, with only the members this project calls. */
package oracle.javatools.net;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/** %-escapes of URL text: characters outside a URL path are written as %XX of their bytes. */
public final class EncoderUtils {
    private static final String KEPT = "-._~/!$&'()*+,;=:@";

    private EncoderUtils() {
    }

    /** Escapes what a URL path cannot hold (space, %, non-ASCII...); enc null means UTF-8. */
    public static String encodeString(String text, String enc) throws UnsupportedEncodingException {
        Charset charset = charset(enc);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < text.length(); ) {
            int c = text.codePointAt(i);
            int n = Character.charCount(c);
            if (c < 128 && (Character.isLetterOrDigit(c) || KEPT.indexOf(c) >= 0)) {
                out.append((char) c);
            } else {
                for (byte b : text.substring(i, i + n).getBytes(charset))
                    out.append('%').append(Character.toUpperCase(Character.forDigit((b >> 4) & 0xF, 16)))
                       .append(Character.toUpperCase(Character.forDigit(b & 0xF, 16)));
            }
            i += n;
        }
        return out.toString();
    }

    /** Turns each %XX back into its byte; a '%' not followed by two hex digits stays as it is. */
    public static String decodeString(String text, String enc) throws UnsupportedEncodingException {
        Charset charset = charset(enc);
        StringBuilder out = new StringBuilder();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '%' && i + 2 < text.length() && hex(text.charAt(i + 1)) >= 0 && hex(text.charAt(i + 2)) >= 0) {
                bytes.write(hex(text.charAt(i + 1)) * 16 + hex(text.charAt(i + 2)));
                i += 2;
            } else {
                flush(bytes, out, charset);
                out.append(c);
            }
        }
        flush(bytes, out, charset);
        return out.toString();
    }

    private static void flush(ByteArrayOutputStream bytes, StringBuilder out, Charset charset) {
        if (bytes.size() > 0) {
            out.append(new String(bytes.toByteArray(), charset));
            bytes.reset();
        }
    }

    private static int hex(char c) {
        return Character.digit(c, 16);
    }

    private static Charset charset(String enc) throws UnsupportedEncodingException {
        if (enc == null)
            return StandardCharsets.UTF_8;
        try {
            return Charset.forName(enc);
        } catch (IllegalArgumentException e) {
            throw new UnsupportedEncodingException(enc);
        }
    }
}
