package com.lzy.okserver;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okserver.download.DownloadTask;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Stand-in for okserver's OkDownload (com.lzy.net:okserver, not served): the running and saved
 * download tasks by tag.
 */
public class OkDownload {
    private static final OkDownload INSTANCE = new OkDownload();
    private final LinkedHashMap<String, DownloadTask> taskMap = new LinkedHashMap<>();

    public static OkDownload getInstance() {
        return INSTANCE;
    }

    public static DownloadTask request(String tag, GetRequest<?> request) {
        synchronized (INSTANCE) {
            DownloadTask task = INSTANCE.taskMap.get(tag);
            if (task == null) {
                task = new DownloadTask(tag, request);
                INSTANCE.taskMap.put(tag, task);
            }
            return task;
        }
    }

    public static List<DownloadTask> restore(List<Progress> progressList) {
        List<DownloadTask> tasks = new ArrayList<>();
        synchronized (INSTANCE) {
            for (Progress p : progressList) {
                DownloadTask task = INSTANCE.taskMap.get(p.tag);
                if (task == null) {
                    task = new DownloadTask(p);
                    INSTANCE.taskMap.put(p.tag, task);
                }
                tasks.add(task);
            }
        }
        return tasks;
    }

    public void removeTask(String tag) {
        synchronized (this) {
            taskMap.remove(tag);
        }
    }

    public void removeAll(boolean isDeleteFile) {
        List<DownloadTask> tasks;
        synchronized (this) {
            tasks = new ArrayList<>(taskMap.values());
        }
        for (DownloadTask task : tasks) {
            task.remove(isDeleteFile);
        }
    }
}
