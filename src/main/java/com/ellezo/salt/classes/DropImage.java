/*
 * Uploads a reduced JPEG copy of an image file to Dropbox for one board. upload picks the folder
 * by checking the board's layers for a sticker logo. It then loads and shrinks the bitmap to about
 * 360,000 pixels and writes it to a temporary file at quality 50. The file is sent to
 * uploads/folder/boardId/name and then deleted; any exception is only logged.
 */
package com.ellezo.salt.classes;

import android.graphics.Bitmap;
import android.net.Uri;

import com.dropbox.core.DbxRequestConfig;
import com.dropbox.core.v2.DbxClientV2;
import com.dropbox.core.v2.files.FileMetadata;
import com.ellezo.salt.account.SaltAccount;
import com.ellezo.salt.mile.board.BoardInfo;
import com.ellezo.salt.mile.board.LayerInfo;
import com.ellezo.salt.mile.board.LogoLayer;
import com.ellezo.salt.mile.model.SingleImageModel;
import com.ellezo.salt.mile.utils.FileUtils;
import com.ellezo.salt.utils.BitmapUtils;
import com.ellezo.salt.utils.IabUtils.IabMan;
import com.ellezo.salt.logging.Log;

import java.io.File;
import java.io.FileInputStream;
import java.util.List;

public class DropImage {
    private File file;
    private BoardInfo boardInfo;

    public DropImage(File file, BoardInfo boardInfo) {
        this.file = file;
        this.boardInfo = boardInfo;

    }

    public void upload() {
        String folder = "images";
        try {

            String boardId = this.boardInfo.getBoard().getId().toString();
            boolean isStickerBoard = false;
            List<LayerInfo> logoLayerInfoList = boardInfo.getLayerInfos();
            // One logo layer whose image model is a sticker marks the whole board as a sticker
            // board, and the loop stops at that first match.
            for (LayerInfo layerInfo : logoLayerInfoList) {
                if (layerInfo.getType() == LayerInfo.Type.LogoInfo) {
                    LogoLayer.LogoLayerInfo logoLayerInfo = (LogoLayer.LogoLayerInfo) layerInfo;
                    if (logoLayerInfo.getImageModel().getType() == SingleImageModel.Type.Sticker) {
                        isStickerBoard = true;
                        break;
                    }
                }
            }

            if (isStickerBoard) {
                folder = "images_stickers";
            }

            final Bitmap bitmap = com.ellezo.salt.utils.BitmapUtils.loadBitmap(Uri.fromFile(file), 2048, 2048, true);
            float ratio = (float) bitmap.getHeight() / bitmap.getWidth();
            float scaledSquare = 600f * 600f;
            // scaledSide is the new width, chosen so that width times ratio times width is about
            // 360,000; a 2000x1000 image gives ratio 0.5, width 848 and height 424.
            int scaledSide = (int) Math.sqrt(scaledSquare / ratio);

            Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, scaledSide, (int) (ratio * scaledSide), true);
            // The full-size bitmap is no longer read after scaling, so its memory is released
            // here.
            bitmap.recycle();

            // The name joins the account id and the current time in milliseconds, which also keeps
            // successive uploads from one account apart.
            final String fullFileName = String.format("%s_%s.jpg", SaltAccount.getAccountId(), System.currentTimeMillis());
            final File tempFile = FileUtils.createFile("drop", fullFileName);
            try {
                com.ellezo.salt.utils.BitmapUtils.saveBitmap(scaledBitmap, tempFile, 50);

                String token = IabMan.getAccessToken();
                DbxRequestConfig config = new DbxRequestConfig("dropbox/");
                DbxClientV2 client = new DbxClientV2(config, token);
                FileInputStream inp = new FileInputStream(tempFile.getAbsolutePath());
                try {
                    String path = String.format("/%s/%s/%s/%s", "uploads", folder, boardId, fullFileName);
                    FileMetadata metadata = client.files().uploadBuilder(path).uploadAndFinish(inp);
                } finally {
                    // Closing in finally releases the stream even when the upload throws.
                    inp.close();
                }
            } finally {
                // Deleting in finally removes the local copy whether the upload succeeds or fails.
                tempFile.delete();
            }
        } catch (Exception ex) {
            Log.d("DropImage", "Drop ex", ex);
        }
    }


}
