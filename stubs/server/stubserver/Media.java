package stubserver;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import javax.imageio.ImageIO;

/**
 * Generates the bytes of seed objects and served files, so the seed names no binary: "face:N"
 * (a portrait, N picks the person), "solid:RRGGBB", "picture:N" (a banner-like image), "wav:HZ:SECONDS"
 * (a sine tone), "zip" (an H5 resource package with dist/index.html, the page the app opens), "text:...".
 */
final class Media {

    private Media() {
    }

    static byte[] make(String spec, String name) {
        String[] p = (spec == null ? "picture:1" : spec).split(":", 3);
        switch (p[0]) {
            case "face":
                return png(face(Integer.parseInt(p[1])));
            case "solid":
                return png(solid(Integer.parseInt(p[1], 16)));
            case "wav":
                return wav(Double.parseDouble(p[1]), Double.parseDouble(p[2]));
            case "zip":
                return zip(name);
            case "text":
                return spec.substring(5).getBytes(StandardCharsets.UTF_8);
            default:
                return png(picture(p.length > 1 ? Integer.parseInt(p[1]) : name.hashCode()));
        }
    }

    /**
     * A file the seed links to under {base}files/: made from its name's extension; placeholder.png
     * (the exam-instruction pictures) is one light solid colour.
     */
    static byte[] file(String name) {
        String n = name.toLowerCase(Locale.ROOT);
        if (n.equals("placeholder.png")) return png(solid(0x90CAF9));
        if (n.endsWith(".png") || n.endsWith(".jpg") || n.endsWith(".jpeg")) return png(picture(name.hashCode()));
        if (n.endsWith(".wav") || n.endsWith(".mp3")) return wav(440, 2);
        if (n.endsWith(".zip") || n.endsWith(".apk")) return zip(name);
        if (n.endsWith(".html")) return ("<html><body><h3>" + name + "</h3></body></html>").getBytes(StandardCharsets.UTF_8);
        return null;
    }

    static String type(String name) {
        String n = name.toLowerCase(Locale.ROOT);
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".wav")) return "audio/wav";
        if (n.endsWith(".zip")) return "application/zip";
        if (n.endsWith(".apk")) return "application/vnd.android.package-archive";
        if (n.endsWith(".html")) return "text/html";
        return "application/octet-stream";
    }

    /** A 240x320 portrait: background, hair, an oval face with eyes and mouth; n varies the colours. */
    static BufferedImage face(int n) {
        Color[] backs = {new Color(70, 130, 200), new Color(230, 230, 230), new Color(200, 60, 60)};
        Color[] skins = {new Color(240, 200, 170), new Color(200, 150, 110), new Color(250, 215, 190)};
        BufferedImage img = new BufferedImage(240, 320, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(backs[Math.floorMod(n, 3)]);
        g.fillRect(0, 0, 240, 320);
        g.setColor(new Color(40, 30, 20));
        g.fillOval(50 + n % 2 * 6, 40, 140, 150);
        g.setColor(skins[Math.floorMod(n, 3)]);
        g.fillOval(60, 70, 120, 160);
        g.fillRect(100, 220, 40, 40);
        g.setColor(new Color(30, 60 + 40 * Math.floorMod(n, 3), 90));
        g.fillRect(30, 250, 180, 70);
        g.setColor(Color.BLACK);
        g.fillOval(88, 130, 16, 10);
        g.fillOval(136, 130, 16, 10);
        g.setColor(new Color(180, 60, 60));
        g.fillRect(102, 190, 36, 6 + n % 3 * 2);
        g.dispose();
        return img;
    }

    static BufferedImage solid(int rgb) {
        BufferedImage img = new BufferedImage(240, 320, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(rgb));
        g.fillRect(0, 0, 240, 320);
        g.dispose();
        return img;
    }

    /** A 750x300 banner-like picture: two colour bands and a circle, coloured from n. */
    static BufferedImage picture(int n) {
        BufferedImage img = new BufferedImage(750, 300, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor(Math.floorMod(n, 360) / 360f, 0.5f, 0.9f));
        g.fillRect(0, 0, 750, 300);
        g.setColor(Color.getHSBColor(Math.floorMod(n / 7, 360) / 360f, 0.6f, 0.6f));
        g.fillRect(0, 200, 750, 100);
        g.setColor(Color.WHITE);
        g.fillOval(560, 40, 140, 140);
        g.dispose();
        return img;
    }

    static byte[] png(BufferedImage img) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** 16-bit mono PCM at 16 kHz. */
    static byte[] wav(double hz, double seconds) {
        int rate = 16000;
        int samples = (int) (rate * seconds);
        ByteBuffer b = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + samples * 2).put("WAVE".getBytes(StandardCharsets.US_ASCII));
        b.put("fmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(rate).putInt(rate * 2).putShort((short) 2).putShort((short) 16);
        b.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(samples * 2);
        for (int i = 0; i < samples; i++) {
            b.putShort((short) (Math.sin(2 * Math.PI * hz * i / rate) * 8000));
        }
        return b.array();
    }

    static byte[] zip(String name) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (ZipOutputStream z = new ZipOutputStream(out)) {
                z.putNextEntry(new ZipEntry("dist/index.html"));
                z.write(("<html><head><meta charset=\"utf-8\"></head><body><h3>" + name + "</h3></body></html>")
                        .getBytes(StandardCharsets.UTF_8));
                z.closeEntry();
            }
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
