package wrapper;

import android.content.Context;

import g0.m_2;

import i0.v_2;

import java.security.MessageDigest;

/**
 * Does nothing to the {@link v_2}
 */
public final class IdentityTransformation implements m_2 {
  private static final m_2 IDENTITY = new IdentityTransformation();

  private IdentityTransformation() { }

  /**
   * Returns the singleton instance of the transformation
   */
  public static IdentityTransformation getInstance() {
    // This cast always holds, because IDENTITY is created as this class.
    return (IdentityTransformation) IDENTITY;
  }

  /**
   * Adds no bytes to the digest, so every use of this transformation yields the same key
   * contribution.
   */
  @Override
  public void a(MessageDigest messageDigest) {
    // Do nothing
  }

  @Override
  public v_2 b(Context context, v_2 resource,
                              int outWidth, int outHeight) {
    // Returns the same resource unchanged and ignores the requested width and height.
    return resource;
  }
}
