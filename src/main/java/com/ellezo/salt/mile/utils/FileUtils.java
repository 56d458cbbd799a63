/*
 * Static helpers that copy data between URIs, streams and files, save watermark images and videos
 * to shared storage, and build paths in the app's cache, files and private directories. Nearly
 * every copy runs through copyStreamWithProgress, which reports failure by returning false, and
 * the public copy methods turn that into a null result rather than throwing. Saving picks the
 * MediaStore path on API level Q and later and the legacy public-directory path below it, and both
 * name the file with createWatermarkFileName. Several helpers read the static
 * AppLoader.appContext, so it must be set before they run.
 */
package com.ellezo.salt.mile.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;
import androidx.core.content.FileProvider;

import com.ellezo.salt.AppLoader;

import static com.ellezo.salt.utils.BitmapUtils.closeQuietly;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.UUID;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

import timber.log.Timber;

public abstract class FileUtils {
    /**
     * Receives the count computed in copyStreamWithProgress, which is the number of 1024-read
     * blocks copied so far.
     */
    public interface CopyStreamListener {
        void onCopyProgress(int progress);
    }

    /**
     * Returns a path in the external cache directory named by a random UUID followed by name, so
     * name ".jpg" gives "<uuid>.jpg". The file itself is not created here, and deleteOnExit only
     * removes it if it exists when the VM exits normally.
     */
    public static File createTempCacheFile(Context context, String name) {
        File file = new File(getCacheDirectory(context), String.format("%s%s", UUID.randomUUID().toString(), name));
        file.deleteOnExit();
        return file;
    }

    /**
     * Copies the URI's content into outputFile and returns outputFile, or null when the source
     * can't be opened or copyStream fails. Content URIs are read through a read-only file
     * descriptor, and any other scheme goes through openInputStream; FileOutputStream creates or
     * truncates outputFile.
     */
    public static File copyUriToFile(Context context, Uri uri, File outputFile) {
        InputStream inputStream = null;
        ParcelFileDescriptor parcelFileDescriptor = null;
        OutputStream outputStream = null;

        try {
            if (ContentResolver.SCHEME_CONTENT.equalsIgnoreCase(uri.getScheme())) {
                parcelFileDescriptor = context.getContentResolver().openFileDescriptor(uri, "r");
                FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
                inputStream = new FileInputStream(fileDescriptor);
            } else {
                inputStream = context.getContentResolver().openInputStream(uri);
            }

            outputStream = new FileOutputStream(outputFile);
            boolean success = copyStream(inputStream, outputStream);
            if (!success) {
                return null;
            }

            return outputFile;
        } catch (FileNotFoundException ex) {
            Timber.e(ex, "copyUriToFile");
            return null;
        } finally {
            // All three are closed on every return path, including the early null return; the
            // descriptor is closed last, after the stream that wraps its FileDescriptor.
            closeQuietly(inputStream);
            closeQuietly(outputStream);
            closeQuietly(parcelFileDescriptor);
        }
    }

