/*
 * Prepares user images for upload and relays page-config and HTML requests to AwsClient. An image
 * is decoded, drawn centre-cropped onto a canvas sized by its FileType, and re-encoded to a temp
 * cache file. For JPEG, quality is lowered step by step until the file fits a growing size limit.
 * uploadFile maps a FileType to the AssetType sent to AwsClient, and processFile chains
 * compression and upload for PicCntr images. Listener results are posted to the main thread, and a
 * null listener is skipped.
 */
package com.ellezo.salt.data;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.Size;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ellezo.salt.AppLoader;
import com.ellezo.salt.com.AwsClient;
import com.ellezo.salt.com.model.ServerGenerateConfig;
import com.ellezo.salt.com.response.ResponseGenerateConfig;
import com.ellezo.salt.com.response.ResponseGetHtml;
import com.ellezo.salt.com.response.ServerResponse;
import com.ellezo.salt.com.response.ServerResponseListener;
import com.ellezo.salt.mile.utils.FileUtils;
import com.ellezo.salt.pageflow.PageFlowObj;
import com.ellezo.salt.utils.Utils;

import java.io.File;

import timber.log.Timber;

public class DataUserAssets {

    /**
     * Returns null when the source image cannot be decoded.
     */
    private File compressToTempFile(File file, FileType fileType, Bitmap.CompressFormat format, String extension) {
        File tempOutput = FileUtils.createTempCacheFile(AppLoader.appContext, extension);
        return compressToTargetSize(file, tempOutput, fileType, format);
    }

    /**
     * Sizes are measured in units of 1000 bytes. Files under 150 are copied unchanged, without
     * resizing. Otherwise every pass decodes the original again and overwrites the same output, so
     * quality losses do not compound.
     */
    private File compressToTargetSize(File file, File tempOutput, FileType fileType, Bitmap.CompressFormat format) {
        File output = tempOutput;
        int quality = 95;
        int requiredSize = 150;
        // The cast comes before the integer division, so a 149,999-byte file counts as 149 and is
        // copied.
        if ((int) file.length() / 1000 < requiredSize) {
            FileUtils.copyFile(file, output);
            return output;
        }
        do {
            output = scaleBitmapToFile(file, output, fileType, format, quality);
            if (output == null) {
                return null;
            }
            // PNG encoding ignores the quality value, so a second pass could not shrink the file.
            if (format == Bitmap.CompressFormat.PNG) {
                return output;
            }
            // The allowed size grows by 50 KB per pass, capped at 300 KB
            requiredSize = Math.min(300, requiredSize + 50);
            Timber.d("Compress file requiredSize %d , quality %d , length %d", requiredSize, quality, output.length() / 1000);
            quality = quality - 5;
        } while ((int) output.length() / 1000 > requiredSize && quality > 60);
        return output;
    }

