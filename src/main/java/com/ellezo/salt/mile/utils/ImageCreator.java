/*
 * Renders a board, meaning a background image or video plus logo and text layers, into a finished
 * image file or a watermarked video. For images, saveImage scales the board's image matrix to a
 * fixed output size taken from ImageSizeConst, draws the image, draws each logo and text layer on
 * top, and saves the bitmap. For videos, saveVideo computes an even-sized output size for the
 * board's ratio, renders the layers into a transparent overlay bitmap, and passes it to
 * Mp4Composer as a watermark filter; the resulting Uri reaches callers through the Rx subscriber.
 * The static fields are shared by all calls: scale must be set before drawLogo runs, composer
 * holds the latest composition for cancelComposition, and progressListener is read on the main
 * thread for both the encoding and the saving stage.
 */
package com.ellezo.salt.mile.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.net.Uri;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.Size;

import com.daasuu.mp4compose.FillMode;
import com.daasuu.mp4compose.composer.Mp4Composer;
import com.daasuu.mp4compose.filter.GlFilterGroup;
import com.daasuu.mp4compose.filter.GlWatermarkFilter;
import com.ellezo.salt.AppLoader;
import com.ellezo.salt.classes.Globals;
import com.ellezo.salt.mile.board.BoardInfo;
import com.ellezo.salt.mile.board.CanvasLayer;
import com.ellezo.salt.mile.board.CanvasRatio.Ratio;
import com.ellezo.salt.mile.board.LayerInfo;
import com.ellezo.salt.mile.board.LogoLayer;
import com.ellezo.salt.mile.board.TextLayer;
import com.ellezo.salt.utils.BitmapUtils;
import com.ellezo.salt.utils.FontsUtils;
import com.ellezo.salt.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;

import rx.Observable;
import rx.Subscriber;

import timber.log.Timber;

public abstract class ImageCreator {
    /**
     * Assigned each time composeVideo starts, so only the latest composition can be cancelled; it
     * is cleared only by cancelComposition.
     */
    private static Mp4Composer composer;
    /**
     * Held weakly so registering a listener does not keep it alive; null when none is registered
     * or after removeProgressListener cleared it.
     */
    private static WeakReference<VideoProgressListener> progressListener;
    /**
     * Output width divided by board canvas width, used by drawLogo to map board coordinates to
     * output pixels; every save path sets it before any layer is drawn.
     */
    private static float scale;

    /**
     * Only widths are compared, which assumes output and board share an aspect ratio; e.g. output
     * 2048 wide and board canvas 1024 wide gives scale 2.0.
     */
    private static void updateScale(BoardInfo boardInfo, Size imageSizeConst) {
        Timber.d("scaleMatrixToFitImageSize: imageSizeConst.getWidth() %d    imageSizeConst.getHeight() %d", imageSizeConst.getWidth(), imageSizeConst.getHeight());
        Timber.d("scaleMatrixToFitImageSize: getCanvasWidth() %d    getCanvasHeight %d", boardInfo.getCanvasInfo().getWidth(), boardInfo.getCanvasInfo().getHeight());
        scale = imageSizeConst.getWidth() / (float)boardInfo.getCanvasInfo().getWidth();
    }

    /**
     * Does nothing when no composition is stored, and the reference is cleared after cancel so a second
     * call is a no-op.
     */
    public static void cancelComposition() {
        if (composer != null) {
            composer.cancel();
            composer = null;
        }
    }

    private static void deleteFileIfExists(File file) {
        // The delete result is ignored, so a file that cannot be removed stays behind silently.
        if ((file != null) && file.exists()) {
            //noinspection ResultOfMethodCallIgnored
            file.delete();
        }
    }

    /**
     * postScale appends to whatever transform the matrix already holds, so the board's placement
     * of the image is kept and then enlarged as a whole; the passed matrix is changed in place.
     */
    private static void scaleMatrix(BoardInfo boardInfo, Matrix matrix, Size imageSizeConst) {
        updateScale(boardInfo, imageSizeConst);
        matrix.postScale(scale, scale);
    }