    /**
     * Names the file Watermark_<timestamp>.jpg and writes it as JPEG into a WatermarkImages album
     * under Pictures, through MediaStore on API Q and later and through the legacy public
     * directory below that. The legacy path returns null if compression fails, while the
     * MediaStore path throws IOException instead.
     */
    public static Uri saveWatermarkImage(Context context, Bitmap bitmap) throws IOException {
        String filename = createWatermarkFileName("jpg");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return saveBitmapToMediaStore(context, bitmap, Bitmap.CompressFormat.JPEG, "image/jpeg", filename, "WatermarkImages");
        } else {
            return saveBitmapToPictureDir(context, bitmap, Bitmap.CompressFormat.JPEG, filename, "WatermarkImages");
        }
    }

    /**
     * Saves the bitmap into a sub-folder of the public pictures directory (legacy storage used below API 29)
     * and asks the media scanner to index it.
     *
     * @param context   The context
     * @param bitmap    The bitmap representing the image
     * @param format    The file format of the image
     * @param filename  The filename
     * @param albumName The folder inside the pictures directory
     * @return Returns the content URI if storing was successful, otherwise null.
     * @throws FileNotFoundException The image file could not be opened for writing
     */
    @SuppressWarnings("deprecation")
    private static Uri saveBitmapToPictureDir(Context context, Bitmap bitmap,
                                   Bitmap.CompressFormat format, String filename, String albumName)
            throws FileNotFoundException {
        // getPicturesDirectory creates the album folder if needed and throws a RuntimeException
        // when it can't.
        File pictureDirectory = FileUtils.getPicturesDirectory(albumName);
        File imageFile = new File(pictureDirectory, filename);
        Uri fileUri = null;
        Uri result = null;

        // Opened before the try, so a FileNotFoundException leaves nothing to close and propagates
        // to the caller.
        FileOutputStream outputStream = new FileOutputStream(imageFile);
        boolean compressed;
        try {
            // Quality 96 on the 0 to 100 scale; JPEG uses it and PNG, being lossless, ignores it.
            compressed = bitmap.compress(format, 96, outputStream);
        } finally {
            closeQuietly(outputStream);
        }
        if (compressed) {
            fileUri = Uri.fromFile(imageFile);
            result  = FileUtils.getFileUri(context, imageFile);
        }

        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri));

        return result;
    }


    @RequiresApi(Build.VERSION_CODES.Q)
    private static Uri saveBitmapToMediaStore(Context context, Bitmap bitmap,
                                       Bitmap.CompressFormat format, String mimeType, String filename, String directory)
            throws IOException {
        // Build the relative storage path.
        String relativePath = TextUtils.isEmpty(directory) ? Environment.DIRECTORY_PICTURES : Environment.DIRECTORY_PICTURES + File.separator + directory;

        // Add all required meta data (some are only required if writing a new file).
        ContentValues contentValues = new ContentValues();
        contentValues.put(MediaStore.Images.Media.DISPLAY_NAME, filename);
        contentValues.put(MediaStore.Images.Media.MIME_TYPE, mimeType);
        // For example, directory "WatermarkImages" gives "Pictures/WatermarkImages", and an empty
        // or null directory stores the image directly under Pictures.
        contentValues.put(MediaStore.Images.Media.RELATIVE_PATH, relativePath);
        contentValues.put(MediaStore.Images.Media.WIDTH, bitmap.getWidth());
        contentValues.put(MediaStore.Images.Media.HEIGHT, bitmap.getHeight());
        // IS_PENDING 1 hides the new row from other apps while the bytes are written; it is
        // cleared to 0 only after compress succeeds.
        contentValues.put(MediaStore.Images.Media.IS_PENDING, 1);
        Timber.d("saveBitmapToMediaStore contentValues is %s", contentValues.toString());
        ContentResolver resolver = context.getContentResolver();

        Uri uri = null;
        OutputStream outputStream = null;
        try {
            // Insert the Content Values on the Resolver to get a New Entry Uri.
            uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            Timber.d("saveBitmapToMediaStore uri is %s", uri);

            // A null from insert means MediaStore refused the record; throwing here routes to the
            // catch, which has no row to delete yet.
            if (uri == null)
                throw new IOException("Failed to create new MediaStore record.");

            // Write to the Resolver Outputstream - storing the bitmap.
            outputStream = resolver.openOutputStream(uri);

            if (outputStream == null)
            {
                Timber.d("saveBitmapToMediaStore stream is null");
                throw new IOException("Failed to get output stream.");
            }

            // Uses the same quality 96 as the legacy path.
            if (!bitmap.compress(format, 96, outputStream))
            {
                Timber.d("saveBitmapToMediaStore bitmap compress failed");
                throw new IOException("Failed to save bitmap.");
            }


            // Flag the IS_PENDING entry false.
            contentValues.clear();
            contentValues.put(MediaStore.Images.Media.WIDTH, bitmap.getWidth());
            contentValues.put(MediaStore.Images.Media.HEIGHT, bitmap.getHeight());
            contentValues.put(MediaStore.Images.Media.IS_PENDING, 0);
            Timber.d("saveBitmapToMediaStore upditing uri %s", uri);
            // This update publishes the entry, and after it other apps can see the finished image.
            // WIDTH and HEIGHT are sent again because clear removed every value.
            resolver.update(uri, contentValues, null, null);
            return uri;
        }
        catch (IOException ex)
        {
            // Any IOException raised after insert deletes the half-written row, so a failed save
            // leaves no pending entry behind, and the exception is then rethrown to the caller.
            if (uri != null)
                resolver.delete(uri, null, null);
            throw ex;
        }
        finally
        {
            // Closed for both outcomes; a failure to close propagates from this method as an
            // IOException.
            if (outputStream != null)
                outputStream.close();
        }
    }

    /**
     * Copies the finished video file into a folder under the public Movies directory, asks the
     * media scanner to index it and returns its FileProvider content URI, or null if the copy
     * fails. No progress is reported on this path, and a missing source file throws
     * FileNotFoundException before any stream exists to close.
     */
    @SuppressWarnings("deprecation")
    private static Uri saveVideoToLegacyStorage(Context context, File newVideoFilePath, String filename, String directory)
            throws FileNotFoundException
    {
        File moviesDirectory = FileUtils.getMoviesDirectory(directory);
        File videoFile = new File(moviesDirectory, filename);
        InputStream inputStream = new FileInputStream(newVideoFilePath);
        OutputStream outputStream = null;
        boolean copied;
        try {
            // The output stream is opened inside the try, so the input stream is still closed if
            // opening the output fails.
            outputStream = new FileOutputStream(videoFile);
            copied = copyStream(inputStream, outputStream);
        } finally {
            closeQuietly(inputStream);
            closeQuietly(outputStream);
        }

        if (copied) {
            Uri fileUri = Uri.fromFile(videoFile);
            Uri result  = FileUtils.getFileUri(context, videoFile);

            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri));

            return result;
        }

        return null;
    }


    /**
     * Streams the video into a new pending MediaStore video entry under Movies, reports progress
     * to copyStreamListener and returns the entry's content URI. Any failure after insert deletes
     * the entry and rethrows.
     */
    @RequiresApi(Build.VERSION_CODES.Q)
    private static Uri saveVideoToMediaStore(Context context, File newVideoFilePath, String mimeType, String filename, String directory, CopyStreamListener copyStreamListener)
            throws IOException {
        // Build the relative storage path.
        String relativePath = TextUtils.isEmpty(directory) ? Environment.DIRECTORY_MOVIES : Environment.DIRECTORY_MOVIES + File.separator + directory;

        // Add all required meta data (some are only required if writing a new file).
        long seconds = System.currentTimeMillis();
        ContentValues contentValues = new ContentValues();
        contentValues.put(MediaStore.Video.Media.TITLE, filename);
        contentValues.put(MediaStore.Video.Media.DISPLAY_NAME, filename);
        contentValues.put(MediaStore.Video.Media.MIME_TYPE, mimeType);
        contentValues.put(MediaStore.Video.Media.RELATIVE_PATH, relativePath);
        // The variable named seconds holds milliseconds: DATE_ADDED takes seconds, hence the
        // division by 1000, while DATE_TAKEN takes milliseconds.
        contentValues.put(MediaStore.Video.Media.DATE_ADDED, seconds / 1000);
        contentValues.put(MediaStore.Video.Media.DATE_TAKEN, seconds);
        // The entry stays pending until the copy finishes, as in saveBitmapToMediaStore.
        contentValues.put(MediaStore.Video.Media.IS_PENDING, 1);

        ContentResolver resolver = context.getContentResolver();
        Uri uri = null;
        OutputStream outputStream = null;
        InputStream inputStream = null;
        try
        {
            // Insert the Content Values on the Resolver to get a New Entry Uri.
            uri = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues);
            Timber.d("saveVideoFileToMediaStore uri is %s", uri);
            if (uri == null)
                throw new IOException("Failed to create new MediaStore record.");

            // Write to the Resolver Outputstream - storing the video.
            inputStream = new FileInputStream(newVideoFilePath);
            // The source file is opened before the output stream. A missing source throws
            // FileNotFoundException, which is an IOException, so the catch still deletes the new
            // entry.
            outputStream = resolver.openOutputStream(uri);
            if (outputStream == null)
            {
                Timber.d("saveVideoFileToMediaStore outputStream is null");
                throw new IOException("Failed to get output outputStream.");
            }

            // copyStreamWithProgress swallows I/O errors and returns false, so this turns that
            // result into an IOException that reaches the cleanup in the catch.
            if (!FileUtils.copyStreamWithProgress(inputStream, outputStream, copyStreamListener))
            {
                Timber.d("saveVideoFileToMediaStore bitmap compress failed");
                throw new IOException("Failed to save bitmap.");
            }


            // Flag the IS_PENDING entry false.
            contentValues.clear();
            // Only IS_PENDING is updated here; the other fields keep the values given at insert.
            contentValues.put(MediaStore.Video.Media.IS_PENDING, 0);
            resolver.update(uri, contentValues, null, null);
            return uri;
        }
        catch (IOException ex)
        {
            if (uri != null)
                resolver.delete(uri, null, null);
            throw ex;
        }
        finally
        {
            closeQuietly(inputStream);
            if (outputStream != null)
                outputStream.close();
        }
    }

    /**
     * Splits by API level the same way saveWatermarkImage does, saving into WatermarkVideos under
     * Movies with a Watermark_<timestamp>.mp4 name. copyStreamListener is used only on API Q and
     * later.
     */
    public static Uri saveWatermarkVideo(Context context, File newVideoFilePath, CopyStreamListener copyStreamListener) throws IOException {
        String filename = createWatermarkFileName("mp4");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return saveVideoToMediaStore(context, newVideoFilePath, "video/mp4", filename, "WatermarkVideos", copyStreamListener);
        } else {
            return saveVideoToLegacyStorage(context, newVideoFilePath, filename, "WatermarkVideos");
        }
    }

    /**
     * Returns true whenever the file opens and closes without an exception, whatever compress
     * returns, and returns false with a log entry when opening or closing fails.
     */
    public static boolean compressBitmapToFile(Bitmap bitmap, File file, Bitmap.CompressFormat format, int quality) {
        try (OutputStream outputStream = new FileOutputStream(file)) {
            bitmap.compress(format, quality, outputStream);
            return true;
        } catch (Exception ex) {
            Timber.e(ex, "Failed to save bitmap to a file");
            return false;
        }
    }

    /**
     * Copies inputFile to outputFile and returns outputFile, or null when opening or copying
     * fails; try-with-resources closes both streams.
     */
    public static File copyFile(File inputFile, File outputFile) {
        try (FileInputStream inputStream = new FileInputStream(inputFile);
             FileOutputStream outputStream = new FileOutputStream(outputFile)) {
            boolean res = copyStream(inputStream, outputStream);
            if (!res)
            {
                return null;
            }

            Timber.d("copyFileToFile success %s", inputFile.getAbsolutePath());
            return outputFile;
        } catch (IOException ex) {
            Timber.e(ex, "copyFileToFile");
            return null;
        }
    }

    /**
     * The caller keeps ownership of inputStream, which is not closed here. The output is closed
     * before success is checked, so its data has been written out when outputFile is returned.
     */
    public static File copyStreamToFile(InputStream inputStream, File outputFile) {
        OutputStream out = null;

        try {
            out = new FileOutputStream(outputFile);
            boolean success = copyStream(inputStream, out);
            out.close();
            if (!success) {
                return null;
            }
            return outputFile;
        } catch (Exception e) {
            Timber.e(e, "getRssChannelToFile failed");
            return null;
        }
    }

    /**
     * Convenience form with no progress listener and the same true or false contract.
     */
    public static boolean copyStream(InputStream inputStream, OutputStream outputStream) {
        return copyStreamWithProgress(inputStream, outputStream, null);
    }

    /**
     * Copies until read returns -1, then flushes. It returns true, or logs any exception and
     * returns false, and never throws; neither stream is closed, so callers close both.
     */
    public static boolean copyStreamWithProgress(InputStream inputStream,
                                                 OutputStream outputStream,
                                                 CopyStreamListener listener) {
        try {
            byte[] buf = new byte[1024];
            int len;
            int kb = 0;
            // read may return fewer than 1024 bytes, so kb counts reads rather than exact
            // kilobytes.
            while((len = inputStream.read(buf)) != -1){
                outputStream.write(buf, 0, len);
                if (listener != null)
                {
                    // Report progress once every 1024 chunks.
                    if (kb % 1024 == 0)
                    {
                        // The first read reports 0, and read number 1025 (kb = 1024) reports 1.
                        // With full 1024-byte reads the value is therefore whole MiB copied, and
                        // nothing is reported after the last chunk, so the final value can trail
                        // the true total.
                        listener.onCopyProgress(kb / 1024);
                    }
                    ++kb;
                }
            }
            outputStream.flush();
            return true;
        } catch (Exception ex) {
            Timber.e(ex, "copyStream");
            return false;
        }
    }

    /**
     * Like copyUriToFile, this closes both streams. A failure to close is only logged, and the
     * result still stands.
     */
    public static File copyUriStreamToFile(Context context, Uri uri, File outputFile) {
        InputStream inputStream = null;
        OutputStream outputStream = null;

        try {
            // Unlike copyUriToFile, every scheme is read through openInputStream.
            inputStream = context.getContentResolver().openInputStream(uri);
            outputStream = new FileOutputStream(outputFile);
            boolean res = copyStream(inputStream, outputStream);
            if (!res)
            {
                return null;
            }

            return outputFile;
        } catch (FileNotFoundException ex) {
            Timber.e(ex, "copyUriToFile");
            return null;
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                Timber.e(e, "copyUriToFile failed closing streams");
            }
        }
    }

    /**
     * Downloads remoteFilePath into outputFile through a BufferedInputStream with an 8192-byte
     * buffer and returns outputFile. It returns null after logging any exception, including a
     * malformed URL, and also returns null when the copy fails.
     */
    public static File downloadToFile(String remoteFilePath, File outputFile) {
        try {
            URL url = new URL(remoteFilePath);
            URLConnection con = url.openConnection();
            con.connect();
            try (InputStream inputStream = new BufferedInputStream(url.openStream(), 8192);
                 OutputStream outputStream = new FileOutputStream(outputFile)) {
                if (!copyStream(inputStream, outputStream)) {
                    return null;
                }
            }

            return outputFile;
        } catch (Exception e) {
            Timber.e( e, "getRssChannelToFile failed");
            return null;
        }
    }

    /**
     * Returns a path named by a random UUID, with no extension, inside a Salt folder under the
     * app's external files directory; the file itself is not created. mkdir creates only the Salt
     * level, and the method returns null if that fails.
     */
    public static File createPhotoFile() {
        String photoName = UUID.randomUUID().toString();
        File photoFolder = new File(getExternalFilesDirectory(), "Salt");
        if (!photoFolder.exists() && !photoFolder.mkdir()) {
            Timber.d("Cannot create EXTERNAL_FOLDER_PHOTO_LIBRARY dir");
            return null;
        }
        File photoFile = new File(photoFolder, photoName);
        Timber.d("photoFile %s %s", photoFile.getAbsolutePath(), photoFile.getName());
        return photoFile;
    }

    /**
     * Returns folder/filename under the app's internal files directory and creates the folder if
     * needed. It returns null when either name is empty or the folder can't be made; because mkdir
     * creates one level only, "thumbs" works but "a/b" fails unless "a" already exists.
     */
    public static File getWebThumbFile(String folder, String filename) {
        File res = null;
        if (!TextUtils.isEmpty(folder) && !TextUtils.isEmpty(filename)) {
            File thumbFolder = new File(com.ellezo.salt.mile.utils.FileUtils.getFilesDirectory(), folder);
            if (thumbFolder.exists() || thumbFolder.mkdir()) {
                res = new File(thumbFolder, filename);
            } else {
                Timber.d("Cannot create getAppAssetFile folder %s", folder);
            }
        } else {
            Timber.d("Cannot create web thumb file for empty file name");
        }
        return res;
    }

    /**
     * Reads the static AppLoader.appContext; getExternalFilesDir can return null when shared
     * storage is unavailable.
     */
    public static File getExternalFilesDirectory() {
        return AppLoader.appContext.getExternalFilesDir(null);
    }

    /**
     * Legacy public Pictures/<folderName>, created together with any missing parents; when
     * creation fails it throws a RuntimeException rather than returning null.
     */
    private static File getPicturesDirectory(String folderName) {
        File file = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), folderName);

        // Make sure the path directory exists.
        if (!file.exists()) {

            // Make it, if it doesn't exist
            Timber.d("Creating Directory %s", file.getAbsolutePath());
            boolean success = file.mkdirs();
            if (!success) {
                Timber.d("Directory not created: %s", file.getAbsolutePath());
                throw new RuntimeException("Could not create file");
            }
        }
        return file;
    }

    /**
     * Movies counterpart of getPicturesDirectory, with the same create-or-throw rule.
     */
    private static File getMoviesDirectory(String folderName) {
        File file = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_MOVIES), folderName);

        // Make sure the path directory exists.
        if (!file.exists()) {

            // Make it, if it doesn't exist
            Timber.d("Creating Directory %s", file.getAbsolutePath());
            boolean success = file.mkdirs();
            if (!success) {
                Timber.d("Directory not created: %s", file.getAbsolutePath());
                throw new RuntimeException("Could not create file");
            }
        }
        return file;
    }

    /**
     * Creates an empty file in the external cache directory named Temp_<millis>, followed by the
     * digits File.createTempFile inserts, followed by ext. It returns null after logging if
     * creation throws, and ext must include its dot, for example ".jpg", because it is used as the
     * suffix exactly as given.
     */
    public static File createTempFile(Context context, String ext) {
        try {
            String filename = String.format("%s%s", "Temp_", System.currentTimeMillis());
            File tempFile = File.createTempFile(filename, ext, getExternalCacheDirectory(context));
            tempFile.deleteOnExit();
            return tempFile;
        } catch (Exception e) {
            Timber.d("Error creating temporary file");
            return null;
        }
    }

    public static File getExternalCacheDirectory(Context context) {
        return context.getExternalCacheDir();
    }

    public static File createTempJpegFile(Context context) {
        return FileUtils.createTempFile(context, ".jpg");
    }

    public static File createTempVideoFile(Context context) {
        return FileUtils.createTempFile(context, ".mp4");
    }

    /**
     * Returns the same directory as getExternalCacheDirectory, so createTempCacheFile and
     * createTempFile write to one place.
     */
    public static File getCacheDirectory(Context context) {
        return context.getExternalCacheDir();
    }

    /**
     * FileProvider.getUriForFile throws IllegalArgumentException if file lies outside the paths
     * configured for this authority.
     */
    public static Uri getFileUri(Context context, File file) {
        Timber.d("getFileUri file %s", file.getAbsolutePath());
        return FileProvider.getUriForFile(context, "com.ellezo.salt.fileprovider", file);
    }

    public static Uri getAppFileUri(File file) {
        return getFileUri(AppLoader.appContext, file);
    }

    /**
     * Builds Watermark_, then the date, time and milliseconds with underscores between them, then
     * a dot and extension. The millisecond part makes it unlikely that two saves in the same
     * second share a name.
     */
    private static String createWatermarkFileName(String extension) {
        return String.format("%s_%s.%s", "Watermark",
                DateTimeFormat.forPattern("yyyyMMdd_HHmmss_SSS").print(new DateTime()),
                extension);
    }

    public static File getFilesDirectory() {
        return AppLoader.appContext.getFilesDir();
    }

    /**
     * Returns fileName inside a private app directory; getOrCreateDir throws when it can't create
     * that directory.
     */
    static File getFileInAppDir(String directory, String fileName) {
        File dir = getOrCreateDir(directory);
        if (dir == null) {
            return null;
        }

        return new File(dir, fileName);
    }

    private static File getOrCreateDir(String directory) {
        // Context.getDir already creates the directory when it is absent, so the mkdirs branch is
        // only a fallback.
        File dir = AppLoader.appContext.getDir(directory, Context.MODE_PRIVATE);
        if (!dir.exists()) {
            Timber.d("Creating Directory %s", dir.getAbsolutePath());
            if (!dir.mkdirs()) {
                Timber.d("Directory not created: %s", dir.getAbsolutePath());
                throw new RuntimeException("Could not create file");
            }
        }
        return dir;
    }

    /**
     * Each call returns a new timestamp-named PNG path in the private logo directory; the file
     * itself is not created.
     */
    public static File getLogoFile() {
        return getFileInAppDir("logo", createWatermarkFileName("png"));
    }

    /**
     * Like getFileInAppDir, but returns null instead of throwing when the directory can't be
     * created.
     */
    public static File getFileInNamedDir(String name, String filename) {
        File dir = AppLoader.appContext.getDir(name, Context.MODE_PRIVATE);
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }

        return new File(dir, filename);
    }

    /**
     * Creates name as a private app directory, then each entry of nestedFolders inside the
     * previous one, and returns the innermost. For example, name "a" with {"b", "c"} yields
     * app_a/b/c, and an empty array returns the base directory. On the first failure it returns
     * null and leaves any folders already made in place.
     */
    public static File createNestedDirectory(String name, String[] nestedFolders) {
        File dir = AppLoader.appContext.getDir(name, Context.MODE_PRIVATE);
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }

        Timber.d("created folder: %s", dir.getAbsolutePath());

        for (String folder : nestedFolders) {
            dir = new File(dir, folder);
            if (!dir.exists() && !dir.mkdirs()) {
                Timber.d("failed to create folder: %s", dir.getAbsolutePath());
                return null;
            }

            Timber.d("created folder: %s", dir.getAbsolutePath());
        }

        return dir;
    }
}
