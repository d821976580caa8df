package wrapper;

import B0.j_2;

import i0.v_2;

/**
 * A {@link v_2} that wraps a single object
 */
public abstract class WrappedResource implements v_2 {
  /**
   * Resource to be wrapped
   */
  protected final Object value;

  /**
   * Construct the resources from any Java Object
   */
  public WrappedResource(Object resource) {
    this.value = j_2.d(resource);
  }

  /*
   * Getter for the resource class
   * */
  @Override
  public Class a() {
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
