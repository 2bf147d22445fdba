package com.shockwave.pdfium;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.ParcelFileDescriptor;

import com.shockwave.pdfium.util.Size;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for pdfium-android's PdfiumCore (com.github.mhiew:pdfium-android), whose native
 * renderer has no build for this host. It reads the page objects of the PDF and their /MediaBox
 * sizes (US Letter where none is given); a page renders as a blank white sheet.
 */
public class PdfiumCore {

    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?!s)");
    private static final Pattern MEDIA_BOX = Pattern.compile(
            "/MediaBox\\s*\\[\\s*([-\\d.]+)\\s+([-\\d.]+)\\s+([-\\d.]+)\\s+([-\\d.]+)\\s*\\]");

    public PdfiumCore(Context context) {
    }

    public PdfDocument newDocument(ParcelFileDescriptor fd, String password) throws IOException {
        try (InputStream in = new ParcelFileDescriptor.AutoCloseInputStream(fd)) {
            return newDocument(in.readAllBytes(), password);
        }
    }

    /**
     * The password is ignored here, unlike pdfium-android, which uses it to open an encrypted file
     * and throws PdfPasswordException when it is wrong.
     */
    public PdfDocument newDocument(byte[] data, String password) throws IOException {
        String text = new String(data, StandardCharsets.ISO_8859_1);
        if (!text.startsWith("%PDF")) {
            throw new IOException("not a PDF file");
        }
        PdfDocument doc = new PdfDocument();
        Matcher page = PAGE.matcher(text);
        while (page.find()) {
            // the page's own dictionary runs to the next "endobj"
            int end = text.indexOf("endobj", page.end());
            Matcher box = MEDIA_BOX.matcher(text.substring(page.start(), end < 0 ? text.length() : end));
            doc.pages.add(box.find()
                    ? new Size(Math.round(Float.parseFloat(box.group(3)) - Float.parseFloat(box.group(1))),
                    Math.round(Float.parseFloat(box.group(4)) - Float.parseFloat(box.group(2))))
                    : new Size(612, 792));
        }
        if (doc.pages.isEmpty()) {
            throw new IOException("no pages");
        }
        return doc;
    }

    public int getPageCount(PdfDocument doc) {
        return doc.pages.size();
    }

    public long openPage(PdfDocument doc, int pageIndex) {
        // Returns the page index itself, unlike pdfium-android, which returns a handle to the
        // opened native page.
        return pageIndex;
    }

    public Size getPageSize(PdfDocument doc, int index) {
        return doc.pages.get(index);
    }

    public void renderPageBitmap(PdfDocument doc, Bitmap bitmap, int pageIndex, int startX, int startY,
                                 int drawSizeX, int drawSizeY, boolean renderAnnot) {
        bitmap.eraseColor(Color.WHITE);
    }

    public void closeDocument(PdfDocument doc) {
        doc.pages.clear();
    }

    public PdfDocument.Meta getDocumentMeta(PdfDocument doc) {
        return new PdfDocument.Meta();
    }

    public List<PdfDocument.Bookmark> getTableOfContents(PdfDocument doc) {
        return Collections.emptyList();
    }

    public List<PdfDocument.Link> getPageLinks(PdfDocument doc, int pageIndex) {
        return Collections.emptyList();
    }

    /** Maps page coordinates (points) into the drawn area of the page. */
    public RectF mapRectToDevice(PdfDocument doc, int pageIndex, int startX, int startY, int sizeX, int sizeY,
                                 int rotate, RectF coords) {
        Size page = doc.pages.get(pageIndex);
        float sx = sizeX / (float) page.getWidth();
        float sy = sizeY / (float) page.getHeight();
        return new RectF(startX + coords.left * sx, startY + (page.getHeight() - coords.top) * sy,
                startX + coords.right * sx, startY + (page.getHeight() - coords.bottom) * sy);
    }
}
