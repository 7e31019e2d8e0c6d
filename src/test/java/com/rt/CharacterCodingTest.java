/*
 * Tests two parts of com.rt's character coding. BASE64Encoder must match the JDK's MIME encoder
 * with 76-character lines for every length from 0 to 120 bytes. CharacterDecoder's decodeBuffer
 * must keep calling decodeAtom until it throws CEStreamExhausted, and then call decodeEnd exactly
 * once.
 */
package com.rt;

import org.junit.Test;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PushbackInputStream;
import java.util.Base64;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

/**
 * Request encoding: com.rt's encoder gives standard Base64 in lines of 76 characters; the decoder's loop ends
 * on CEStreamExhausted.
 */
public class CharacterCodingTest {

    @Test
    public void base64EncoderMatchesMimeBase64AcrossLines() {
        Base64.Encoder mime = Base64.getMimeEncoder(76, new byte[]{'\n'});
        for (int length = 0; length <= 120; length++) {
            byte[] data = new byte[length];
            for (int i = 0; i < length; i++) {
                // i * 37 + 11 wraps when cast to a byte, so the data spans many byte values and
                // not only small ones.
                data[i] = (byte) (i * 37 + 11);
            }
            // a full last line gets its line end too
            String lineEnd = length > 0 && length % 57 == 0 ? "\n" : "";
            // 57 bytes make exactly one 76-character line. At 57 or 114 bytes the MIME encoder
            // stops without a separator while the tested encoder adds one; at 58 bytes the short
            // last line has none from either encoder.
            assertEquals("length " + length, mime.encodeToString(data) + lineEnd, new BASE64Encoder().encode(data));
        }
    }

    int ends;

    @Test
    public void decoderLoopEndsOnStreamExhausted() throws IOException {
        // copies atoms of 2 bytes in lines of 5, and ends when nothing is left
        CharacterDecoder copy = new CharacterDecoder() {
            protected int bytesPerAtom() {
                return 2;
            }

            protected int bytesPerLine() {
                return 5;
            }

            protected void decodeAtom(PushbackInputStream in, OutputStream out, int length) throws IOException {
                byte[] atom = new byte[length];
                int read = readBytes(in, atom, 0, length);
                if (read == -1) {
                    throw new CEStreamExhausted();
                }
                out.write(atom, 0, read);
            }

            protected void decodeEnd(PushbackInputStream in, OutputStream out) {
                ends++;
            }
        };
        // The output must equal the 13 input bytes, which shows that every atom was copied before
        // the empty read threw.
        assertArrayEquals("abcdefghijklm".getBytes("UTF-8"), copy.decodeBuffer("abcdefghijklm"));
        assertEquals(1, ends);
    }
}
