/*
 * Background image layer that shows its URI in a TouchView filling the canvas. Bitmaps are decoded
 * off the main thread with an AsyncTask. A new bitmap replaces the old one with a fade, and its
 * size is recorded before ImageLoadedListener-style notification through listener. A tap is
 * reported to the layer listener as an edit of this layer. Showing and hiding use fade animations,
 * with fadingOut deciding whether a finished fade-out may still hide the view.
 */
package com.ellezo.salt.mile.board;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.ellezo.salt.AppLoader;
import com.ellezo.salt.classes.Globals;
import com.ellezo.salt.classes.TouchView;
import com.ellezo.salt.logging.Log;
import com.ellezo.salt.utils.BitmapUtils;

import timber.log.Timber;

public class ImageLayer extends Layer {
  private Uri uri;
  /**
   * Both start at 1 until a bitmap loads, so Ratio_Original read earlier gets a 1x1 size.
   */
  private int height = 1;
  private int width = 1;
  private ImageLayerListener listener;
  public interface ImageLayerListener {
    void onImageLoaded();
  };
  private TouchView touchView;
  private boolean fadingOut = false;
  ImageLayer(LayerListener layerListener, ImageLayerListener listener) {
    super(Type.Image, layerListener);
    this.listener = listener;
  }

  /**
   * True as soon as the view exists and a URI is set; it does not wait for the bitmap to be
   * decoded.
   */
  @Override
  public boolean isLoaded() {
    return (touchView == null ? false : uri != null);
  }

  /**
   * The matrix is copied into the info object, so later pans and zooms do not change the snapshot.
   */
  ImageLayerInfo getInfo2() {
    return (uri == null || touchView == null) ? null : new ImageLayerInfo( uri, touchView.getImageMatrix() );
  }

  /**
   * When an image is already shown, the old one fades out first and the bitmap is swapped in the
   * fade-out's end callback before fading in.
   */
  private void fadeInBitmap( final Context context, final ImageView view, final Bitmap bitmap) {
    final Animation in = AnimationUtils.loadAnimation(context, android.R.anim.fade_in);
    if (view.getDrawable() == null) {
      //fade in if no image was set before
      view.setImageBitmap(bitmap);
      view.startAnimation(in);
    } else {
      final Animation out = AnimationUtils.loadAnimation(context, android.R.anim.fade_out);
      out.setAnimationListener(new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
          view.setImageBitmap(bitmap);
          view.startAnimation(in);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
      });
      view.startAnimation(out);
    }

  }

  /**
   * Taps go through the weak listener reference held by Layer. A URI set before the view existed
   * is loaded here.
   */
  private View createTouchView(Context context) {
    touchView = new TouchView( context, new TouchView.TouchViewListener() {
      @Override
      public void onImageTapped(TouchView imageView) {
        LayerListener layerListener = (LayerListener) listenerRef.get();
        if (layerListener != null) {
          layerListener.onLayerEdited(ImageLayer.this);
        }
      }
    } );
    touchView.setLayoutParams(new ViewGroup.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT ));
    if (uri != null) {
      new AsyncTaskLoadImage( touchView ).execute( uri );
    }
    return touchView;
  }

  View getView( Context context ) {
    if (touchView == null) {
      createTouchView( context );
    }
    return touchView;
  }

  int getHeight() {
    return height;
  }

  int getWidth() {
    return width;
  }

  public Uri getUri() {
    return uri;
  }

  /**
   * touchView must already exist, which getView ensures.
   */
  void hideIfVisible() {
    if (touchView.getVisibility() == View.VISIBLE) {
      fadeOut();
    }
  }

  /**
   * Marks the fade as pending before it starts; the end callback reads that mark.
   */
  void fadeOut() {
    Animation hideAnimation = AnimationUtils.loadAnimation(touchView.getContext(), android.R.anim.fade_out);

    hideAnimation.setAnimationListener(new Animation.AnimationListener() {
      @Override
      public void onAnimationStart(Animation animation) {
      }

      @Override
      public void onAnimationEnd(Animation animation) {
        // Hidden only when the fade-out ends, unless fadeIn has been requested since; fadeIn makes
        // it visible as its animation starts.
        if (fadingOut) {
          touchView.setVisibility(View.GONE);
        }
        fadingOut = false;
      }

      @Override
      public void onAnimationRepeat(Animation animation) {
      }
    });
    fadingOut = true;
    touchView.startAnimation(hideAnimation);
  }

  /**
   * A null URI only clears the field and leaves the current bitmap on screen. A load starts only
   * once the view exists, and each call starts its own task.
   */
  public void setUri(Uri uri) {
    this.uri = uri;
    Timber.d( "setUri: %s", uri == null ? "NULL" : uri.toString() );
    if (touchView != null && uri != null) {
      new AsyncTaskLoadImage( touchView ).execute( uri );
    }
  }

  /**
   * Also fires while a fade-out is running, so showing wins over a hide still in progress.
   */
  void showIfHidden() {
    if (touchView.getVisibility() != View.VISIBLE || fadingOut) {
      fadeIn();
    }
  }

  /**
   * Clearing fadingOut here stops a fade-out that ends afterwards from setting the view to GONE.
   */
  void fadeIn() {
    Animation showAnimation = AnimationUtils.loadAnimation(touchView.getContext(), android.R.anim.fade_in);

    showAnimation.setAnimationListener(new Animation.AnimationListener() {
      @Override
      public void onAnimationStart(Animation animation) {
        touchView.setVisibility(View.VISIBLE);
      }

      @Override
      public void onAnimationEnd(Animation animation) {

      }

      @Override
      public void onAnimationRepeat(Animation animation) {
      }
    });
    fadingOut = false;
    touchView.startAnimation(showAnimation);
  }

  /**
   * Holds the view it was started for and writes the loaded size back into the layer's fields.
   */
  private class AsyncTaskLoadImage extends AsyncTask<Uri, Void, Bitmap> {
    private ImageView imageView;
    AsyncTaskLoadImage(ImageView imageView) {
      this.imageView = imageView;
    }

    /**
     * Decoding is bounded by Globals.maxTextureSize in both dimensions. Any exception is logged
     * and gives a null result, which onPostExecute ignores.
     */
    @Override
    protected Bitmap doInBackground(Uri... params) {
      Bitmap bitmap = null;
      try {
        Uri uriItem = params[0];
        if (uriItem == null) {
          return null;
        }
        bitmap = BitmapUtils.getImageFromUri(AppLoader.appContext, uriItem, Globals.maxTextureSize, Globals.maxTextureSize, true);
      } catch (Exception e) {
        Log.error("ImageLayer","doInBackground",e);
      }
      return bitmap;
    }

    /**
     * Runs on the main thread. Width and height are set before onImageLoaded so the board reads
     * the new size.
     */
    @Override
    protected void onPostExecute(Bitmap result) {
      if (result != null && imageView != null) {
        Timber.d( "loaded bitmap: width %d height %d", result.getWidth(), result.getHeight());
        height = result.getHeight();
        width = result.getWidth();

        fadeInBitmap(imageView.getContext(), imageView, result);

        if (listener != null) {
          listener.onImageLoaded();
        }
      }
    }
  }

  /**
   * Inner class holding the URI and a copy of the display matrix.
   */
  public class ImageLayerInfo {
    private Uri uri;
    private Matrix matrix;

    ImageLayerInfo(Uri uri, Matrix matrix) {
      this.uri = uri;
      this.matrix = new Matrix( matrix );
    }

    public Matrix getMatrix() {
      return matrix;
    }

    public Uri getUri() {
      return uri;
    }
  }
}
