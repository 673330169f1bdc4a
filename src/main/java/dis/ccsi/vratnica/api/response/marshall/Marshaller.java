/*
 * Wraps one mutable reference of any type; the getter returns whatever the constructor or the
 * latest setter call stored, null included.
 */
package dis.ccsi.vratnica.api.response.marshall;

/**
 * Holds an instance used for marshalling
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
