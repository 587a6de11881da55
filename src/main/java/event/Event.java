/*
 * Holds an event's payload, priority and optional product data in final fields, with equality and
 * hash built from all three; the payload must be non-null, while a null productData matches only
 * another null.
 */
package event;

public final class Event extends EventBase {

    public final Object payload;
    public final Priority priority;
    public final ProductData productData;

    public Event(Object payload, Priority priority, ProductData productData) {
        if (payload == null) {
            throw new NullPointerException("Null payload");
        }
        this.payload = payload;
        this.priority = priority;
        this.productData = productData;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof EventBase) {
            Event that = (Event) obj;
            if (payload.equals(that.payload) && priority.equals(that.priority)) {
                return productData == null ? that.productData == null : productData.equals(that.productData);
            }
            return false;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // the event code is always null and adds nothing to the hash
        int h = ((1000003 * 1000003 ^ payload.hashCode()) * 1000003 ^ priority.hashCode()) * 1000003;
        // A null productData contributes 0, in line with equals, where two null values count as
        // equal.
        return (productData == null ? 0 : productData.hashCode()) ^ h;
    }

    @Override
    public String toString() {
        return "Event{code=null, payload=" + payload + ", priority=" + priority + ", productData=" + productData + "}";
    }
}