    /**
     * For Ratio_Original this reads the width and height currently stored in the shared
     * ImageSizeConst_Original constant, so ratioToSizeConst must run first to size the bitmap to
     * the custom ratio.
     */
    private static Bitmap createCanvasBitmap(Ratio ratio) {
        ImageSizeConst constSize = ImageSizeConst.ratioToImageSizeConst(ratio);
        if (constSize == null) {
            throw new IllegalArgumentException("Ratio " + ratio.toString() + " does not fit any accepted ratio");
        }
        return Bitmap.createBitmap(constSize.getWidth(), constSize.getHeight(), Bitmap.Config.ARGB_8888);
    }

    /**
     * Redraws a text layer at high resolution and saves it as a logo file, returning null when the
     * bitmap, the target file or the save fails. Example: a 200 x 100 text box gives sqrt(4194304
     * / 20000) = 14.48, rounded up to 15, so the bitmap is 3000 x 1500.
     */
    public static Uri saveTextAsLogo(TextLayer.TextLayerInfo textInfo) {
        int textWidth = textInfo.getWidth();
        int textHeight = textInfo.getHeight();
        //enlarge the text so the bitmap covers roughly 2048 x 2048 pixels
        int scaleFactor = (int) Math.ceil(Math.sqrt(4194304.0f / (textWidth * textHeight)));
        Bitmap bitmap = Bitmap.createBitmap(textWidth * scaleFactor, textHeight * scaleFactor, Bitmap.Config.ARGB_8888);
        if (bitmap == null) {
            return null;
        }
        Canvas canvas = new Canvas(bitmap);
        float textScale = scaleFactor;

        TextPaint tp = new TextPaint();
        tp.setStyle(Paint.Style.FILL);
        tp.setColor(textInfo.getColor());
        tp.setTextSize(textScale * textInfo.getTextSize());

        FontsUtils.applyTypefaceToPaint(tp, textInfo.getFont());

        //adjust the layout width until the text wraps into the same number of lines as on the board
        int widthOffset = 0;
        // Runs at most nine layouts; if none matches the board's line count, the last one is drawn
        // anyway, and layout is never null because the loop body runs at least once.
        int attempt = 1;
        Layout layout = null;
        while (attempt < 10) {
            StaticLayout attemptLayout = new StaticLayout(textInfo.getText(), tp,
                    (int)(textScale * textInfo.getWidthLimit()) + widthOffset,
                    textInfo.getAlignment(), 1.0f, textScale * textInfo.getLineSpacing(), true);
            layout = attemptLayout;
            if (attemptLayout.getLineCount() == textInfo.getLineCount()) {
                break;
            }
            // The offset is measured from the base width and grows each attempt rather than
            // accumulating: with scaleFactor 15, too many lines widens by 15, then 30, then 45;
            // too few lines narrows by the same steps.
            widthOffset = (attemptLayout.getLineCount() > textInfo.getLineCount()) ? attempt * scaleFactor : -(attempt * scaleFactor);
            attempt++;
        }
        layout.draw(canvas);

        // Returns null when no logo file is available, before anything is written.
        File file = FileUtils.getLogoFile();
        if (file == null) {
            return null;
        }
        boolean saved = BitmapUtils.saveBitmapToFile(bitmap, file);
        if (saved) {
            Timber.d("Text as Logo file size in kb is: %d", file.length() / 1024L);
        }
        return saved ? Uri.fromFile(file) : null;
    }

