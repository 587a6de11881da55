/*
 * Empty interface with no methods, so implementers take on no contract.
 */
package com.belsatro.sdk.service.web.request;

public interface RequestCallback {

}
