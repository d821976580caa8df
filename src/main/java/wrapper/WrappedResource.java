package wrapper;

import com.bumptech.glide.util.Preconditions;

import com.bumptech.glide.load.engine.Resource;

/**
 * A {@link Resource} that wraps a single object
 */
public abstract class WrappedResource implements Resource {
  /**
   * Resource to be wrapped
   */
  protected final Object value;

  /**
   * Construct the resources from any Java Object
   */
  public WrappedResource(Object resource) {
    this.value = Preconditions.checkNotNull(resource);
  }

  /*
   * Getter for the resource class
   * */
  @Override
  public Class getResourceClass() {
    // Returns the runtime class of the wrapped value, not a declared type.
    return value.getClass();
  }

  /*
   * Getter for the resource
   * */
  @Override
  public final Object get() {
    return value;
  }

  /*
   * Getter for the size of resource
   * */
  @Override
  public final int getSize() {
    // Always 1, whatever the wrapped object holds.
    return 1;
  }

  /**
   * Recycling releases nothing, so the value lives as long as the wrapper does.
   */
  @Override
  public void recycle() {
    // Do nothing
  }
}
