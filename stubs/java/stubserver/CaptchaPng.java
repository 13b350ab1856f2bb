/** Stand-in for the app's server: its captcha pictures. */
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Random;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Stand-in for the app's server: draws captcha codes (digits only) as PNG pictures without
 * java.awt, using a built-in 5x7 bitmap font and a hand-written PNG encoder (RGB, 8 bits).
 */
public final class CaptchaPng {

    /** 5x7 glyphs of the digits 0-9, seven rows each, '#' = ink. */
    private static final String[][] FONT = {
        {".###.", "#...#", "#..##", "#.#.#", "##..#", "#...#", ".###."},
        {"..#..", ".##..", "..#..", "..#..", "..#..", "..#..", ".###."},
        {".###.", "#...#", "....#", "...#.", "..#..", ".#...", "#####"},
        {"#####", "...#.", "..#..", "...#.", "....#", "#...#", ".###."},
        {"...#.", "..##.", ".#.#.", "#..#.", "#####", "...#.", "...#."},
        {"#####", "#....", "####.", "....#", "....#", "#...#", ".###."},
        {"..##.", ".#...", "#....", "####.", "#...#", "#...#", ".###."},
        {"#####", "....#", "...#.", "..#..", ".#...", ".#...", ".#..."},
        {".###.", "#...#", "#...#", ".###.", "#...#", "#...#", ".###."},
        {".###.", "#...#", "#...#", ".####", "....#", "...#.", ".##.."},
    };
    private static final int GW = 5;
    private static final int GH = 7;
    private static final int SCALE = 6;
    private static final int GAP = 12;
    private static final int MARGIN = 14;

    private CaptchaPng() {
    }

    /** Returns the PNG bytes showing the given code; characters other than 0-9 are skipped. */
    public static byte[] render(String code, Random random) {
        int digits = 0;
        for (char c : code.toCharArray()) {
            if (c >= '0' && c <= '9') {
                digits++;
            }
        }
        int width = 2 * MARGIN + digits * GW * SCALE + Math.max(0, digits - 1) * GAP;
        int height = 2 * MARGIN + GH * SCALE;
        int[] rgb = new int[width * height];
        // Light background with faint speckles, so the picture is not a flat fill.
        for (int i = 0; i < rgb.length; i++) {
            int shade = 225 + random.nextInt(25);
            rgb[i] = (shade << 16) | (shade << 8) | Math.min(255, shade + 6);
        }
        int x0 = MARGIN;
        for (char c : code.toCharArray()) {
            if (c < '0' || c > '9') {
                continue;
            }
            // Each digit gets its own dark colour and a small vertical jitter.
            int ink = ((20 + random.nextInt(60)) << 16) | ((20 + random.nextInt(60)) << 8) | (40 + random.nextInt(80));
            int y0 = MARGIN + random.nextInt(MARGIN) - MARGIN / 2;
            drawGlyph(rgb, width, height, FONT[c - '0'], x0, y0, ink);
            x0 += GW * SCALE + GAP;
        }
        return encode(rgb, width, height);
    }

    /** Paints one glyph scaled up by SCALE, clipped to the picture. */
    private static void drawGlyph(int[] rgb, int width, int height, String[] glyph, int x0, int y0, int ink) {
        for (int gy = 0; gy < GH; gy++) {
            for (int gx = 0; gx < GW; gx++) {
                if (glyph[gy].charAt(gx) != '#') {
                    continue;
                }
                for (int dy = 0; dy < SCALE; dy++) {
                    for (int dx = 0; dx < SCALE; dx++) {
                        int x = x0 + gx * SCALE + dx;
                        int y = y0 + gy * SCALE + dy;
                        if (x >= 0 && x < width && y >= 0 && y < height) {
                            rgb[y * width + x] = ink;
                        }
                    }
                }
            }
        }
    }

    /** Encodes 0xRRGGBB pixels as a PNG: signature, IHDR, one zlib IDAT, IEND. */
    static byte[] encode(int[] rgb, int width, int height) {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < height; y++) {
            raw.write(0); // filter type None
            for (int x = 0; x < width; x++) {
                int p = rgb[y * width + x];
                raw.write((p >> 16) & 0xff);
                raw.write((p >> 8) & 0xff);
                raw.write(p & 0xff);
            }
        }
        Deflater deflater = new Deflater(Deflater.BEST_COMPRESSION);
        deflater.setInput(raw.toByteArray());
        deflater.finish();
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!deflater.finished()) {
            zipped.write(buf, 0, deflater.deflate(buf));
        }
        deflater.end();

        ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
        writeInt(ihdr, width);
        writeInt(ihdr, height);
        ihdr.write(8); // bit depth
        ihdr.write(2); // colour type RGB
        ihdr.write(0); // compression
        ihdr.write(0); // filter
        ihdr.write(0); // no interlace

        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(0x89);
        png.write('P');
        png.write('N');
        png.write('G');
        png.write(0x0d);
        png.write(0x0a);
        png.write(0x1a);
        png.write(0x0a);
        chunk(png, "IHDR", ihdr.toByteArray());
        chunk(png, "IDAT", zipped.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] typeBytes = type.getBytes(java.nio.charset.StandardCharsets.US_ASCII);
        writeInt(out, data.length);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        try {
            out.write(typeBytes);
            out.write(data);
        } catch (IOException e) {
            throw new IllegalStateException(e); // cannot happen on a ByteArrayOutputStream
        }
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        out.write((v >>> 24) & 0xff);
        out.write((v >>> 16) & 0xff);
        out.write((v >>> 8) & 0xff);
        out.write(v & 0xff);
    }
}
