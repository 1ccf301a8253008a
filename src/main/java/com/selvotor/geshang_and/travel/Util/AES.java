/*
 * encrypt and decrypt share the key and IV specs built once in the constructor, and each call
 * makes its own Cipher, so calls share no cipher state.
 */
package com.selvotor.geshang_and.travel.Util;

import java.security.GeneralSecurityException;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 登录用的AES加密（AES/CBC/PKCS5Padding，结果为Base64文本）
 * 手机号和验证码加密后再提交给服务器，服务器用同样的密钥解密
 */
public class AES {
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final byte[] KEY = "GeshangTravelKey".getBytes();   // 16字节 = AES-128
    private static final byte[] IV = "GeshangTravelIv0".getBytes();

    private final SecretKeySpec keySpec;
    private final IvParameterSpec ivSpec;

    public AES() {
        keySpec = new SecretKeySpec(KEY, "AES");
        ivSpec = new IvParameterSpec(IV);
    }

    /**
     * 加密，返回Base64
     */
    public String encrypt(byte[] plain) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);
            // PKCS5 padding rounds the output up to whole 16-byte blocks, so an 11-byte input
            // becomes 16 bytes, which Base64 turns into 24 characters.
            return Base64.getEncoder().encodeToString(cipher.doFinal(plain));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 解密encrypt的结果
     */
    public byte[] decrypt(String encrypted) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
            // Text that isn't valid Base64 fails in the decoder with an unwrapped
            // IllegalArgumentException, while bad padding comes out as IllegalStateException.
            return cipher.doFinal(Base64.getDecoder().decode(encrypted));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
