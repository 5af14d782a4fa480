// Stand-in for Play Core asset packs (com.google.android.play.core.assetpacks): downloads the packs published to it into the app's files dir.
package com.google.android.play.core.assetpacks;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.play.core.assetpacks.model.AssetPackStatus;
import com.google.android.play.core.tasks.CompletedTask;
import com.google.android.play.core.tasks.Task;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A pack is installed under files/assetpacks/&lt;pack&gt;/ and counts as completed while that
 * folder exists and no download of it is under way. Every state is delivered in its own
 * main-looper post, to the listeners registered at that moment.
 */
final class PublishedAssetPackManager implements AssetPackManager {
    /** Play's INTERNAL_ERROR code, sent with FAILED when the pack's files cannot be written. */
    private static final int INTERNAL_ERROR = -100;

    private static final Map<String, Map<String, byte[]>> published = new HashMap<>();

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Set<AssetPackStateUpdateListener> listeners = new LinkedHashSet<>();
    /** Packs under way, by name. */
    private final Map<String, Download> downloads = new HashMap<>();

    PublishedAssetPackManager(Context context) {
        this.context = context;
    }

    static void publish(String packName, Map<String, byte[]> files) {
        Map<String, byte[]> copy = new LinkedHashMap<>();
        for (Map.Entry<String, byte[]> entry : files.entrySet()) {
            copy.put(entry.getKey(), entry.getValue().clone());
        }
        synchronized (published) {
            published.put(packName, copy);
        }
    }

    @Override
    public void registerListener(AssetPackStateUpdateListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    @Override
    public void unregisterListener(AssetPackStateUpdateListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    /** A pack already under way is left to go on; an unpublished one gets NOT_INSTALLED. */
    @Override
    public synchronized void fetch(List<String> packNames) {
        for (String name : packNames) {
            if (downloads.containsKey(name)) {
                continue;
            }
            Map<String, byte[]> files;
            synchronized (published) {
                files = published.get(name);
            }
            if (files == null) {
                post(new AssetPackState(name, AssetPackStatus.NOT_INSTALLED, 0, 0, 0));
                continue;
            }
            Download download = new Download(name, files);
            downloads.put(name, download);
            handler.post(download);
        }
    }

    /** Only packs under way are stopped; they get CANCELED and no files. */
    @Override
    public synchronized void cancel(List<String> packNames) {
        for (String name : packNames) {
            Download download = downloads.remove(name);
            if (download != null) {
                download.canceled = true;
                post(new AssetPackState(name, AssetPackStatus.CANCELED, 0, download.done, download.total));
            }
        }
    }

    @Override
    public synchronized void removePack(String packName) {
        delete(packDir(packName));
    }

    @Override
    public synchronized AssetLocation getAssetLocation(String packName, String assetPath) {
        if (downloads.containsKey(packName)) {
            return null;
        }
        File file = new File(packDir(packName), assetPath);
        if (!file.isFile()) {
            return null;
        }
        return new AssetLocation(file.getAbsolutePath(), 0, file.length());
    }

    /** No dialog is shown here: the user is taken to have accepted. */
    @Override
    public Task<Integer> showCellularDataConfirmation(Activity activity) {
        return new CompletedTask<>(Activity.RESULT_OK);
    }

    private File packDir(String packName) {
        return new File(new File(context.getFilesDir(), "assetpacks"), packName);
    }

    private void post(final AssetPackState state) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                deliver(state);
            }
        });
    }

    private void deliver(AssetPackState state) {
        List<AssetPackStateUpdateListener> current;
        synchronized (listeners) {
            current = new ArrayList<>(listeners);
        }
        for (AssetPackStateUpdateListener listener : current) {
            listener.onStateUpdate(state);
        }
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    /**
     * Runs once per state: PENDING, DOWNLOADING half-way, DOWNLOADING done, TRANSFERRING, then
     * writes the files and ends with COMPLETED (or FAILED if they cannot be written).
     */
    private final class Download implements Runnable {
        final String name;
        final Map<String, byte[]> files;
        final long total;
        long done;
        int step;
        boolean canceled;

        Download(String name, Map<String, byte[]> files) {
            this.name = name;
            this.files = files;
            long size = 0;
            for (byte[] data : files.values()) {
                size += data.length;
            }
            this.total = size;
        }

        @Override
        public void run() {
            AssetPackState state;
            synchronized (PublishedAssetPackManager.this) {
                if (canceled) {
                    return;
                }
                step++;
                // No WAITING_FOR_WIFI state is ever sent in this stub, while the real manager
                // sends it when a large pack would otherwise download over mobile data.
                switch (step) {
                    case 1:
                        state = new AssetPackState(name, AssetPackStatus.PENDING, 0, done, total);
                        break;
                    case 2:
                        // Progress is faked in two fixed steps, half of the bytes and then all of
                        // them; the real manager reports bytes as they arrive.
                        done = total / 2;
                        state = new AssetPackState(name, AssetPackStatus.DOWNLOADING, 0, done, total);
                        break;
                    case 3:
                        done = total;
                        state = new AssetPackState(name, AssetPackStatus.DOWNLOADING, 0, done, total);
                        break;
                    case 4:
                        state = new AssetPackState(name, AssetPackStatus.TRANSFERRING, 0, done, total);
                        break;
                    default:
                        downloads.remove(name);
                        state = install();
                        break;
                }
                if (step < 5) {
                    handler.post(this);
                }
            }
            deliver(state);
        }

        /**
         * The files are written in one go on the main looper's thread; for the real manager, the
         * Play Store app downloads and transfers the pack.
         */
        private AssetPackState install() {
            File dir = packDir(name);
            delete(dir);
            try {
                for (Map.Entry<String, byte[]> entry : files.entrySet()) {
                    File file = new File(dir, entry.getKey());
                    File parent = file.getParentFile();
                    if (!parent.isDirectory() && !parent.mkdirs()) {
                        throw new IOException("cannot create " + parent);
                    }
                    try (FileOutputStream out = new FileOutputStream(file)) {
                        out.write(entry.getValue());
                    }
                }
            } catch (IOException e) {
                delete(dir);
                return new AssetPackState(name, AssetPackStatus.FAILED, INTERNAL_ERROR, done, total);
            }
            return new AssetPackState(name, AssetPackStatus.COMPLETED, 0, done, total);
        }
    }
}
