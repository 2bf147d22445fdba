package stubserver;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Text recognition for the stand-in servers: hands a picture to Debian's tesseract (packages
 * tesseract-ocr, tesseract-ocr-eng and tesseract-ocr-chi-sim, installed by .ci/run) and returns
 * the lines it reads, Chinese and English, with where each stands in the picture. A picture
 * without text, or a machine without tesseract, reads as no lines.
 */
final class Ocr {

    /** One printed line: its text and its box in the picture's pixels. */
    static final class Line {
        final String text;
        final int left;
        final int top;
        final int right;
        final int bottom;

        Line(String text, int left, int top, int right, int bottom) {
            this.text = text;
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
        }
    }

    private Ocr() {
    }

    static boolean isImage(byte[] d) {
        return d.length > 8 && ((d[0] & 0xff) == 0x89 && d[1] == 'P' || (d[0] & 0xff) == 0xFF && (d[1] & 0xff) == 0xD8);
    }

    /** The picture's text, a line per printed line. */
    static String read(byte[] image) {
        StringBuilder sb = new StringBuilder();
        for (Line line : lines(image)) {
            if (sb.length() > 0) sb.append('\n');
            sb.append(line.text);
        }
        return sb.toString();
    }

    /** Lines of plain text set down as rows from the top, each from left to right and rowHeight high. */
    static List<Line> rows(List<String> text, int left, int right, int rowHeight) {
        List<Line> out = new ArrayList<>();
        for (int i = 0; i < text.size(); i++) out.add(new Line(text.get(i), left, i * rowHeight, right, (i + 1) * rowHeight));
        return out;
    }

    /** The picture's printed lines from top to bottom, from tesseract's word table (tsv). */
    static List<Line> lines(byte[] image) {
        List<Line> out = new ArrayList<>();
        File in = null;
        try {
            in = File.createTempFile("ocr", ".img");
            Files.write(in.toPath(), image);
            Process p = new ProcessBuilder("tesseract", in.getPath(), "stdout", "-l", "chi_sim+eng", "--psm", "6", "tsv")
                    .redirectError(ProcessBuilder.Redirect.DISCARD).start();
            String tsv = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            if (!p.waitFor(60, TimeUnit.SECONDS) || p.exitValue() != 0) return out;
            // level page block paragraph line word left top width height conf text; words are level 5
            Map<String, int[]> boxes = new LinkedHashMap<>();
            Map<String, StringBuilder> texts = new LinkedHashMap<>();
            for (String row : tsv.split("\n")) {
                String[] c = row.split("\t", -1);
                if (c.length < 12 || !"5".equals(c[0]) || c[11].trim().isEmpty()) continue;
                String key = c[2] + "/" + c[3] + "/" + c[4];
                int l = Integer.parseInt(c[6]), t = Integer.parseInt(c[7]);
                int r = l + Integer.parseInt(c[8]), b = t + Integer.parseInt(c[9]);
                int[] box = boxes.computeIfAbsent(key, k -> new int[]{l, t, r, b});
                box[0] = Math.min(box[0], l);
                box[1] = Math.min(box[1], t);
                box[2] = Math.max(box[2], r);
                box[3] = Math.max(box[3], b);
                StringBuilder text = texts.computeIfAbsent(key, k -> new StringBuilder());
                if (text.length() > 0) text.append(' ');
                text.append(c[11].trim());
            }
            for (Map.Entry<String, int[]> e : boxes.entrySet()) {
                int[] b = e.getValue();
                // tesseract sets a space between Chinese characters; the page has none there
                String text = texts.get(e.getKey()).toString()
                        .replaceAll("(?<=[\\p{IsHan}，。：；？！（）])\\s+|\\s+(?=[\\p{IsHan}，。：；？！（）])", "");
                out.add(new Line(text, b[0], b[1], b[2], b[3]));
            }
            out.sort((a, b) -> Integer.compare(a.top, b.top));
        } catch (IOException | NumberFormatException e) {
            return out;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } finally {
            if (in != null) in.delete();
        }
        return out;
    }
}
