/*
 * Appends fields to a growing byte array. toByteArray returns a copy of everything written so far,
 * and writing can continue afterwards.
 */
package app.beam;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Builds a message payload field by field, big-endian (PROTOCOL.md). writeShort and writeInt keep the
 * low 16 and 32 bits; a string is a 16-bit byte length followed by its UTF-8 bytes.
 */
public final class PacketBuffer {
    public final ByteArrayOutputStream out = new ByteArrayOutputStream();

    public final void writeByte(int value) {
        // ByteArrayOutputStream keeps only the low 8 bits, so 300 is written as 0x2C.
        out.write(value);
    }

    public final void writeShort(int value) {
        // The high byte goes first, so 0x1234 gives 12 34.
        out.write(value >>> 8);
        out.write(value);
    }

    public final void writeInt(long value) {
        writeShort((int) (value >>> 16));
        writeShort((int) value);
    }

    public final void writeLong(long value) {
        writeInt(value >>> 32);
        writeInt(value);
    }

    public final void writeString(String value) {
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        // The length counts UTF-8 bytes, not chars: "é" gives 00 02 C3 A9. A string must encode to
        // at most 65535 bytes to fit the field, and a null value throws.
        writeShort(bytes.length);
        write(bytes);
    }

    public final void write(byte[] bytes) {
        out.write(bytes, 0, bytes.length);
    }

    public final byte[] toByteArray() {
        return out.toByteArray();
    }
}
