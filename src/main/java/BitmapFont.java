/*
 * Draws text from a single horizontal strip of glyphs stored as a PNG image, and can tint it by
 * patching the PNG palette. The constructor reads a resource that holds the case flag, the
 * character set, one width byte per character and then the PNG bytes. It also builds cumulative
 * glyph offsets. drawString uses those offsets with a clip window to show one glyph at a time.
 * recolor copies the original PNG bytes, then patchPalette rewrites one palette entry and its
 * CRC-32 before the image is decoded again. The CRC table is shared across instances; a
 * per-instance cache holds CRCs by colour.
 */
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BitmapFont {
    /**
     * When false, stringWidth and drawString lowercase their input first, so glyphs are matched
     * only against lowercase characters in charset.
     */
    public boolean caseSensitive = false;
    public String charset = "";
    public byte[] charWidths;
    /**
     * Left edge of each glyph within the strip, with length charset+1; for widths 3, 5, 4 the
     * entries are 0, 3, 8, 12.
     */
    public int[] charOffsets;
    private int charHeight;
    /**
     * Original PNG bytes; they are never patched, so every recolor starts again from the
     * unmodified palette.
     */
    public byte[] imageData;
    public Image image;
    /**
     * Colour last applied to the image; 0 means the palette is unpatched, and that is also the
     * start value.
     */
    private int color = 0;
    private final int[] holder = {0};
    /**
     * Clip rectangle restored after each drawString call.
     */
    private int clipWidth;
    private int clipHeight;
    /**
     * Cached position of the palette chunk type within the PNG bytes; 0 means it has not been
     * searched for yet.
     */
    private int pltOffset;
    /**
     * Holds up to 20 colour-to-CRC pairs, and a key of 0 marks an empty slot.
     */
    private int cacheSize = 20;
    private int[] cacheKeys = new int[this.cacheSize];
    private int[] cacheValues = new int[this.cacheSize];
    private static final int[] crcTable;
    private static boolean crcTableReady;

    /**
     * Sums the width of every charset entry equal to each character, so characters missing from
     * charset add nothing; with a=3 and b=5, "ab" gives 8.
     */
    public int stringWidth(String str) {
        int width = 0;
        if (!this.caseSensitive) {
            str = str.toLowerCase();
        }
        int i = 0;
        while (true) {
            if (i > str.length() - 1) {
                break;
            }
            int j = 0;
            while (true) {
                if (j > this.charset.length() - 1) {
                    break;
                }
                if (this.charset.charAt(j) == str.charAt(i)) {
                    width += this.charWidths[j];
                }
                j++;
            }
            i++;
        }
        return width;
    }

    /**
     * For each matched character, the clip is set to the glyph box at x and the whole strip is
     * drawn shifted left by the glyph's offset; glyph 1 with offset 3 and width 5 at x=10 is drawn
     * from 7 and clipped to 10..15.
     */
    public synchronized void drawString(Graphics graphics, String str, int x, int y) {
        int charWidth = 0;
        if (!this.caseSensitive) {
            str = str.toLowerCase();
        }
        for (int i = 0; i <= str.length() - 1; i++) {
            for (int j = 0; j <= this.charset.length() - 1; j++) {
                if (this.charset.charAt(j) == str.charAt(i)) {
                    charWidth = this.charWidths[j];
                    graphics.setClip(x, y, charWidth, this.charHeight);
                    graphics.drawImage(this.image, x - this.charOffsets[j], y, Graphics.TOP | Graphics.LEFT);
                }
            }
            x += charWidth;
        }
        // setClip changes the Graphics for every later draw, so the full area is restored here.
        graphics.setClip(0, 0, this.clipWidth, this.clipHeight);
    }

    /**
     * Returns false and does nothing if the colour is unchanged; otherwise it patches a fresh copy
     * and decodes it into a new image.
     */
    public boolean recolor(int color) {
        if (color == this.color) {
            return false;
        }
        byte[] data = new byte[this.imageData.length];
        System.arraycopy(this.imageData, 0, data, 0, this.imageData.length);
        patchPalette(data, data.length, color);
        this.color = color;
        this.image = Image.createImage(data, 0, data.length);
        return true;
    }

    // Replaces the first black entry of the PNG's PLTE chunk with the given colour and rewrites the chunk CRC
    private final void patchPalette(byte[] data, int length, int color) {
        int crc;
        // Colour 0 leaves the copied bytes untouched.
        if (color == 0) {
            return;
        }
        try {
            int pos = 0;
            if (this.pltOffset == 0) {
                while (data[pos] != 80 || data[pos + 1] != 76 || data[pos + 2] != 84 || data[pos + 3] != 69) {
                    pos++;
                }
                this.pltOffset = pos;
            } else {
                pos = this.pltOffset;
            }
            // Checks the cached offset still points at the chunk type, and scans again from 0 if
            // it does not.
            if (data[pos] != 80 || data[pos + 1] != 76 || data[pos + 2] != 84 || data[pos + 3] != 69) {
                pos = 0;
                while (data[pos] != 80 || data[pos + 1] != 76 || data[pos + 2] != 84 || data[pos + 3] != 69) {
                    pos++;
                }
            }
            // A PNG chunk stores its data length in the four bytes just before the type.
            int chunkLength = readInt(data, pos - 4);
            int chunkStart = pos;
            int entriesStart = pos + 4;
            int entry = 0;
            while (true) {
                if (entry >= chunkLength) {
                    break;
                }
                // Palette entries are RGB triples, and only the first all-zero triple is replaced.
                if (data[entriesStart + entry] == 0 && data[entriesStart + entry + 1] == 0 && data[entriesStart + entry + 2] == 0) {
                    data[entriesStart + entry] = (byte) (color >> 16);
                    data[entriesStart + entry + 1] = (byte) (color >> 8);
                    data[entriesStart + entry + 2] = (byte) color;
                    break;
                }
                entry += 3;
            }
            int crcOffset = entriesStart + chunkLength;
            // The PNG chunk CRC covers the type and data bytes. When the first triple was
            // replaced, the rest of the chunk comes from the same unpatched bytes, so the CRC
            // depends only on the colour and can be cached.
            if (entry > 0) {
                crc = crc32(data, chunkStart, crcOffset - chunkStart);
            } else {
                try {
                    crc = lookupCache(color);
                } catch (Exception e) {
                    crc = crc32(data, chunkStart, crcOffset - chunkStart);
                    cacheValue(color, crc);
                }
            }
            writeInt(data, crcOffset, crc);
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    // Big-endian 32-bit read
    private final int readInt(byte[] data, int offset) {
        return ((((data[offset] & 0xff) << 8) + (data[offset + 1] & 0xff) << 8) + (data[offset + 2] & 0xff) << 8) + (data[offset + 3] & 0xff);
    }

    /**
     * A miss is signalled by an exception rather than a sentinel value, because any int is a valid
     * CRC.
     */
    private int lookupCache(int key) throws Exception {
        for (int i = 0; i < this.cacheSize; i++) {
            if (this.cacheKeys[i] == key) {
                return this.cacheValues[i];
            }
        }
        throw new Exception();
    }

    private static final int crc32Update(int crc, byte[] data, int offset, int length) {
        if (!crcTableReady) {
            initCrcTable();
        }
        int i = 0;
        while (true) {
            if (i >= length) {
                return crc;
            }
            // Masking after the signed shift clears the sign-extended top byte, giving the same
            // result as an unsigned shift.
            crc = crcTable[(crc ^ data[offset + i]) & 255] ^ ((crc >> 8) & 16777215);
            i++;
        }
    }

    private static final int crc32(byte[] data, int offset, int length) {
        // Starts from all ones and inverts the result, as CRC-32 requires.
        return crc32Update(-1, data, offset, length) ^ -1;
    }

    /**
     * Built lazily on the first CRC computation; it holds one entry for each byte value 0..255.
     */
    private static final void initCrcTable() {
        for (int n = 0; n < 256; n++) {
            int c = n;
            for (int k = 0; k < 8; k++) {
                if ((c & 1) != 0) {
                    c = ((c >> 1) & Integer.MAX_VALUE) ^ -306674912;
                } else {
                    c = (c >> 1) & Integer.MAX_VALUE;
                }
            }
            crcTable[n] = c;
        }
        crcTableReady = true;
    }

    /**
     * Fills the first empty slot; when all 20 are taken, slot 0 is overwritten.
     */
    private void cacheValue(int key, int value) {
        for (int i = 0; i < this.cacheSize; i++) {
            if (this.cacheKeys[i] == 0) {
                this.cacheKeys[i] = key;
                this.cacheValues[i] = value;
                return;
            }
        }
        this.cacheKeys[0] = key;
        this.cacheValues[0] = value;
    }

    /**
     * Big-endian counterpart of readInt, used to store the new chunk CRC.
     */
    private final void writeInt(byte[] data, int offset, int value) {
        data[offset] = (byte) ((value >> 24) & 255);
        data[offset + 1] = (byte) ((value >> 16) & 255);
        data[offset + 2] = (byte) ((value >> 8) & 255);
        data[offset + 3] = (byte) (value & 255);
    }

    /**
     * Passes colour 0, which leaves the glyph image in its stored colours.
     */
    public BitmapFont(String path, int clipWidth, int clipHeight) {
        this(path, 0, clipWidth, clipHeight);
    }

    /**
     * Reads, in order: a boolean, a UTF string, one signed width byte per character, and then the
     * rest of the stream as PNG bytes.
     */
    public BitmapFont(String path, int color, int clipWidth, int clipHeight) {
        try {
            this.clipWidth = clipWidth;
            this.clipHeight = clipHeight;
            DataInputStream dataInputStream = new DataInputStream(getClass().getResourceAsStream(path));
            this.caseSensitive = dataInputStream.readBoolean();
            this.charset = dataInputStream.readUTF();
            this.charWidths = new byte[this.charset.length()];
            this.charOffsets = new int[this.charWidths.length + 1];
            this.charOffsets[0] = 0;
            int offset = 0;
            for (int i = 0; i < this.charset.length(); i++) {
                this.charWidths[i] = dataInputStream.readByte();
                offset += this.charWidths[i];
                this.charOffsets[i + 1] = offset;
            }
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[3072];
            int read;
            while ((read = dataInputStream.read(buffer, 0, buffer.length)) != -1) {
                byteArrayOutputStream.write(buffer, 0, read);
            }
            this.imageData = byteArrayOutputStream.toByteArray();
            // Because color starts at 0, a requested colour of 0 makes recolor return false, and
            // the unpatched bytes are decoded here.
            if (!recolor(color)) {
                this.image = Image.createImage(this.imageData, 0, this.imageData.length);
            }
            // Glyph height is the full strip height and is used for every clip box.
            this.charHeight = this.image.getHeight();
        } catch (IOException e) {
            System.out.println(e.getMessage());
        } catch (Exception e2) {
        }
    }

    static {
        crcTable = new int[256];
        crcTableReady = false;
    }
}
