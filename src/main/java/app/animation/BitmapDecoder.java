package app.animation;

import app.image.DataFetcher;

import android.graphics.Bitmap;

/**
 * Each call names the Bitmap.Config to use for its decoded result.
 */
public interface BitmapDecoder {
  app.image.DecodedImage decodeFrame(DataFetcher fetcher, app.options.DecodeOptions options, Bitmap.Config bitmapConfig);

  app.image.DecodedImage decodeThumbnail(DataFetcher fetcher, app.options.DecodeOptions options, Bitmap.Config bitmapConfig);
}
