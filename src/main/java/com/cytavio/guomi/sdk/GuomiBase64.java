package com.cytavio.guomi.sdk;

import java.util.Base64;

/**
 * The Base64 codec of the SDK, handed on to the JDK's standard one.
 */
public class GuomiBase64
{
    public static Base64.Encoder getEncoder() {
        return Base64.getEncoder();
    }
    public static Base64.Decoder getDecoder() {
        return Base64.getDecoder();
    }
}
