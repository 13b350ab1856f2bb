/*
 * Contract for the request cryptography: two-way encryption keyed by a secret passed on each call,
 * and a one-way signature whose key belongs to the implementation.
 */
package com.ixvitor.numberfinderapp.network.encryption;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * Encrypts request bodies and decrypts responses with the session secret, and signs requests.
 */
public interface INetworkEncryptHelper {
    String encrypt(String text, String secret) throws NoSuchPaddingException, NoSuchAlgorithmException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException;

    String decrypt(String text, String secret) throws NoSuchPaddingException, NoSuchAlgorithmException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException;

    /**
     * Takes no secret, so the signing key must come from the implementation itself.
     */
    String hmac(String data) throws NoSuchAlgorithmException, InvalidKeyException;
}
