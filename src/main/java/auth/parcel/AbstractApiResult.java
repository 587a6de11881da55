/*
 * Empty abstract base that ties subclasses to the Play services Result interface.
 */
package auth.parcel;

public abstract class AbstractApiResult implements com.google.android.gms.common.api.Result {
}
