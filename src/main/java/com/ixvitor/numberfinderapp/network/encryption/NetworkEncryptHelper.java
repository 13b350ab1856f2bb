/*
 * encrypt turns UTF-8 text into AES ciphertext and returns it as Base64. decrypt undoes those
 * steps with the same secret, and each call derives its key from that secret again. hmac signs
 * UTF-8 data with the signing key given to the constructor and returns lower-case hex.
 */
package com.ixvitor.numberfinderapp.network.encryption;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.Mac;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES with a key made from the SHA-256 of the session secret, Base64 text on the wire. The
 * signature is a hex HMAC-SHA256 with the app's signing key.
 */
public class NetworkEncryptHelper implements INetworkEncryptHelper {
    private final String transformation = "AES/ECB/PKCS5Padding";
    private final String signingKey;

    public NetworkEncryptHelper(String signingKey) {
        this.signingKey = signingKey;
    }

    @Override
    public String encrypt(String text, String secret) throws NoSuchPaddingException, NoSuchAlgorithmException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException {
        Cipher cipher = Cipher.getInstance(transformation);
        cipher.init(Cipher.ENCRYPT_MODE, aesKey(secret));
        // NO_WRAP keeps line breaks out of the Base64, so the result fits on one line.
        return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }

    @Override
    public String decrypt(String text, String secret) throws NoSuchPaddingException, NoSuchAlgorithmException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException {
        Cipher cipher = Cipher.getInstance(transformation);
        cipher.init(Cipher.DECRYPT_MODE, aesKey(secret));
        // Decoding uses the same NO_WRAP flag as encode; a different secret gives a different key,
        // and the padding check then normally fails with BadPaddingException.
        return new String(cipher.doFinal(Base64.decode(text, Base64.NO_WRAP)), StandardCharsets.UTF_8);
    }

    @Override
    public String hmac(String data) throws NoSuchAlgorithmException, InvalidKeyException {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(signingKey.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        StringBuilder hex = new StringBuilder();
        for (byte b : mac.doFinal(data.getBytes(StandardCharsets.UTF_8))) {
            // Two lower-case hex digits per byte, so a byte of -1 becomes "ff" and the 32-byte
            // HMAC-SHA256 becomes 64 characters.
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    private SecretKeySpec aesKey(String secret) throws NoSuchAlgorithmException {
        // SHA-256 always gives 32 bytes, so the AES key is 256 bits whatever the length of the
        // secret.
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(secret.getBytes(StandardCharsets.UTF_8));
        return new SecretKeySpec(digest, "AES");
    }
}
