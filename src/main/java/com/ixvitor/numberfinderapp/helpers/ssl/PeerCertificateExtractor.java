/*
 * Reads one X.509 certificate from a stream and returns a pin for its public key: "sha256/"
 * followed by the Base64 SHA-256 hash of the encoded key. Any failure is printed and returns an
 * empty string. The stream is closed in every case.
 */
package com.ixvitor.numberfinderapp.helpers.ssl;

import android.util.Base64;

import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

public class PeerCertificateExtractor {
  public static String extract(InputStream inputStream) {
    String result = "";
    
    try {
      CertificateFactory cf = CertificateFactory.getInstance("X509");
      X509Certificate x509Cert = (X509Certificate) cf.generateCertificate(inputStream);
      // Only the public key is hashed, so a reissued certificate with the same key gives the same
      // pin.
      byte[] publicKey = x509Cert.getPublicKey().getEncoded();
      
      MessageDigest md = MessageDigest.getInstance("SHA-256");
      byte[] publicKeyHash = md.digest(publicKey);
      result = "sha256/" + new String(Base64.encode(publicKeyHash, Base64.DEFAULT));
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (inputStream != null) try {
        inputStream.close();
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
    
    return result;
  }
}
