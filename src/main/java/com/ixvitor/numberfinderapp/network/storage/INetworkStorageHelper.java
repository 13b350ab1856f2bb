package com.ixvitor.numberfinderapp.network.storage;

/**
 * Where the session's token and shared secret are read from.
 */
public interface INetworkStorageHelper {
    String getToken();

    String getSecret();
}
