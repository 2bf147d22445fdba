/*
 * Keeps rendered page tiles in two pools guarded by one lock: tiles currently shown and idle tiles
 * that can be claimed again. Both pools are ordered by page number, so polling yields the lowest
 * page first. tryReuse moves a matching idle tile back to the shown pool, releaseUsed returns all
 * shown tiles to idle, and addPart trims before inserting so the combined pools stay below
 * capacity. A separate pinned list, locked on itself, is evicted oldest-first by count alone, and
 * every eviction or clear recycles the tile's bitmap.
 */
package pdf.render;

import android.graphics.RectF;

import androidx.annotation.Nullable;

import app.image2.ImageTile;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.PriorityQueue;

import com.github.barteksc.pdfviewer.util.Constants;

public class PageCache {
    /**
     * Guards both usedParts and idleParts; pinnedParts uses its own monitor instead.
     */
    public final Object lock = new Object();

    public final PartComparator comparator = new PartComparator();
    /**
     * 已经显示的
     */
    public final PriorityQueue<ImageTile> usedParts = new PriorityQueue<>(Constants.Cache.CACHE_SIZE, comparator);
    /**
     * 可以重复使用的
     */
    public final PriorityQueue<ImageTile> idleParts = new PriorityQueue<>(Constants.Cache.CACHE_SIZE, comparator);
    /**
     * 不参与池整理、只按数量淘汰的
     */
    public final List<ImageTile> pinnedParts = new ArrayList<>();

    @Nullable
    public static ImageTile findPart(PriorityQueue<ImageTile> pool, ImageTile part) {
        for (ImageTile p : pool) {
            if (p.equals(part)) {
                return p;
            }
        }
        return null;
    }

    /**
     * 超出容量时先回收可重用的，再回收已使用的
     */
    public final void trimPool() {
        synchronized (lock) {
            // Example: with a capacity of 10, 8 used and 3 idle, two idle tiles are polled,
            // leaving 9, one below capacity so addPart's offer fits. Used tiles are evicted only
            // once idle is empty.
            while ((usedParts.size() + idleParts.size()) >= Constants.Cache.CACHE_SIZE && !idleParts.isEmpty()) {
                idleParts.poll().getBitmap().recycle();
            }
            while ((usedParts.size() + idleParts.size()) >= Constants.Cache.CACHE_SIZE && !usedParts.isEmpty()) {
                usedParts.poll().getBitmap().recycle();
            }
        }
    }

    public void clear() {
        synchronized (lock) {
            for (ImageTile p : idleParts) {
                p.getBitmap().recycle();
            }
            idleParts.clear();

            for (ImageTile p : usedParts) {
                p.getBitmap().recycle();
            }
            usedParts.clear();
        }
        synchronized (pinnedParts) {
            for (ImageTile p : pinnedParts) {
                p.getBitmap().recycle();
            }
            pinnedParts.clear();
        }
    }

    /**
     * 判断是否已经缓存了
     */
    public boolean tryReuse(int row, int col, float w, float h, RectF bounds, int page) {
        // Probe tile with no bitmap; a match depends only on ImageTile.equals.
        ImageTile empty = new ImageTile(row, col, null, w, h, bounds,false, 0);
        synchronized (lock) {
            ImageTile part = findPart(idleParts, empty);
            if (part != null) {
                idleParts.remove(part);
                // The page is the queue's ordering key, so it is changed only while the tile is
                // outside any queue; changing it in place would leave the heap misordered.
                part.setPage(page);
                usedParts.offer(part);
                return true;
            }
            part = findPart(usedParts, empty);
            if (part != null) {
                // Already shown, so it returns true with no change to its page or pool.
                return true;
            }
            return false;
        }
    }

    public List<ImageTile> getAllParts() {
        synchronized (lock) {
            List<ImageTile> list = new ArrayList<>(idleParts);
            list.addAll(usedParts);
            return list;
        }
    }

    /**
     * Bitmaps are kept, not recycled, so later tryReuse calls can claim these tiles.
     */
    public void releaseUsed() {
        synchronized (lock) {
            idleParts.addAll(usedParts);
            usedParts.clear();
        }
    }

    public List<ImageTile> getPinnedParts() {
        // Returns the live list, not a copy.
        synchronized (pinnedParts) {
            return pinnedParts;
        }
    }

    /**
     * 添加内存时检查下
     */
    public void addPart(ImageTile part) {
        synchronized (lock) {
            trimPool();
            usedParts.offer(part);
        }
    }

    public boolean hasPinnedPart(int row, int col, float w, float h, RectF bounds) {
        ImageTile empty = new ImageTile(row, col, null, w, h, bounds,true, 0);
        synchronized (pinnedParts) {
            for (ImageTile p : pinnedParts) {
                if (p.equals(empty)) {
                    return true;
                }
            }
            return false;
        }
    }

    public void addPinnedPart(ImageTile part) {
        synchronized (pinnedParts) {
            // At the limit, the tile at index 0, added earliest, is removed and recycled before
            // the new one is appended.
            if (pinnedParts.size() >= Constants.Cache.THUMBNAILS_CACHE_SIZE) {
                pinnedParts.remove(0).getBitmap().recycle();
            }
            pinnedParts.add(part);
        }
    }

    public class PartComparator implements Comparator<ImageTile> {
        /**
         * Orders by page only; tiles on the same page compare equal, so their relative order is
         * unspecified.
         */
        @Override
        public int compare(ImageTile o1, ImageTile o2) {
            if (o1.getPage() == o2.getPage()) {
                return 0;
            } else if (o1.getPage() > o2.getPage()) {
                return 1;
            }
            return -1;
        }

    }
}
