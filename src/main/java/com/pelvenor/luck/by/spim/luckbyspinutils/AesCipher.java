package com.pelvenor.luck.by.spim.luckbyspinutils;

import android.content.Context;
import android.util.Base64;

import com.pelvenor.luck.by.spim.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Request URLs and reply decryption. The static methods build the request URL from the server
 * address and an endpoint name, which is URL-encoded as it is. An instance decrypts the reply
 * fields the server encrypts: Base64(IV of 16 bytes || AES/CBC/PKCS5Padding(UTF-8 text)), with the
 * key from R.string.aes_key.
 */
public class AesCipher {

    private final SecretKeySpec key;

    public AesCipher(Context context) {
        // The UTF-8 bytes of the resource are the key, so it must be 16, 24 or 32 bytes long, or
        // init throws InvalidKeyException.
        key = new SecretKeySpec(context.getString(R.string.aes_key).getBytes(StandardCharsets.UTF_8), "AES");
    }

    public static String decryptWithContext(String name, Context context) {
        try {
            // The name is appended URL-encoded to server_url. For example, "my_team_list" stays as
            // it is, and a space would become "+".
            return context.getString(R.string.server_url) + URLEncoder.encode(name, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String decrypt(String name, Context context) {
        return decryptWithContext(name, context);
    }

    public String decrypt(String base64) throws Exception {
        byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(bytes, 0, 16));
        // 48 decoded bytes give a 16-byte IV and 32 bytes of ciphertext, which is at most 31 bytes
        // of text after padding. Fewer than 16 decoded bytes throw before decryption.
        return new String(cipher.doFinal(bytes, 16, bytes.length - 16), StandardCharsets.UTF_8);
    }
}
