package com.dalvenia.blockworld.game.datastructures.persistence.util;

import android.util.Log;

import com.dalvenia.blockworld.io.IoEngine;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

/**
 * Encrypts and decrypts streams with password based DES (PBEWithMD5AndDES).
 */
public class DesEncrypter {

    // 8-byte salt
    static final byte[] salt = {
            (byte) 0xA9, (byte) 0x9B, (byte) 0xC8, (byte) 0x32,
            (byte) 0x56, (byte) 0x35, (byte) 0xE3, (byte) 0x03
    };

    static final int iterationCount = 19;

    final SecretKey key;

    public DesEncrypter(String passPhrase) throws InvalidKeySpecException, NoSuchAlgorithmException {
        // Data encrypted under one passphrase, salt and iteration count decrypts only with the
        // same three, so changing any of them makes existing files unreadable.
        key = SecretKeyFactory.getInstance("PBEWithMD5AndDES").generateSecret(new PBEKeySpec(passPhrase.toCharArray(), salt, iterationCount));
    }

    /**
     * Encrypts everything of in into out and closes both streams; a failure goes to the caller.
     */
    public void encrypt(InputStream in, OutputStream out, IoEngine ioEngine) throws GeneralSecurityException, IOException {
        transfer(in, out, Cipher.ENCRYPT_MODE, ioEngine);
    }

    /**
     * Decrypts everything of in into out and closes both streams; a failure goes to the caller.
     */
    public void decrypt(InputStream in, OutputStream out, IoEngine ioEngine) throws GeneralSecurityException, IOException {
        transfer(in, out, Cipher.DECRYPT_MODE, ioEngine);
    }

    void transfer(InputStream in, OutputStream out, int mode, IoEngine ioEngine) throws GeneralSecurityException, IOException {
        try {
            Cipher cipher = Cipher.getInstance(key.getAlgorithm());
            // The salt and count given here must match those used to build the key.
            cipher.init(mode, key, new PBEParameterSpec(salt, iterationCount));

            // Bytes written to out will be en- or decrypted
            out = new CipherOutputStream(out, cipher);

            // Transfer bytes from 'in' to 'out'
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) != -1) {
                // The break check runs once per read of up to 8192 bytes; a null ioEngine skips
                // it.
                if (ioEngine != null) {
                    ioEngine.checkBreak();
                }
                out.write(buf, 0, len);
            }
            // the last block is written on closing
            out.close();
        } catch (GeneralSecurityException e) {
            Log.e("bwg", "Error initializing cipher: " + e.getMessage());
            throw e;
        } catch (IOException e) {
            Log.e("bwg", "Error en- or decrypting: " + e.getMessage());
            throw e;
        } finally {
            // Close failures are swallowed so they never replace the exception already being
            // rethrown.
            try {
                in.close();
            } catch (IOException ignored) {
            }
            try {
                out.close();
            } catch (IOException ignored) {
            }
        }
    }
}
