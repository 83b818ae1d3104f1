// Stand-in for FriendlyByteBuf / PacketByteBuf (Minecraft 1.20.1 / Fabric / Architectury / Brigadier): a netty buffer with UTF strings.
package net.minecraft;

import io.netty.buffer.ByteBuf;
import java.nio.charset.StandardCharsets;

public class class_2540 {
    private static final int MAX_STRING = 32767;

    private final ByteBuf source;

    public class_2540(ByteBuf source) {
        this.source = source;
    }

    public class_2540 method_10814(String text) {
        if (text.length() > MAX_STRING) {
            throw new IllegalArgumentException("String too big (was " + text.length() + " characters, max " + MAX_STRING + ")");
        }
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        int length = bytes.length;
        while ((length & ~0x7F) != 0) {
            source.writeByte(length & 0x7F | 0x80);
            length >>>= 7;
        }
        source.writeByte(length);
        source.writeBytes(bytes);
        return this;
    }

    public String method_19772() {
        int length = 0;
        for (int shift = 0; ; shift += 7) {
            if (shift >= 35) {
                throw new IllegalStateException("VarInt too big");
            }
            byte b = source.readByte();
            length |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) {
                break;
            }
        }
        // Allows up to four bytes per character and never checks the decoded string's length,
        // while Minecraft caps the buffer at three bytes per character and rejects strings over
        // 32767 characters.
        if (length < 0 || length > MAX_STRING * 4) {
            throw new IllegalStateException("The received encoded string buffer length is not allowed (" + length + ")");
        }
        byte[] bytes = new byte[length];
        source.readBytes(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }

    public ByteBuf writeInt(int value) {
        return source.writeInt(value);
    }

    public int readInt() {
        return source.readInt();
    }

    public ByteBuf writeLong(long value) {
        return source.writeLong(value);
    }

    public long readLong() {
        return source.readLong();
    }

    public ByteBuf copy() {
        return source.copy();
    }
}
