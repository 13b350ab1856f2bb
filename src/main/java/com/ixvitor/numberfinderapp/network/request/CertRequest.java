package com.ixvitor.numberfinderapp.network.request;

/**
 * Body of the cert endpoint, which the app does not call.
 */
public class CertRequest {
}
