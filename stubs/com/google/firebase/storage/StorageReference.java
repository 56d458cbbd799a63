// Stand-in for com.google.firebase.storage.StorageReference (firebase-storage is not served): one object
// of a bucket, served from the local folder firebase-storage/<bucket>/<path> on the class path
// (stubs/firebase-storage/...). No server is asked.
package com.google.firebase.storage;

import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class StorageReference {
    private static final String FOLDER = "firebase-storage";

    private static final Executor DOWNLOADS = Executors.newSingleThreadExecutor();

    private final String bucket;
    private final String path;

    StorageReference(String bucket, String path) {
        this.bucket = bucket;
        this.path = path;
    }

    /**
     * Copies the object into the given file on a background thread.
     */
    public FileDownloadTask getFile(final File destinationFile) {
        final TaskCompletionSource<FileDownloadTask.TaskSnapshot> source = new TaskCompletionSource<>();
        DOWNLOADS.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    copyTo(destinationFile);
                    source.setResult(new FileDownloadTask.TaskSnapshot());
                } catch (IOException e) {
                    source.setException(e);
                }
            }
        });
        return new FileDownloadTask(source.getTask());
    }

    private void copyTo(File destinationFile) throws IOException {
        String name = FOLDER + "/" + bucket + "/" + path;
        InputStream in = StorageReference.class.getClassLoader().getResourceAsStream(name);
        if (in == null) {
            // Firebase fails with a StorageException for an object that is not found; here the
            // task fails with a plain FileNotFoundException.
            throw new FileNotFoundException("Object does not exist at location: gs://" + bucket + "/" + path);
        }
        try (InputStream input = in; OutputStream out = new FileOutputStream(destinationFile)) {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = input.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        }
    }
}
