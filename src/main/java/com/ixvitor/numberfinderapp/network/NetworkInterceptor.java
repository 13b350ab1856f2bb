/*
 * OkHttp interceptor that adds identity headers to each request, encrypts and signs request
 * bodies, and decrypts responses. It reads the token and secret from the storage helper and uses
 * the encryption helper for encryption, decryption and HMAC. For a POST with a stored token, where
 * encryption is not turned off by an X-Encrypted request header, the body is replaced with its
 * encrypted form. Every request gets an X-Req-Signature over the timestamp and the plain body with
 * the token appended, plus an X-Req-Timestamp. A response marked X-Encrypted "1" has its body
 * decrypted before Retrofit reads it.
 */
package com.ixvitor.numberfinderapp.network;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.ixvitor.numberfinderapp.helpers.DeviceDataHelper;
import com.ixvitor.numberfinderapp.network.encryption.INetworkEncryptHelper;
import com.ixvitor.numberfinderapp.network.storage.INetworkStorageHelper;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;
import java.util.Formatter;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

public class NetworkInterceptor implements Interceptor {

    public static final String HEADER_APP_VERSION_KEY = "X-Appversion";
    public static final String HEADER_TOKEN_KEY = "X-Token";
    public static final String HEADER_LANGUAGE_KEY = "X-Lang";
    public static final String HEADER_DEVICE_ID_KEY = "X-Client-Device-Id";
    public static final String HEADER_OS_KEY = "X-Os";
    public static final String HEADER_OS_VALUE = "android";
    public static final String ENCRYPTION_STATUS_HEADER = "X-Encrypted";
    public static final String ENCRYPTION_TIMESTAMP_HEADER = "X-Req-Timestamp";
    public static final String ENCRYPTION_SIGNATURE_HEADER = "X-Req-Signature";
    public static final String HEADER_CONTENT_LENGTH = "Content-Length";

    /**
     * Field name under which the token is appended to the body that is signed.
     */
    public static final String PARAM_TOKEN_KEY="token";

    INetworkEncryptHelper encryptHelper;
    INetworkStorageHelper storageHelper;
    Context context;

