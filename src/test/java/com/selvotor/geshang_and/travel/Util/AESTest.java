/*
 * Encrypts a phone number with AES, URL-encodes it for sending, then URL-decodes and decrypts it,
 * and checks that the original comes back. A short code also survives a round trip on one
 * instance. Decrypting on a new AES instance shows that no state from the encrypting instance is
 * needed.
 */
package com.selvotor.geshang_and.travel.Util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.net.URLEncoder;
import java.net.URLDecoder;

import org.junit.Test;

/**
 * 登录时手机号、验证码先加密再URL编码提交，服务器解密后要得到原文
 */
public class AESTest {

    @Test
    public void encryptedPhoneAndCodeRoundTrip() throws Exception {
        String phone = "13800138000";
        String sent = URLEncoder.encode(new AES().encrypt(phone.getBytes("UTF-8")), "UTF-8");
        assertNotEquals(phone, sent);

        String received = URLDecoder.decode(sent, "UTF-8");
        assertEquals(phone, new String(new AES().decrypt(received), "UTF-8"));

        AES aes = new AES();
        assertEquals("8888", new String(aes.decrypt(aes.encrypt("8888".getBytes("UTF-8"))), "UTF-8"));
    }
}
