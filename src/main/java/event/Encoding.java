/*
 * Wraps a required, non-null name as a value object; equality and hash depend on the name alone,
 * so two instances with equal names are interchangeable as map keys.
 */
package event;

public final class Encoding {

    public final String name;

    public Encoding(String name) {
        // Rejecting null here lets equals and hashCode call methods on name without checks.
        if(name == null) {
            throw new NullPointerException("name is null");
        } else {
            this.name = name;
        }
    }

    public String toString() {
        return "Encoding{name=\"" + this.name + "\"}";
    }

    @Override
    public boolean equals(Object obj) {
        if(obj == this) {
            return true;
        } else if(!(obj instanceof Encoding)) {
            return false;
        } else {
            Encoding that = (Encoding)obj;
            return this.name.equals(that.name);
        }
    }

    @Override
    public int hashCode() {
        int h = 1;
        h = h * 1000003;
        h ^= this.name.hashCode();
        return h;
    }

}
