/*
 * Holds one reference of any type, set at construction and replaceable later through the setter,
 * with no null check; no JSON conversion happens in this class.
 */
package dis.ccsi.vratnica.api;

/**
 * Generic class for JSON Request/Response marshalling.
 *
 */
public class Marshaller<T> {
  private T marshallingInstance;

  public Marshaller(T marshallingInstance) {
    this.marshallingInstance = marshallingInstance;
  }

  public T getMarshallingInstance() {
    return marshallingInstance;
  }

  public void setMarshallingInstance(T marshallingInstance) {
    this.marshallingInstance = marshallingInstance;
  }
}
