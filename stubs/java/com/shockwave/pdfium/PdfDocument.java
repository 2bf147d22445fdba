package com.shockwave.pdfium;

import android.graphics.RectF;

import com.shockwave.pdfium.util.Size;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for pdfium-android's PdfDocument (part of the PdfiumCore stand-in): the pages that
 * PdfiumCore read from the file, one size each.
 */
public class PdfDocument {

    final List<Size> pages = new ArrayList<>();

    /** The document's information; the stand-in reads none. */
    public static class Meta {
    }

    /** An outline entry; the stand-in reads no outline. */
    public static class Bookmark {
    }

    /** A link on a page; the stand-in reads no links. */
    public static class Link {

        private final RectF bounds;
        private final Integer destPageIdx;
        private final String uri;

        public Link(RectF bounds, Integer destPageIdx, String uri) {
            this.bounds = bounds;
            this.destPageIdx = destPageIdx;
            this.uri = uri;
        }

        public RectF getBounds() {
            return bounds;
        }

        public Integer getDestPageIdx() {
            return destPageIdx;
        }

        public String getUri() {
            return uri;
        }
    }
}
