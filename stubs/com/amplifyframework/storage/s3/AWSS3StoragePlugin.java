// Stand-in for com.amplifyframework.storage.s3.AWSS3StoragePlugin (amplify aws-storage-s3 is not served):
// a storage plugin that keeps each uploaded file in a local folder, <files dir>/amplify-storage/<bucket>/
// <path>, and asks no server. It configures from the "storage" section of amplifyconfiguration.json
// (plugins.awsS3StoragePlugin.bucket). Only uploads by StoragePath are kept; every other call reports a
// StorageException.
package com.amplifyframework.storage.s3;

import android.content.Context;

import com.amplifyframework.AmplifyException;
import com.amplifyframework.core.Consumer;
import com.amplifyframework.storage.StorageException;
import com.amplifyframework.storage.StoragePath;
import com.amplifyframework.storage.StoragePlugin;
import com.amplifyframework.storage.StringStoragePath;
import com.amplifyframework.storage.TransferState;
import com.amplifyframework.storage.operation.StorageDownloadFileOperation;
import com.amplifyframework.storage.operation.StorageGetUrlOperation;
import com.amplifyframework.storage.operation.StorageListOperation;
import com.amplifyframework.storage.operation.StorageRemoveOperation;
import com.amplifyframework.storage.operation.StorageTransferOperation;
import com.amplifyframework.storage.operation.StorageUploadFileOperation;
import com.amplifyframework.storage.operation.StorageUploadInputStreamOperation;
import com.amplifyframework.storage.options.StorageDownloadFileOptions;
import com.amplifyframework.storage.options.StorageGetUrlOptions;
import com.amplifyframework.storage.options.StorageListOptions;
import com.amplifyframework.storage.options.StoragePagedListOptions;
import com.amplifyframework.storage.options.StorageRemoveOptions;
import com.amplifyframework.storage.options.StorageUploadFileOptions;
import com.amplifyframework.storage.options.StorageUploadInputStreamOptions;
import com.amplifyframework.storage.result.StorageDownloadFileResult;
import com.amplifyframework.storage.result.StorageGetUrlResult;
import com.amplifyframework.storage.result.StorageListResult;
import com.amplifyframework.storage.result.StorageRemoveResult;
import com.amplifyframework.storage.result.StorageTransferProgress;
import com.amplifyframework.storage.result.StorageTransferResult;
import com.amplifyframework.storage.result.StorageUploadFileResult;
import com.amplifyframework.storage.result.StorageUploadInputStreamResult;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class AWSS3StoragePlugin extends StoragePlugin<Void> {
    private static final String PLUGIN_KEY = "awsS3StoragePlugin";

    private final ExecutorService transfers = Executors.newSingleThreadExecutor();
    private File bucketFolder;

    @Override
    public String getPluginKey() {
        return PLUGIN_KEY;
    }

    @Override
    public void configure(JSONObject pluginConfiguration, Context context) throws AmplifyException {
        // Reads only the bucket. The public plugin also takes the region from this section and
        // builds an S3 client; this stub does neither.
        String bucket = pluginConfiguration.optString("bucket", "");
        if (bucket.isEmpty()) {
            throw new StorageException("No bucket in the storage configuration",
                    "Give storage.plugins." + PLUGIN_KEY + ".bucket in amplifyconfiguration.json");
        }
        bucketFolder = new File(new File(context.getFilesDir(), "amplify-storage"), bucket);
    }

    @Override
    public Void getEscapeHatch() {
        // Null here, where the public plugin returns its S3 client as the escape hatch.
        return null;
    }

    @Override
    public String getVersion() {
        // A fixed string here, where the public plugin reports its library version.
        return "local";
    }

    @Override
    public StorageUploadFileOperation<?> uploadFile(StoragePath path, File local, Consumer<StorageUploadFileResult> onSuccess, Consumer<StorageException> onError) {
        return uploadFile(path, local, StorageUploadFileOptions.defaultInstance(), onSuccess, onError);
    }

    @Override
    public StorageUploadFileOperation<?> uploadFile(StoragePath path, File local, StorageUploadFileOptions options, Consumer<StorageUploadFileResult> onSuccess, Consumer<StorageException> onError) {
        return uploadFile(path, local, options, progress -> { }, onSuccess, onError);
    }

    /**
     * Copies the file to the bucket folder under its path on a background thread, reporting the
     * bytes copied, then the path as the result key.
     */
    @Override
    public StorageUploadFileOperation<?> uploadFile(StoragePath path, File local, StorageUploadFileOptions options, Consumer<StorageTransferProgress> onProgress, Consumer<StorageUploadFileResult> onSuccess, Consumer<StorageException> onError) {
        // Where the public plugin would upload to S3, this copies into the local bucket folder. A
        // call before configure, or with any path type other than StringStoragePath, gets an error
        // and a null operation.
        if (bucketFolder == null || !(path instanceof StringStoragePath)) {
            return unsupported(onError);
        }
        LocalUpload upload = new LocalUpload(local, ((StringStoragePath) path).resolvePath(), onProgress, onSuccess, onError);
        upload.start();
        return upload;
    }

    private final class LocalUpload extends StorageUploadFileOperation<File> {
        private final String key;
        private volatile TransferState state = TransferState.WAITING;

        LocalUpload(File local, String key, Consumer<StorageTransferProgress> onProgress, Consumer<StorageUploadFileResult> onSuccess, Consumer<StorageException> onError) {
            super(local, UUID.randomUUID().toString(), onProgress, onSuccess, onError);
            this.key = key;
        }

        @Override
        public void start() {
            transfers.execute(this::copy);
        }

        private void copy() {
            if (state == TransferState.CANCELED) {
                return;
            }
            state = TransferState.IN_PROGRESS;
            File source = getRequest();
            File target = new File(bucketFolder, key);
            long total = source.length();
            long done = 0;
            try {
                File parent = target.getParentFile();
                if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
                    throw new IOException("Could not make " + parent);
                }
                try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
                    byte[] buffer = new byte[64 * 1024];
                    int count;
                    while ((count = in.read(buffer)) != -1) {
                        if (state == TransferState.CANCELED) {
                            break;
                        }
                        out.write(buffer, 0, count);
                        done += count;
                        getOnProgress().accept(new StorageTransferProgress(done, total));
                    }
                }
            } catch (IOException e) {
                state = TransferState.FAILED;
                getOnError().accept(new StorageException("Upload of " + key + " failed", e, "Check that the file can be read"));
                return;
            }
            if (state == TransferState.CANCELED) {
                //noinspection ResultOfMethodCallIgnored
                target.delete();
                return;
            }
            state = TransferState.COMPLETED;
            getOnSuccess().accept(StorageUploadFileResult.fromKey(key));
        }

        @Override
        public TransferState getTransferState() {
            return state;
        }

        /**
         * A local copy is not paused; it runs to its end.
         */
        @Override
        public void pause() {
        }

        @Override
        public void resume() {
        }

        @Override
        public void cancel() {
            state = TransferState.CANCELED;
        }
    }

    /**
     * Runs the error callback synchronously on the caller's thread and returns null. The public
     * plugin returns an operation for these calls instead.
     */
    private static <T> T unsupported(Consumer<StorageException> onError) {
        onError.accept(new StorageException("Not kept by the local storage",
                "Only uploadFile with a StoragePath from StoragePath.fromString is kept"));
        return null;
    }

    @Override
    public StorageUploadFileOperation<?> uploadFile(String key, File local, Consumer<StorageUploadFileResult> onSuccess, Consumer<StorageException> onError) {
        // The public plugin still accepts string keys for uploads; here they only report an error.
        return unsupported(onError);
    }

    @Override
    public StorageUploadFileOperation<?> uploadFile(String key, File local, StorageUploadFileOptions options, Consumer<StorageUploadFileResult> onSuccess, Consumer<StorageException> onError) {
        return unsupported(onError);
    }

    @Override
    public StorageUploadFileOperation<?> uploadFile(String key, File local, StorageUploadFileOptions options, Consumer<StorageTransferProgress> onProgress, Consumer<StorageUploadFileResult> onSuccess, Consumer<StorageException> onError) {
        return unsupported(onError);
    }

    @Override
    public StorageGetUrlOperation<?> getUrl(String key, Consumer<StorageGetUrlResult> onSuccess, Consumer<StorageException> onError) {
        // No presigned URL is made, unlike the public plugin.
        return unsupported(onError);
    }

    @Override
    public StorageGetUrlOperation<?> getUrl(StoragePath path, Consumer<StorageGetUrlResult> onSuccess, Consumer<StorageException> onError) {
        return unsupported(onError);
    }

    @Override
    public StorageGetUrlOperation<?> getUrl(String key, StorageGetUrlOptions options, Consumer<StorageGetUrlResult> onSuccess, Consumer<StorageException> onError) {
        return unsupported(onError);
    }

    @Override
    public StorageGetUrlOperation<?> getUrl(StoragePath path, StorageGetUrlOptions options, Consumer<StorageGetUrlResult> onSuccess, Consumer<StorageException> onError) {
        return unsupported(onError);
    }

    @Override
    public StorageDownloadFileOperation<?> downloadFile(String key, File local, Consumer<StorageDownloadFileResult> onSuccess, Consumer<StorageException> onError) {
        // Nothing is read back from the bucket folder, even for files this stub stored.
        return unsupported(onError);
    }

    @Override
    public StorageDownloadFileOperation<?> downloadFile(StoragePath path, File local, Consumer<StorageDownloadFileResult> onSuccess, Consumer<StorageException> onError) {
        return unsupported(onError);
    }

    @Override
    public StorageDownloadFileOperation<?> downloadFile(String key, File local, StorageDownloadFileOptions options, Consumer<StorageDownloadFileResult> onSuccess, Consumer<StorageException> onError) {
        return unsupported(onError);
    }

    @Override
    public StorageDownloadFileOperation<?> downloadFile(StoragePath path, File local, StorageDownloadFileOptions options, Consumer<StorageDownloadFileResult> onSuccess, Consumer<StorageException> onError) {
        return unsupported(onError);
    }

    @Override
    public StorageDownloadFileOperation<?> downloadFile(String key, File local, StorageDownloadFileOptions options, Consumer<StorageTransferProgress> onProgress, Consumer<StorageDownloadFileResult> onSuccess, Consumer<StorageException> onError) {
        return unsupported(onError);
    }

    @Override
    public StorageDownloadFileOperation<?> downloadFile(StoragePath path, File local, StorageDownloadFileOptions options, Consumer<StorageTransferProgress> onProgress, Consumer<StorageDownloadFileResult> onSuccess, Consumer<StorageException> onError) {
        return unsupported(onError);
    }

    @Override
    public StorageUploadInputStreamOperation<?> uploadInputStream(String key, InputStream local, Consumer<StorageUploadInputStreamResult> onSuccess, Consumer<StorageException> onError) {
        return unsupported(onError);
    }

    @Override
    public StorageUploadInputStreamOperation<?> uploadInputStream(StoragePath path, InputStream local, Consumer<StorageUploadInputStreamResult> onSuccess, Consumer<StorageException> onError) {
        return unsupported(onError);
    }

    @Override
    public StorageUploadInputStreamOperation<?> uploadInputStream(String key, InputStream local, StorageUploadInputStreamOptions options, Consumer<StorageUploadInputStreamResult> onSuccess, Consumer<StorageException> onError) {
        return unsupported(onError);
    }

    @Override
    public StorageUploadInputStreamOperation<?> uploadInputStream(StoragePath path, InputStream local, StorageUploadInputStreamOptions options, Consumer<StorageUploadInputStreamResult> onSuccess, Consumer<StorageException> onError) {
        return unsupported(onError);
    }

    @Override
    public StorageUploadInputStreamOperation<?> uploadInputStream(String key, InputStream local, StorageUploadInputStreamOptions options, Consumer<StorageTransferProgress> onProgress, Consumer<StorageUploadInputStreamResult> onSuccess, Consumer<StorageException> onError) {
        return unsupported(onError);
    }

    @Override
    public StorageUploadInputStreamOperation<?> uploadInputStream(StoragePath path, InputStream local, StorageUploadInputStreamOptions options, Consumer<StorageTransferProgress> onProgress, Consumer<StorageUploadInputStreamResult> onSuccess, Consumer<StorageException> onError) {
        return unsupported(onError);
    }

    @Override
    public void getTransfer(String transferId, Consumer<StorageTransferOperation<?, ? extends StorageTransferResult>> onReceived, Consumer<StorageException> onError) {
        // onReceived is never called here, where the public plugin looks the transfer up by its
        // id.
        unsupported(onError);
    }

    @Override
    public StorageRemoveOperation<?> remove(String key, Consumer<StorageRemoveResult> onSuccess, Consumer<StorageException> onError) {
        // Files copied into the bucket folder are never removed through this stub.
        return unsupported(onError);
    }

    @Override
    public StorageRemoveOperation<?> remove(StoragePath path, Consumer<StorageRemoveResult> onSuccess, Consumer<StorageException> onError) {
        return unsupported(onError);
    }

    @Override
    public StorageRemoveOperation<?> remove(String key, StorageRemoveOptions options, Consumer<StorageRemoveResult> onSuccess, Consumer<StorageException> onError) {
        return unsupported(onError);
    }

    @Override
    public StorageRemoveOperation<?> remove(StoragePath path, StorageRemoveOptions options, Consumer<StorageRemoveResult> onSuccess, Consumer<StorageException> onError) {
        return unsupported(onError);
    }

    @Override
    public StorageListOperation<?> list(String path, Consumer<StorageListResult> onSuccess, Consumer<StorageException> onError) {
        // Lists nothing, even files this stub stored, unlike the public plugin, which lists the
        // objects under the path.
        return unsupported(onError);
    }

    @Override
    public StorageListOperation<?> list(String path, StorageListOptions options, Consumer<StorageListResult> onSuccess, Consumer<StorageException> onError) {
        return unsupported(onError);
    }

    @Override
    public StorageListOperation<?> list(String path, StoragePagedListOptions options, Consumer<StorageListResult> onSuccess, Consumer<StorageException> onError) {
        return unsupported(onError);
    }

    @Override
    public StorageListOperation<?> list(StoragePath path, StoragePagedListOptions options, Consumer<StorageListResult> onSuccess, Consumer<StorageException> onError) {
        return unsupported(onError);
    }
}
