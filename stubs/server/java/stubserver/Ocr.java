package stubserver;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

/**
 * Text recognition for the stand-in servers: hands a picture to Debian's tesseract (packages
 * tesseract-ocr, tesseract-ocr-eng and tesseract-ocr-chi-sim, installed by .ci/run) and returns
 * the lines it reads, Chinese and English. A picture without text, or a machine without
 * tesseract, reads as "".
 */
final class Ocr {

    private Ocr() {
    }

    static boolean isImage(byte[] d) {
        return d.length > 8 && ((d[0] & 0xff) == 0x89 && d[1] == 'P' || (d[0] & 0xff) == 0xFF && (d[1] & 0xff) == 0xD8);
    }

    /** The picture's text, a line per printed line. */
    static String read(byte[] image) {
        File in = null;
        try {
            in = File.createTempFile("ocr", ".img");
            Files.write(in.toPath(), image);
            Process p = new ProcessBuilder("tesseract", in.getPath(), "stdout", "-l", "chi_sim+eng", "--psm", "4")
                    .redirectError(ProcessBuilder.Redirect.DISCARD).start();
            String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            if (!p.waitFor(60, TimeUnit.SECONDS) || p.exitValue() != 0) return "";
            // tesseract sets a space between Chinese characters; the page has none there
            return out.replaceAll("(?<=[\\p{IsHan}，。：；？！（）])[ \\t]+|[ \\t]+(?=[\\p{IsHan}，。：；？！（）])", "")
                    .replace('\f', '\n').trim();
        } catch (IOException e) {
            return "";
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return "";
        } finally {
            if (in != null) in.delete();
        }
    }
}
