package com.ixvitor.numberfinderapp.network.response;

/**
 * Result of the cert endpoint, which the app does not call.
 */
public class CertResponse {
}
