/*
 * Decrypts a Base64 string whose first 16 bytes are the CBC initialization vector and whose
 * remaining bytes are AES ciphertext. The key comes from the password and salt through
 * PBKDF2-HMAC-SHA256 with 65536 iterations and a 256-bit length. The result is the plaintext read
 * as UTF-8, or null after the stack trace is printed when any step throws.
 */
package app.ui;

import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public final class AesDecryptor
{
public static String decrypt(String encryptedString, String password, String salt) {
    try 
        {
        byte[] encryptedBytes = Base64.getDecoder().decode(encryptedString);
        // the first 16 bytes hold the IV
        byte[] ivBytes = new byte[16];
        // If the decoded input holds fewer than 16 bytes, this copy throws, and the catch returns
        // null.
        System.arraycopy(encryptedBytes, 0, ivBytes, 0, ivBytes.length);
        IvParameterSpec ivSpec = new IvParameterSpec(ivBytes);
        // Derive the secret key from the password using PBKDF2
        SecretKeySpec keySpec;
        String encodeSalt = salt;
        String encodePassword = password;

        SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256");
        // salt.getBytes() uses the platform default charset, so a salt with non-ASCII characters
        // may produce different key bytes on different systems.
        PBEKeySpec pbeKeySpec = new PBEKeySpec(encodePassword.toCharArray(), encodeSalt.getBytes(), 65536, 256);
        SecretKey tmp = factory.generateSecret(pbeKeySpec);
        keySpec = new SecretKeySpec(tmp.getEncoded(), "AES");
            // Decrypt the data
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
    
    // The ciphertext starts after the IV; for example, 48 decoded bytes give 32 bytes of
    // ciphertext, copied from index 16 onward.
    byte[] encryptedDataBytes = new byte[encryptedBytes.length - 16];
    System.arraycopy(encryptedBytes, 16, encryptedDataBytes, 0, encryptedDataBytes.length);
    
    byte[] decryptedBytes = cipher.doFinal(encryptedDataBytes);
    String decryptedData = new String(decryptedBytes, "UTF-8");
    return decryptedData;
} 
        catch (Exception ex) 

        {
            ex.printStackTrace();
            return null;
        }
    }   
}
