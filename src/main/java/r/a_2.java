package r;

import androidx.arch.core.util.Function;

/** Maps one value to another (androidx's arch Function, as CameraX's future transforms use it). */
@SuppressWarnings("rawtypes")
public interface a_2 extends Function {
}
