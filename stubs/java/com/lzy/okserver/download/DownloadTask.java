package com.lzy.okserver.download;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.exception.HttpException;
import com.lzy.okgo.exception.StorageException;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okserver.OkDownload;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

/**
 * Stand-in for okserver's DownloadTask: fetches the url into folder/fileName on its own thread,
 * reporting start, progress, finish or error to the registered listeners on the main thread.
 */
public class DownloadTask {
    public final Progress progress;
    private final GetRequest<?> request;
    private final List<DownloadListener> listeners = new ArrayList<>();
    private volatile boolean removed;

    public DownloadTask(String tag, GetRequest<?> request) {
        this.request = request;
        progress = new Progress();
        progress.tag = tag;
        progress.url = request.getUrl();
        progress.fileName = fileNameOf(request.getUrl());
    }

    public DownloadTask(Progress progress) {
        this.progress = progress;
        this.request = new GetRequest<>(progress.url);
    }

    static String fileNameOf(String url) {
        String path = url;
        int q = path.indexOf('?');
        if (q >= 0) {
            path = path.substring(0, q);
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        return name.isEmpty() ? "download.tmp" : name;
    }

    public DownloadTask folder(String folder) {
        progress.folder = folder;
        return this;
    }

    public DownloadTask fileName(String fileName) {
        progress.fileName = fileName;
        return this;
    }

    public DownloadTask save() {
        DownloadManager.getInstance().replace(progress);
        return this;
    }

    public DownloadTask register(DownloadListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
        return this;
    }

    public void start() {
        removed = false;
        progress.status = Progress.WAITING;
        // Each task runs on its own new thread, so any number download at once; OkDownload runs
        // tasks on a pool of three threads by default.
        new Thread(new Runnable() {
            @Override
            public void run() {
                download();
            }
        }, "OkDownload-" + progress.tag).start();
    }

    private void download() {
        post(0);
        try {
            File dir = new File(progress.folder);
            if (!dir.exists() && !dir.mkdirs()) {
                throw new StorageException("cannot create " + dir);
            }
            File file = new File(dir, progress.fileName);
            progress.filePath = file.getAbsolutePath();
            try (Response response = OkGo.getInstance().getOkHttpClient().newCall(request.generateRequest()).execute()) {
                if (!response.isSuccessful() || response.body() == null) {
                    throw new HttpException("HTTP " + response.code());
                }
                progress.totalSize = response.body().contentLength();
                progress.status = Progress.LOADING;
                // The file is always written from its first byte with no Range header; OkDownload
                // resumes a partial file from currentSize.
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        if (removed) {
                            return;
                        }
                        out.write(buffer, 0, n);
                        progress.currentSize += n;
                        if (progress.totalSize > 0) {
                            progress.fraction = progress.currentSize * 1f / progress.totalSize;
                        }
                        // Posts after every buffer read, up to 8 KB each; OkDownload limits
                        // onProgress to about one call every 300 ms and writes each change to its
                        // database, which this loop never does.
                        post(1);
                    }
                }
            }
            progress.fraction = 1f;
            progress.status = Progress.FINISH;
            post(3);
        } catch (Throwable e) {
            progress.exception = e;
            progress.status = Progress.ERROR;
            post(2);
        }
    }

    private void post(final int event) {
        OkGo.getInstance().getDelivery().post(new Runnable() {
            @Override
            public void run() {
                for (DownloadListener l : new ArrayList<>(listeners)) {
                    if (event == 0) {
                        l.onStart(progress);
                    } else if (event == 1) {
                        l.onProgress(progress);
                    } else if (event == 2) {
                        l.onError(progress);
                    } else {
                        l.onFinish(new File(progress.filePath), progress);
                    }
                }
            }
        });
    }

    public void remove(boolean isDeleteFile) {
        removed = true;
        if (isDeleteFile && progress.filePath != null) {
            new File(progress.filePath).delete();
        }
        DownloadManager.getInstance().delete(progress.tag);
        OkDownload.getInstance().removeTask(progress.tag);
        for (DownloadListener l : new ArrayList<>(listeners)) {
            l.onRemove(progress);
        }
        listeners.clear();
    }
}