    public NetworkInterceptor(Context context, INetworkEncryptHelper encryptHelper,INetworkStorageHelper storageHelper) {
        this.encryptHelper = encryptHelper;
        this.storageHelper=storageHelper;
        this.context=context;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder finalReqBuilder = request.newBuilder();

        // An empty or missing token means no X-Token header, no body encryption, and a signature
        // over the bare body.
        String token = storageHelper.getToken();

        if (!TextUtils.isEmpty(token)) {
            finalReqBuilder = finalReqBuilder.addHeader(HEADER_TOKEN_KEY, token);
        }

        // Added to every request, encrypted or not; the OS value is "android" plus the release,
        // e.g. "android 10".
        finalReqBuilder = finalReqBuilder
                .addHeader(HEADER_OS_KEY, HEADER_OS_VALUE + " " + Build.VERSION.RELEASE)
                .addHeader(HEADER_APP_VERSION_KEY, "1.2.0")
                .addHeader(HEADER_DEVICE_ID_KEY, DeviceDataHelper.getUUID(context))
                .addHeader(HEADER_LANGUAGE_KEY, DeviceDataHelper.getLanguageCountryCode(context));

        // Requests count as encrypted by default; only a per-call X-Encrypted header with another
        // value, such as "0", turns encryption off.
        String encryptedHeader = request.header(ENCRYPTION_STATUS_HEADER);
        String isEncrypted = "1";
        if (!TextUtils.isEmpty(encryptedHeader)) {
            isEncrypted = encryptedHeader;
        }

        // Read once and reused for both encryption and signing; an empty or unreadable body
        // becomes "{}".
        String body = readBody(request.body());

        // Whole seconds since the epoch. The same value is signed and sent in X-Req-Timestamp, so
        // both must come from this one reading.
        int currentTimestamp = (int) (Calendar.getInstance().getTimeInMillis() / 1000);

        // All three must hold: a token, encryption on, and a POST. Otherwise the original body is
        // sent unchanged.
        if (!TextUtils.isEmpty(token) && isEncrypted.equalsIgnoreCase("1") && request.method().equalsIgnoreCase("POST")) {
            String encryptedBody = null;
            try {
                // Characters outside ASCII are escaped before encryption, so the encrypted text is
                // built from ASCII JSON.
                encryptedBody = encryptHelper.encrypt(escapeUnicodeText(body), storageHelper.getSecret());
            } catch (NoSuchPaddingException e) {
                e.printStackTrace();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (InvalidKeyException e) {
                e.printStackTrace();
            } catch (BadPaddingException e) {
                e.printStackTrace();
            } catch (IllegalBlockSizeException e) {
                e.printStackTrace();
            }
            RequestBody encryptedRequestBody = RequestBody.create(request.body().contentType(), encryptedBody);

            // Content-Length is taken from the encrypted body, because its size differs from the
            // original.
            finalReqBuilder = finalReqBuilder.addHeader(HEADER_CONTENT_LENGTH, String.valueOf(encryptedRequestBody.contentLength()))
                    .addHeader(ENCRYPTION_STATUS_HEADER, "1")
                    .method(request.method(), encryptedRequestBody);
        } else {
            finalReqBuilder = finalReqBuilder
                    .method(request.method(), request.body());
        }

        try {
            // The signature covers the plain body plus the token, not the encrypted body; with
            // timestamp 123 and token T it signs 123-{"q":"1","token":"T"}.
            String data = appendToken(body);

            String signature = encryptHelper.hmac(currentTimestamp + "-" + escapeUnicodeText(data));
            finalReqBuilder = finalReqBuilder.addHeader(ENCRYPTION_SIGNATURE_HEADER, signature);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        }
        // The header carries the same seconds value that went into the signature.
        finalReqBuilder = finalReqBuilder.addHeader(ENCRYPTION_TIMESTAMP_HEADER, "" + currentTimestamp);
        request = finalReqBuilder.build();
        Response response = chain.proceed(request);
        ResponseBody responseBody = response.body();
        // string() consumes the body, so a new ResponseBody holding the text is built below for
        // Retrofit to read.
        String stringBody = responseBody.string();

        // A response without the header counts as plain through the "0" default.
        String responseIsEncrypted = response.header(ENCRYPTION_STATUS_HEADER, "0");

        if (responseIsEncrypted.equalsIgnoreCase("1")) {
            try {
                stringBody = encryptHelper.decrypt(stringBody, storageHelper.getSecret());
            } catch (NoSuchPaddingException e) {
                e.printStackTrace();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (InvalidKeyException e) {
                e.printStackTrace();
            } catch (BadPaddingException e) {
                e.printStackTrace();
            } catch (IllegalBlockSizeException e) {
                e.printStackTrace();
            }
        }

        if (stringBody != null) {
            response = response.newBuilder()
                    .body(ResponseBody.create(responseBody.contentType(), stringBody))
                    .build();
        }
        return response;
    }


    /**
     * Writes the body into a buffer and reads it back as UTF-8. A failed write or an empty body
     * gives "{}", which appendToken needs so that it can find a closing brace.
     */
    private String readBody(RequestBody body) {
        String string;
        Buffer buffer = new Buffer();
        try {
            body.writeTo(buffer);
            string = buffer.readUtf8();
        } catch (IOException e) {
            e.printStackTrace();
            string = "";
        }
        if (TextUtils.isEmpty(string)) {
            string="{}";
        }
        return string;
    }


    /**
     * Used to detect an empty object, which must not get a leading comma.
     */
    final String emptyJson="{}";

    // Adds the token as the last field of the JSON body for signing
    private String appendToken(String body) {
        if (!TextUtils.isEmpty(storageHelper.getToken())) {
            String tokenPart = String.format("\"%s\":\"%s\"}", PARAM_TOKEN_KEY, storageHelper.getToken());
            // Drops the last character, which is expected to be the closing brace. With token T,
            // {"q":"1"} becomes {"q":"1","token":"T"} and {} becomes {"token":"T"}.
            String bodyJson = body.substring(0, body.length() - 1);

            if (body.equalsIgnoreCase(emptyJson)) {
                body = bodyJson + tokenPart;
            } else {
                body = bodyJson + "," + tokenPart;
            }
        }

        return body;
    }

    public String escapeUnicodeText(String input) {
        StringBuilder b = new StringBuilder(input.length());
        Formatter f = new Formatter(b);
        for (char c : input.toCharArray()) {
            if (c < 128) {
                b.append(c);
            } else {
                f.format("\\u%04x", (int) c);
            }
        }
        return b.toString();
    }
}