    /**
     * Encodes the source video cropped to videoSize with the overlay bitmap drawn over every
     * frame, writing to a temporary file that each terminal callback deletes. The subscriber
     * receives the saved Uri on completion, only onCompleted on cancel, and onError on failure or
     * on a copy IOException.
     */
    private static void composeVideo(Uri videoUri, final Size videoSize, Bitmap logoBmp, final Subscriber subscriber) {
        final File outputFile = FileUtils.createTempVideoFile(AppLoader.appContext);

        Mp4Composer videoComposer = new Mp4Composer(videoUri, outputFile.getPath(), AppLoader.appContext)
                .size(videoSize.getWidth(), videoSize.getHeight())
                .fillMode(FillMode.PRESERVE_ASPECT_CROP);

        composer = videoComposer.filter(new GlFilterGroup(new GlWatermarkFilter(logoBmp)))
                .listener(new Mp4Composer.Listener() {
                    @Override
                    public void onCurrentWrittenVideoTime(long time) {
                    }

                    @Override
                    public void onProgress(final double progress) {
                        Utils.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                if (progressListener == null) {
                                    return;
                                }
                                VideoProgressListener listener = progressListener.get();
                                if (listener != null) {
                                    // Progress arrives as a fraction; values outside 0..1 are
                                    // reported as 0, e.g. 0.425 becomes 42 after truncation.
                                    listener.onProgress(VideoProgressListener.Stage.Create, ((progress < 0.0) || (progress > 1.0)) ? 0 : (int)(progress * 100.0));
                                }
                            }
                        });
                    }

                    @Override
                    public void onCompleted() {
                        Timber.d("saveVideo: finisvideo %s", System.currentTimeMillis());
                        Timber.d("onCompleted()");
                        try {
                            if (outputFile != null) {
                                long fileLength = outputFile.length();
                                Timber.d("onCompleted: fileLength %d", fileLength);
                                // Integer division by 1048576 truncates, e.g. 5,000,000 bytes
                                // gives 5,001,023 / 1,048,576 = 4; files under about one megabyte
                                // give 0, and then no copy notifier is passed, so no Save stage
                                // progress is reported.
                                int fileSizeMBytes = (int) ((fileLength + 1023L) / 1048576L);
                                Timber.d("onCompleted: fileSizeMBytes %d", fileSizeMBytes);

                                Uri uri = FileUtils.saveWatermarkVideo(AppLoader.appContext, outputFile,
                                        (fileSizeMBytes > 0) ? new VideoFileCopyNotifier(fileSizeMBytes) : null);
                                Timber.d("saveVideo: finisaving %s", System.currentTimeMillis());
                                // The temporary file is deleted once it has been copied, before
                                // the Uri is emitted.
                                deleteFileIfExists(outputFile);
                                subscriber.onNext(uri);
                                subscriber.onCompleted();
                            }
                        } catch (IOException e) {
                            Timber.e(e, "Failed saving video file to storage");
                            deleteFileIfExists(outputFile);
                            subscriber.onError(e);
                        }
                    }

                    @Override
                    public void onCanceled() {
                        Timber.d("onCanceled");
                        deleteFileIfExists(outputFile);
                        subscriber.onCompleted();
                    }

