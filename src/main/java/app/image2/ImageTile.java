/*
 * Holds one tile of a page image: its grid position, bitmap, bounding rect, flag, page number and
 * two float metrics, with getters and a page setter. Equality is by value, over position, metrics
 * and rect edges.
 */
package app.image2;

import android.graphics.Bitmap;
import android.graphics.RectF;

public class ImageTile {
    public int row;
    public int col;
    public Bitmap bitmap;
    public RectF rect;
    public boolean flagged;
    public int page;
    public float confidence;
    public float score;

    /**
     * Only row, col, bitmap, confidence, rect, flagged and page are assigned here, so score
     * starts at 0.
     */
    public ImageTile(int row, int col, Bitmap bitmap, float confidence,
                     float noopRatio, RectF rect, boolean flagged, int page) {
        this.row = row;
        this.col = col;
        this.bitmap = bitmap;
        this.confidence = confidence;
        this.rect = rect;
        this.flagged = flagged;
        this.page = page;
    }

    public int getRow() {
        return row;
    }

    public int getCol() {
        return col;
    }

    public float getConfidence() {
        return confidence;
    }

    public float getScore() {
        return score;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public boolean isFlagged() {
        return flagged;
    }

    public int getPage() {
        return page;
    }

    public RectF getRect() {
        return rect;
    }

    public void setPage(int page) {
        this.page = page;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof ImageTile)) {
            return false;
        }

        ImageTile rhs = (ImageTile) other;
        // Bitmap, flagged and page are not compared, so two tiles with different bitmaps or pages
        // are equal when their position, metrics and rect match.
        return rhs.getCol() == col
                && rhs.getRow() == row
                && rhs.getConfidence() == confidence
                && rhs.getScore() == score
                && rhs.getRect().left == rect.left
                && rhs.getRect().right == rect.right
                && rhs.getRect().top == rect.top
                && rhs.getRect().bottom == rect.bottom;
    }

    @Override
    public int hashCode() {
        // Uses only row and col, which equals also compares, so equal tiles get the same hash; for
        // example, row 2 and col 3 give 31*2+3 = 65.
        return 31 * row + col;
    }
}