    /**
     * Returns fileOut, or null if the source does not decode or has no area. Anti-aliasing is on
     * for every type except CardFront.
     */
    private File scaleBitmapToFile(File fileIn, @NonNull File fileOut, @NonNull FileType fileType, Bitmap.CompressFormat format, int quality) {
        Bitmap oBmp = BitmapFactory.decodeFile(fileIn.getAbsolutePath());
        if (oBmp == null || oBmp.getWidth() <= 0 || oBmp.getHeight() <= 0) {
            return null;
        }
        Size canvasSize = computeTargetSize(fileType, oBmp.getWidth(), oBmp.getHeight());
        Bitmap cBmp = Bitmap.createBitmap(canvasSize.getWidth(), canvasSize.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(cBmp);
        Paint paint = new Paint();
        if (fileType != FileType.CardFront) {
            paint.setAntiAlias(true);
        }
        float scale;
        int oWidth = oBmp.getWidth();
        int oHeight = oBmp.getHeight();
        int cWidth = cBmp.getWidth();
        int cHeight = cBmp.getHeight();
        // Every branch yields the larger of the two ratios, so the scaled image covers the whole
        // canvas and the excess is cropped. Example: 4000x3000 onto 320x320 gives ratios 0.08 and
        // 0.1067, so scale is 0.1067 and the image becomes about 427x320.
        if (cWidth <= oWidth && cHeight > oHeight)      scale = (float)cHeight/(float)oHeight;
        else if (cWidth > oWidth && cHeight <= oHeight) scale = (float)cWidth/(float)oWidth;
        else                                            scale = Math.max((float)cWidth/(float)oWidth, (float)cHeight/(float)oHeight);
        Timber.d("oWidth %d , oHeight %d", oWidth, oHeight);
        Timber.d("cWidth %d , cHeight %d", cWidth, cHeight);
        Timber.d("cWidth/oWidth %f , cHeight/oHeight %f", (float)cWidth/(float)oWidth, (float)cHeight/(float)oHeight);
        Timber.d("scale %f", scale);
        // Centres the scaled image. Continuing the example, X is -(213.3 - 160) = -53.3, which
        // crops about 53 pixels from each side, and Y is 0.
        float postTranslateX = -(oWidth * scale / 2f -  (float)cWidth / 2f);
        float postTranslateY = -(oHeight * scale / 2f -  (float)cHeight / 2f);
        Timber.d("postTranslateX %f , postTranslateY %f", postTranslateX, postTranslateY);
        Matrix matrix = new Matrix();
        // The scale is applied before the translate, so the offsets are in canvas pixels. The
        // reverse order would scale the offsets too.
        matrix.setScale(scale, scale);
        matrix.postTranslate(postTranslateX, postTranslateY);
        canvas.drawBitmap(oBmp, matrix, paint);
        // The encode result is not checked here, and fileOut is returned either way.
        FileUtils.compressBitmapToFile(cBmp, fileOut, format, quality);
        return fileOut;
    }

    /**
     * Logo keeps its aspect ratio within a budget of 550x550 = 302,500 pixels. Smaller logos keep
     * their size, so scale becomes 1. Larger logos shrink to about that area. Example: 2000x1000
     * has aspect 2, height is the integer part of sqrt(151250), which is 388, and width is 776.
     * Every other type gets its fixed size, and scaleBitmapToFile crops to fit.
     */
    private Size computeTargetSize(FileType fileType, int width, int height) {
        Size canvasSize;
        if (fileType == FileType.Logo) {
            int maxTotalPixels = fileType.getWidth() * fileType.getHeight();
            int pixels = width * height;
            if (pixels <= maxTotalPixels) {
                canvasSize = new Size(width, height);
            } else {
                float aspectRatio = width / (float) height;
                int calcHeight = (int) Math.sqrt(maxTotalPixels / aspectRatio);
                int calcWidth = (int) (calcHeight * aspectRatio);
                canvasSize = new Size(calcWidth, calcHeight);
            }
        } else {
            canvasSize = new Size(fileType.getWidth(), fileType.getHeight());
        }
        return canvasSize;
    }

    /**
     * A PicCntr image is always re-encoded as JPEG. A decode failure is reported as IoError on the
     * main thread, and no upload is made.
     */
    private void compressAndUpload(@NonNull File originalFile, @NonNull DataUserAssetsPageFlowListener listener) {
        File compressedFile = compressToTempFile(originalFile, FileType.PicCntr, Bitmap.CompressFormat.JPEG, ".jpeg");
        if (compressedFile == null) {
            postFileResult(listener, null, AppError.IoError);
            return;
        }
        uploadFile(compressedFile, FileType.PicCntr, listener);
    }

    /**
     * Runs on the main thread.
     */
    private static void dispatchFileResult(@Nullable DataUserAssetsPageFlowListener listener, String linkId, AppError err) {
        if (listener != null) {
            listener.onResult(linkId, err);
        }
    }

    /**
     * The pageId value is delivered to the listener as linkId.
     */
    private void postFileResult(@NonNull DataUserAssetsPageFlowListener listener, String pageId, AppError err) {
        Utils.runOnMainThread(() -> dispatchFileResult(listener, pageId, err));
    }

    /**
     * On Success, only the config string from ServerGenerateConfig reaches onSuccess. Otherwise
     * the response's error type goes to onFailure, on the main thread.
     */
    public void generateConfigByUserInfo(PageFlowObj pObject, String sign, UserInfoToConfigListener listener) {
        AwsClient.getInstance().generateConfig(pObject, sign, new ServerResponseListener() {
            @Override
            public void onServerResponse(ServerResponse response) {
                if (response.getStatus() == ServerResponse.Status.Success) {
                    ResponseGenerateConfig res = (ResponseGenerateConfig) response.getData();
                    ServerGenerateConfig req = res.getResult();
                    Utils.runOnMainThread(() -> notifyConfigGenerated(listener, req));
                    return;
                }
                Timber.d("generateConfigByUserInfo failed: %s", response.getErrorType().name());
                Utils.runOnMainThread(() -> notifyConfigFailed(listener, response));
            }
        });
    }

    private static void notifyConfigGenerated(@Nullable UserInfoToConfigListener listener, @NonNull ServerGenerateConfig req) {
        if (listener != null) {
            listener.onSuccess(req.getConfig());
        }
    }

    private static void notifyConfigFailed(@Nullable UserInfoToConfigListener listener, @NonNull ServerResponse response) {
        if (listener != null) {
            listener.onFailure(response.getErrorType());
        }
    }

    /**
     * On Success, the HTML string is passed to onSuccess on the main thread. Any other status
     * sends the error type to onFailure.
     */
    public void fetchHtml(String href, String timeStamp, ConfigToHtmlListener listener) {

        AwsClient.getInstance().getHtml(href, timeStamp, new ServerResponseListener() {
            @Override
            public void onServerResponse(ServerResponse response) {
                if (response.getStatus() == ServerResponse.Status.Success) {
                    ResponseGetHtml responseGetHtml = (ResponseGetHtml) response.getData();
                    String htmlString = responseGetHtml.getResult();
                    Timber.d("getHtml: %s", htmlString);
                    Utils.runOnMainThread(() -> notifyHtmlReceived(listener, htmlString));
                    return;
                }
                Timber.d("getHtml failed: %s", response.getErrorType().name());
                Utils.runOnMainThread(() -> notifyHtmlFailed(listener, response));
            }
        });
    }

    private static void notifyHtmlReceived(@Nullable ConfigToHtmlListener listener, String htmlString) {
        if (listener != null) {
            listener.onSuccess(htmlString);
        }
    }

    private static void notifyHtmlFailed(@Nullable ConfigToHtmlListener listener, @NonNull ServerResponse response) {
        if (listener != null) {
            listener.onFailure(response.getErrorType());
        }
    }

    /**
     * Runs synchronously on the calling thread and always writes JPEG. It returns the temp file,
     * or null if decoding fails.
     */
    public File compressImage(File file, FileType fileType) {
        return compressToTempFile(file, fileType, Bitmap.CompressFormat.JPEG, ".jpeg");
    }

    /**
     * The upload runs only for the FileTypes mapped below. CardFront and CardBack have no mapping
     * and are reported as IllegalArgument without contacting the server.
     */
    public void uploadFile(@NonNull File file, FileType fileType, @NonNull DataUserAssetsPageFlowListener listener) {
        Timber.d("About to upload file %s", file.getName());
        AssetType assetType = null;
        switch (fileType) {
            case BgD:
                assetType = AssetType.BgD;
                break;
            case BgM:
                assetType = AssetType.BgM;
                break;
            case PicCntr:
                // PicCntr uploads under the Lg asset type.
                assetType = AssetType.Lg;
                break;
            case Icon:
                assetType = AssetType.Btn;
                break;
            case Logo:
                assetType = AssetType.Logo;
                break;
        }
        if (assetType == null) {
            postFileResult(listener, null, AppError.IllegalArgument);
            return;
        }
        AwsClient.getInstance().uploadUserAssetFile(file, assetType, new DataUserAssetsFileActionListener() {
            @Override
            public void onComplete(AppError err) {
                Timber.d("uploadPageFlowFile %s", (err == null) ? "success" : "failed");
                if (err == null) {
                    // On success, the listener receives the local file name as its linkId.
                    postFileResult(listener, file.getName(), null);
                    return;
                }
                Timber.d("File Upload failed");
                postFileResult(listener, null, err);
            }
        });
    }

    /**
     * Only PicCntr triggers work here. Other types return without any callback.
     */
    public void processFile(@NonNull File file, FileType fileType, @NonNull DataUserAssetsPageFlowListener listener) {
        switch (fileType) {
            case PicCntr:
                compressAndUpload(file, listener);
                break;
            default:
                break;
        }
    }

    /**
     * Target canvas width and height in pixels. For Logo, their product is used only as a pixel
     * budget.
     */
    public enum FileType {
        BgD(1600, 900),
        BgM(600, 900),
        PicCntr(320, 320),
        Icon(140, 140),
        CardBack(900, 600),
        CardFront(900, 600),
        Logo(550, 550);

        private final int width;
        private final int height;

        FileType(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int getHeight() {
            return height;
        }

        public int getWidth() {
            return width;
        }
    }

    /**
     * Each constant carries a short name and a MIME content type. getName returns that short
     * string, not the constant's Enum name().
     */
    public enum AssetType {
        BgD("img_bg", "image/jpeg"),
        BgM("img_bg_m", "image/jpeg"),
        Lg("img_lg", "image/jpeg"),
        Btn("img_btn", "image/png"),
        CardFront("crd_frnt", "image/jpeg"),
        CardBack("crd_bk", "image/jpeg"),
        Logo("img_logo", "image/png");

        private final String name;
        private final String contentType;

        AssetType(String name, String contentType) {
            this.name = name;
            this.contentType = contentType;
        }

        public String getContentType() {
            return contentType;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * On success, linkId is the uploaded file's name and error is null. On failure, linkId is
     * null.
     */
    public interface DataUserAssetsPageFlowListener {
        void onResult(String linkId, @Nullable AppError error);
    }

    /**
     * A null error means the upload succeeded.
     */
    public interface DataUserAssetsFileActionListener {
        void onComplete(@Nullable AppError error);
    }

    public interface UserInfoToConfigListener {
        void onFailure(AppError appError);

        void onSuccess(String config);
    }

    public interface ConfigToHtmlListener {
        void onFailure(AppError appError);

        void onSuccess(String htmlString);
    }

}
