/*
 * Supplies a Glide transformation singleton that returns its input resource unchanged and leaves
 * the disk cache key untouched.
 */
package wrapper;

import android.content.Context;

import com.bumptech.glide.load.Transformation;

import com.bumptech.glide.load.engine.Resource;

import java.security.MessageDigest;

/**
 * Does nothing to the {@link Resource}
 */
public final class IdentityTransformation implements Transformation {
  private static final IdentityTransformation IDENTITY = new IdentityTransformation();

  private IdentityTransformation() { }

  /**
   * Returns the singleton instance of the transformation
   */
  public static IdentityTransformation getInstance() {
    return IDENTITY;
  }

  /**
   * Adding no bytes to the digest means applying this transformation leaves cache keys as they
   * would be without it.
   */
  @Override
  public void updateDiskCacheKey(MessageDigest messageDigest) {
    // Do nothing
  }

  @Override
  public Resource transform(Context context, Resource resource,
                              int outWidth, int outHeight) {
    return resource;
  }
}
