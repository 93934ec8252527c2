/*
 * Turns payment text into uppercase hex and back. encrypt draws a fresh IV, encrypts the UTF-8
 * bytes and puts the IV in front. decrypt checks and unhexes the text, takes the first 16 bytes as
 * the IV and decrypts the rest. Both go through cipher, which derives the key again on every call,
 * so the same key and salt must reach both.
 */
package support;

import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import payment.atom.CryptoUtils;

/**
 * Encrypts and decrypts the payment envelopes (encData): AES-256-CBC with PKCS#5 padding under a
 * key derived from the text key and salt by PBKDF2 (HMAC-SHA512). The hex text is a random
 * 16-byte IV followed by the cipher text.
 */
public class CipherHelper {

    /**
     * PBKDF2 iteration count; changing it changes the derived key, so text encrypted before the
     * change no longer decrypts.
     */
    private static final int ITERATIONS = 65536;

    public String encrypt(String data, String key, String salt) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // A new random IV on each call makes two encryptions of the same text differ.
        byte[] iv = new byte[16];
        new SecureRandom().nextBytes(iv);
        byte[] enc = cipher(Cipher.ENCRYPT_MODE, key, salt, iv).doFinal(data.getBytes(StandardCharsets.UTF_8));
        byte[] out = new byte[iv.length + enc.length];
        System.arraycopy(iv, 0, out, 0, iv.length);
        System.arraycopy(enc, 0, out, iv.length, enc.length);
        return CryptoUtils.encodeBytes(out);
    }

    public String decrypt(String encData, String key, String salt) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // 64 hex characters make 32 bytes: the 16-byte IV plus at least one 16-byte cipher block.
        // An odd length cannot form whole bytes.
        if (encData == null || encData.length() < 64 || encData.length() % 2 != 0) {
            throw new IllegalBlockSizeException("Not an encrypted payment text");
        }
        byte[] all = new byte[encData.length() / 2];
        for (int i = 0; i < all.length; i++) {
            // Character.digit returns -1 for a character that is not hex and accepts both cases;
            // for example "3F" gives 3 << 4 | 15 = 63.
            int hi = Character.digit(encData.charAt(2 * i), 16), lo = Character.digit(encData.charAt(2 * i + 1), 16);
            if (hi < 0 || lo < 0) throw new IllegalBlockSizeException("Not an encrypted payment text");
            all[i] = (byte) (hi << 4 | lo);
        }
        byte[] iv = new byte[16];
        System.arraycopy(all, 0, iv, 0, iv.length);
        // A wrong key or salt usually surfaces here as a BadPaddingException from doFinal.
        return new String(cipher(Cipher.DECRYPT_MODE, key, salt, iv).doFinal(all, iv.length, all.length - iv.length), StandardCharsets.UTF_8);
    }

    private static Cipher cipher(int mode, String key, String salt, byte[] iv) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException {
        PBEKeySpec spec = new PBEKeySpec(key.toCharArray(), salt.getBytes(StandardCharsets.UTF_8), ITERATIONS, 256);
        byte[] secret = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA512").generateSecret(spec).getEncoded();
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(secret, "AES"), new IvParameterSpec(iv));
        return cipher;
    }
}
