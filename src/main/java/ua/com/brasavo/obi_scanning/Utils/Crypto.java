/*
 * Encrypts and decrypts strings with AES in ECB mode and PKCS5 padding; generateKey always builds
 * the same 128-bit key from a fixed 16-character string, so bytes made by encryptMsg with it can
 * be turned back by decryptMsg with it.
 */
package ua.com.brasavo.obi_scanning.Utils;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.InvalidParameterSpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class Crypto {

  public static SecretKey generateKey() throws NoSuchAlgorithmException, InvalidKeySpecException {
    String key = "PLACEHOLDER_KEY!"; // 16 bytes for AES-128
    // AES accepts only 16-, 24- or 32-byte keys, so the string's byte length sets the key size.
    SecretKey myDesKey = new SecretKeySpec(key.getBytes(), "AES");
    return myDesKey;
  }

  public static byte[] encryptMsg(String message, SecretKey secret)
          throws NoSuchPaddingException, NoSuchAlgorithmException, InvalidParameterSpecException,
          IllegalBlockSizeException, BadPaddingException, InvalidKeyException, UnsupportedEncodingException {
    /* Encrypt the message. */
    Cipher cipher = null;
    cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
    cipher.init(Cipher.ENCRYPT_MODE, secret);
    // Padding rounds up to whole 16-byte blocks: a 5-byte message gives 16 bytes, and a 16-byte
    // one gives 32.
    byte[] cipherText = cipher.doFinal(message.getBytes("UTF-8"));
    return cipherText;
  }

  public static String decryptMsg(byte[] cipherText, SecretKey secret)
          throws NoSuchPaddingException, NoSuchAlgorithmException, InvalidParameterSpecException,
          IllegalBlockSizeException, BadPaddingException, InvalidKeyException,
          InvalidAlgorithmParameterException, UnsupportedEncodingException {
    Cipher decipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
    decipher.init(Cipher.DECRYPT_MODE, secret);
    // A wrong key or damaged bytes usually fail the padding check with BadPaddingException.
    String plainText = new String(decipher.doFinal(cipherText), "UTF-8");
    return plainText;
  }
}
