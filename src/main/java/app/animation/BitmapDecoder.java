/*
 * Interface that turns an encoded image, decode options and a bitmap config into a closeable
 * image, with separate methods for a frame and a thumbnail.
 */
package app.animation;

import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.EncodedImage;

import android.graphics.Bitmap;

public interface BitmapDecoder {
  CloseableImage decodeFrame(EncodedImage encodedImage, ImageDecodeOptions options, Bitmap.Config bitmapConfig);

  CloseableImage decodeThumbnail(EncodedImage encodedImage, ImageDecodeOptions options, Bitmap.Config bitmapConfig);
}
