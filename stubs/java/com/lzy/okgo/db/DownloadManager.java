package com.lzy.okgo.db;

import com.lzy.okgo.model.Progress;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Stand-in for OkGo's DownloadManager (its download records; kept in memory here, not SQLite).
 */
public class DownloadManager {
    private static final DownloadManager INSTANCE = new DownloadManager();
    /**
     * Records here are lost when the process ends, while OkGo's database keeps them.
     */
    private final LinkedHashMap<String, Progress> records = new LinkedHashMap<>();

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    public synchronized Progress get(String tag) {
        return records.get(tag);
    }

    public synchronized List<Progress> getAll() {
        return new ArrayList<>(records.values());
    }

    public synchronized void replace(Progress progress) {
        records.put(progress.tag, progress);
    }

    public synchronized void delete(String tag) {
        records.remove(tag);
    }
}
