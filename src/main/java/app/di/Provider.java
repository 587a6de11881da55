/*
 * Marker interface joining the instance-provider contract and adding no members.
 */
package app.di;

import app.instances.InstanceProvider;

public interface Provider extends InstanceProvider {
}