                    @Override
                    public void onFailed(Exception exception) {
                        Timber.e(exception, "onFailed()");
                        deleteFileIfExists(outputFile);
                        subscriber.onError(exception);
                    }
                })
                .start();
    }

    /**
     * Layers are first drawn at the constant image size so they land at the same positions as in a
     * saved image, then the whole overlay is resampled to the video size. drawLogo depends on
     * scale already being set, which saveVideo does before calling this. Example: overlay 2720
     * wide and video 1080 wide gives a factor of about 0.397.
     */
    public static Bitmap createWatermarkBitmap(BoardInfo boardInfo, ImageSizeConst imageSizeConst, Size finalVideoSize) {
        Bitmap watermarkBmp =
                Bitmap.createBitmap(imageSizeConst.getWidth(), imageSizeConst.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(watermarkBmp);
        Timber.d("createVideoWatermarkBmp created, width %d , height %d", watermarkBmp.getWidth(), watermarkBmp.getHeight());

        for (LayerInfo layer : boardInfo.getLayers()) {
            switch (layer.getType()) {
                case LogoInfo:
                    drawLogo(canvas, (LogoLayer.LogoLayerInfo) layer);
                    break;
                case TextInfo:
                    drawText(canvas, boardInfo.getCanvasInfo(), (TextLayer.TextLayerInfo)layer);
                    break;
            }
        }

        Bitmap watermarkBmpFinal =
                Bitmap.createBitmap(finalVideoSize.getWidth(),finalVideoSize.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvasFinal = new Canvas(watermarkBmpFinal);
        Matrix matrix = new Matrix();
        float scaleFactor = (float)finalVideoSize.getWidth() / (float)imageSizeConst.getWidth();
        matrix.postScale(scaleFactor, scaleFactor);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        canvasFinal.drawBitmap(watermarkBmp, matrix, paint);

        return watermarkBmpFinal;
    }

    /**
     * Logos whose image cannot be loaded are skipped without error.
     */
    private static void drawLogo(Canvas canvas, LogoLayer.LogoLayerInfo logoInfo) {
        Bitmap bitmap = BitmapUtils.getImageFromUri(AppLoader.appContext, logoInfo.getImageUri(), Globals.maxTextureSize, Globals.maxTextureSize, true);
        if (bitmap == null) {
            return;
        }

        float bitmapCenterX = bitmap.getWidth() / 2.0f;
        float bitmapCenterY = bitmap.getHeight() / 2.0f;

        Matrix matrix = new Matrix();

        // Post-operations apply in call order: move the bitmap center to the origin, rotate, move
        // it back, then scale by the layer's own scale times the output scale, and finally move it
        // to the scaled board position.
        matrix.postTranslate(-bitmapCenterX, -bitmapCenterY);
        matrix.postRotate(logoInfo.getRotation());
        matrix.postTranslate(bitmapCenterX, bitmapCenterY);

        matrix.postScale(logoInfo.getScaleX() * scale, logoInfo.getScaleY() * scale);
        matrix.postTranslate(logoInfo.getTranslationX() * scale, logoInfo.getTranslationY() * scale);

        Paint paint = new Paint();
        // The stored alpha is truncated to an int because Paint alpha is an integer from 0 to 255.
        paint.setAlpha((int)logoInfo.getAlpha());

        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);

        canvas.drawBitmap(bitmap, matrix, paint);
    }

    /**
     * Uses its own factor, canvas width over board width, rather than the static scale; the two
     * are equal whenever the canvas is the constant output size. Example: canvas 2048 and board
     * 1024 give 2, doubling text size, wrap width, line spacing, position and pivot.
     */
    private static void drawText(Canvas canvas, CanvasLayer.CanvasLayerInfo canvasInfo, TextLayer.TextLayerInfo textInfo) {
        float scaleFactor = canvas.getWidth() / (float)canvasInfo.getWidth();

        TextPaint tp = new TextPaint();
        tp.setStyle(Paint.Style.FILL);
        tp.setColor(textInfo.getColor());
        tp.setTextSize(scaleFactor * textInfo.getTextSize());

        FontsUtils.applyTypefaceToPaint(tp, textInfo.getFont());

        Layout layout = new StaticLayout(textInfo.getText(), tp, (int)(scaleFactor * textInfo.getWidthLimit()),
                textInfo.getAlignment(), 1.0f, scaleFactor * textInfo.getLineSpacing(), true);

        float translationX = scaleFactor * textInfo.getTranslationX();
        float translationY = scaleFactor * textInfo.getTranslationY();
        float rotation = textInfo.getRotation();
        // The pivot is the center of the text box in scaled pixels, so rotation happens about the
        // text's middle as on the board.
        float pivotX = scaleFactor * (textInfo.getWidth() / 2.0f);
        float pivotY = scaleFactor * (textInfo.getHeight() / 2.0f);

        //move to the text position, rotate around its center, draw, then restore the canvas
        canvas.translate(translationX, translationY);
        canvas.rotate(rotation, pivotX, pivotY);
        layout.draw(canvas);
        // Undoing the rotation and then the translation in reverse order returns the canvas to its
        // prior state, so later layers are not shifted or rotated.
        canvas.rotate(-rotation, pivotX, pivotY);
        canvas.translate(-translationX, -translationY);
    }

    /**
     * All work runs when subscribed, on the subscribing thread; it emits one Uri and completes, or
     * routes any exception to onError.
     */
    public static Observable saveImageObservable(final BoardInfo info) {
        return Observable.create(new Observable.OnSubscribe<Uri>() {
            public void call(Subscriber subscriber) {
                Uri savedImgUri;

                try {
                    savedImgUri = saveImage(info);
                } catch (Exception e) {
                    Timber.e(e, "getSaveFinalImageObservable");
                    subscriber.onError(e);
                    return;
                }

                subscriber.onNext(savedImgUri);
                subscriber.onCompleted();
            }
        });
    }

    /**
     * Only exceptions thrown while setting up the composition are caught here; the Uri, completion
     * and later errors arrive afterwards from the composer's listener.
     */
    public static Observable saveVideoObservable(final BoardInfo info) {
        return Observable.create(new Observable.OnSubscribe<Uri>() {
            public void call(Subscriber subscriber) {
                try {
                    saveVideo(info, subscriber);
                } catch (Exception e) {
                    Timber.e(e, "getSaveFinalVideoObservable");
                    subscriber.onError(e);
                }
            }
        });
    }

    /**
     * Returns null-checked sizes; for Ratio_Original it overwrites the width and height of the
     * shared enum constant with the ratio's own values, so every later lookup of that constant
     * sees them too.
     */
    private static ImageSizeConst ratioToSizeConst(Ratio ratio) {
        ImageSizeConst constSize = ImageSizeConst.ratioToImageSizeConst(ratio);
        if (constSize == null) {
            throw new IllegalArgumentException("Ratio " + ratio.toString() + " does not fit any accepted ratio");
        }
        if (ratio == Ratio.Ratio_Original) {
            Timber.d("ratioToImageConst Ratio_Custom: width %d    height %d", ratio.getWidth(), ratio.getHeight());
            constSize.setWidth(ratio.getWidth());
            constSize.setHeight(ratio.getHeight());
        }
        return constSize;
    }

    /**
     * Fits the largest rectangle of the target ratio inside the source video. Example: 1920 x 1080
     * (1.778) to 1:1 takes the first branch, giving 1080 x 1080; 1080 x 1920 (0.5625) to 16:9
     * takes the second, giving 1080 x 607.5.
     */
    private static Size ratioToVideoSize(Ratio ratio, Size initialVideoSize) {
        float ratioWidth = ratio.getWidth();
        float ratioHeight = ratio.getHeight();
        float videoWidth = initialVideoSize.getWidth();
        float videoHeight = initialVideoSize.getHeight();
        Timber.d("ratioToVideoSize ratioWidth %d , ratioHeight %d", ratio.getWidth(), ratio.getHeight());
        Timber.d("ratioToVideoSize videoWidth %d , videoHeight %d", initialVideoSize.getWidth(), initialVideoSize.getHeight());

        float videoRatio = videoWidth / videoHeight;
        float outcomeRatio = ratioWidth / ratioHeight;
        Timber.d("ratioToVideoSize videoRatio %f , outcomeRatio %f", videoRatio, outcomeRatio);

        float finalWidth, finalHeight;
        if (videoRatio >= outcomeRatio) {
            finalWidth = videoHeight * outcomeRatio;
            finalHeight = videoHeight;
        } else {
            finalWidth = videoWidth;
            finalHeight = videoWidth / outcomeRatio;
        }
        Timber.d("ratioToVideoSize finalWidth %f , finalHeight %f", finalWidth, finalHeight);

        //make our video size divide by 2 for encoder
        finalWidth = (int)((int) finalWidth % 2 != 0 ? finalWidth + 1 : finalWidth);
        // Odd sizes are bumped up by one before truncating: 607.5 truncates to 607, which is odd,
        // so 608.5 is used and becomes 608.
        finalHeight = (int)((int) finalHeight % 2 != 0 ? finalHeight + 1 : finalHeight);
        Timber.d("ratioToVideoSize finalWidth %f , finalHeight %f", finalWidth, finalHeight);

        return new Size((int) finalWidth , (int) finalHeight);
    }

    /**
     * Clears the registration only when the given listener is the one currently held, so an old
     * screen removing itself does not drop a newer listener.
     */
    public static void removeProgressListener(VideoProgressListener listener) {
        if (progressListener == null) {
            return;
        }
        if (progressListener.get() == listener) {
            progressListener = null;
        }
    }

    private static Uri saveImage(BoardInfo boardInfo) throws IOException {
        Timber.i("saveImage: starting to save image");
        // Must run before createCanvasBitmap so a Ratio_Original board gets its own dimensions for
        // the canvas bitmap.
        ImageSizeConst constSize = ratioToSizeConst(boardInfo.getCanvasInfo().getRatio());

        Bitmap bitmap = BitmapUtils.getImageFromUri(AppLoader.appContext, boardInfo.getImageInfo().getUri(),
                Globals.maxTextureSize, Globals.maxTextureSize, true);
        Bitmap canvasBitmap = createCanvasBitmap(boardInfo.getCanvasInfo().getRatio());
        Canvas canvas = new Canvas(canvasBitmap);
        Paint paint = new Paint();

        //scale the image to fit the canvas
        Matrix matrix = boardInfo.getImageInfo().getMatrix();
        // Besides scaling the matrix, this sets the static scale that drawLogo uses for the layers
        // drawn below.
        scaleMatrix(boardInfo, matrix, new Size(constSize.getWidth(), constSize.getHeight()));

        //draw the image first
        canvas.drawBitmap(bitmap, matrix, paint);

        //draw all the other layers on top of it
        for (LayerInfo layer : boardInfo.getLayers()) {
            switch (layer.getType()) {
                case LogoInfo:
                    drawLogo(canvas, (LogoLayer.LogoLayerInfo) layer);
                    break;
                case TextInfo:
                    drawText(canvas, boardInfo.getCanvasInfo(), (TextLayer.TextLayerInfo)layer);
                    break;
            }
        }

        // Layers are drawn in list order, so later layers cover earlier ones.
        return FileUtils.saveWatermarkImage(AppLoader.appContext, canvasBitmap);
    }

    private static void saveVideo(BoardInfo boardInfo, final Subscriber subscriber) {
        Timber.d("saveVideo: starting to save video");
        // Fails before any file or composition is created, and the observable turns this into
        // onError.
        if (boardInfo.getVideoInfo().getUri() == null) {
            throw new IllegalArgumentException("Video uri cannot be null");
        }

        Timber.d("saveVideo: time start %s", System.currentTimeMillis());
        Size finalVideoSize = ratioToVideoSize(boardInfo.getCanvasInfo().getRatio(), boardInfo.getVideoInfo().getSize());
        ImageSizeConst constSize = ratioToSizeConst(boardInfo.getCanvasInfo().getRatio());

        // Sets scale for drawLogo, since this path has no scaleMatrix call.
        updateScale(boardInfo, new Size(constSize.getWidth(), constSize.getHeight()));

        Bitmap logoBmp = createWatermarkBitmap(boardInfo, constSize, finalVideoSize);
        Timber.d("saveVideo: make video %s", System.currentTimeMillis());
        composeVideo(boardInfo.getVideoInfo().getUri(), finalVideoSize, logoBmp, subscriber);
    }

    public static void setProgressListener(VideoProgressListener listener) {
        // Replaces any previously registered listener.
        progressListener = new WeakReference<>(listener);
    }

    /**
     * Fixed output pixel size for each board ratio, used both as the saved image size and as the
     * overlay size before video scaling; the Original entry's size is mutable and rewritten per
     * board.
     */
    public enum ImageSizeConst {
        ImageSizeConst_Original (2048, 2048),
        ImageSizeConst_1_1 (2048, 2048),
        ImageSizeConst_3_4 (1773, 2364),
        ImageSizeConst_4_3 (2364, 1773),
        ImageSizeConst_9_16 (1530, 2720),
        ImageSizeConst_16_9 (2720, 1530),
        ImageSizeConst_4_5 (1832, 2290),
        ImageSizeConst_5_4 (2290, 1832),
        ImageSizeConst_19_10 (2812, 1480),
        ImageSizeConst_1200_444 (1200, 444),
        ImageSizeConst_1200_900 (1200, 900),
        //Ratio 2:3
        ImageSizeConst_600_900 (600, 900),
        ImageSizeConst_2560_1440(2560, 1440);

        private int width;
        private int height;

        ImageSizeConst(int width, int height) {
            this.width = width;
            this.height = height;
        }

        /**
         * Picks a size of about 2048 x 2048 pixels in area for the custom ratio. Example: ratio 3
         * x 2 gives sqrt(4194304 / 6) = 836.09, so 2508 x 1672; unit is only logged.
         */
        private static ImageSizeConst calculateSizeByRatio(Ratio ratio) {
            if (ratio == Ratio.Ratio_Original) {
                int maxSize = 2048;
                double size = maxSize * maxSize;
                double unitDouble = Math.sqrt(size / (ratio.getWidth() * ratio.getHeight()));
                long unit = Math.round(unitDouble);
                Timber.d("unitDouble %.8f", unitDouble);
                Timber.d("unit %d", unit);

                int width = (int)(unitDouble * ratio.getWidth());
                int height = (int)(unitDouble * ratio.getHeight());
                Timber.d("width %d height %d", width, height);
                ImageSizeConst_Original.setWidth(width);
                ImageSizeConst_Original.setHeight(height);
                return ImageSizeConst_Original;
            } else {
                return ImageSizeConst.ratioToImageSizeConst(ratio);
            }
        }

        /**
         * Returns null for any ratio not listed, and callers turn that into an
         * IllegalArgumentException.
         */
        public static ImageSizeConst ratioToImageSizeConst(Ratio ratio) {
            switch (ratio) {
                case Ratio_Original:
                    return ImageSizeConst_Original;
                case Ratio_1_1:
                    return ImageSizeConst_1_1;
                case Ratio_3_4:
                    return ImageSizeConst_3_4;
                case Ratio_4_3:
                    return ImageSizeConst_4_3;
                case Ratio_9_16:
                    return ImageSizeConst_9_16;
                case Ratio_4_5:
                    return ImageSizeConst_4_5;
                case Ratio_5_4:
                    return ImageSizeConst_5_4;
                case Ratio_16_9:
                    return ImageSizeConst_16_9;
                case Ratio_YOUTUBE_ART:
                    return ImageSizeConst_2560_1440;
                case Ratio_FB_AD:
                    return ImageSizeConst_19_10;
                case Ratio_FB_COVER:
                    return ImageSizeConst_1200_444;
                case Ratio_FB_PAGE_POST:
                    return ImageSizeConst_1200_900;
                case Ratio_PINTEREST_AD:
                    return ImageSizeConst_600_900;
            }

            return null;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public void setHeight(int height) {
            this.height = height;
        }
    }

    abstract static class VideoFileCopyStreamListener implements FileUtils.CopyStreamListener {
        /**
         * Total expected size of the copy in megabytes, as passed from the composer's completion
         * callback.
         */
        protected final int total;

        public VideoFileCopyStreamListener(int totalProgresses) {
            total = totalProgresses;
        }
    }

    static class VideoFileCopyNotifier extends VideoFileCopyStreamListener {
        public VideoFileCopyNotifier(int totalProgresses) {
            super(totalProgresses);
        }

        @Override
        public void onCopyProgress(final int progress) {
            Utils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (progressListener == null) {
                        return;
                    }
                    VideoProgressListener listener = progressListener.get();
                    if (listener != null) {
                        // Converted to a percentage with integer math, e.g. progress 3 of total 4
                        // gives 75; negative values report 0.
                        listener.onProgress(VideoProgressListener.Stage.Save, (progress < 0) ? 0 : progress * 100 / total);
                    }
                }
            });
        }
    }

    /**
     * Receives progress as a percentage on the main thread, with Stage Create during encoding and
     * Stage Save while the encoded file is copied to storage.
     */
    @SuppressWarnings("EmptyMethod")
    public interface VideoProgressListener {
        void onProgress(Stage stage, int progress);

        enum Stage {
            Create,
            Save
        }
    }
}
