/*
 * Checks that random encryption gives a different text on each call, fixed encryption gives the
 * same text every time, both decrypt back to the input bytes, and decrypting text that is not
 * ciphertext gives null.
 */
package com.cytavio.guomi.sdk;

import static org.junit.Assert.*;

import org.junit.Test;

public class GuomiClientApiTest
{
    private final byte[] data = "guomi".getBytes();

    @Test
    public void randomEncryptionDiffersAndDecryptsBack() {
        String text = GuomiClientApi.clientCommonEncryptFromByte(data);
        // Two encryptions of the same bytes must differ.
        assertNotEquals(text, GuomiClientApi.clientCommonEncryptFromByte(data));
        assertArrayEquals(data, GuomiClientApi.clientCommonDecryptToByte(text));
    }

    @Test
    public void fixedEncryptionIsStableAndDecryptsBack() {
        String text = GuomiClientApi.clientCommonEncryptNoRandomFromByte(data);
        assertEquals(text, GuomiClientApi.clientCommonEncryptNoRandomFromByte(data));
        assertArrayEquals(data, GuomiClientApi.clientCommonDecryptToByte(text));
    }

    @Test
    public void decryptingNoCiphertextGivesNull() {
        assertNull(GuomiClientApi.clientCommonDecryptToByte("not Base64"));
        // Even well-formed Base64 must give null when it is not accepted as ciphertext.
        assertNull(GuomiClientApi.clientCommonDecryptToByte("c2hvcnQ="));
    }
}
