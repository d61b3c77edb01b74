/* Stand-in for the vendor's libxdsse_client.so: SM4-CBC through OpenSSL's libcrypto, with a fixed key.
 * Text in and out is Base64; a ciphertext is the 16-byte IV followed by the encrypted data. */
#include <jni.h>
#include <stdlib.h>
#include <string.h>
#include <openssl/evp.h>
#include <openssl/rand.h>

static const unsigned char KEY[16] = "xdsse stand-in k";

/* mode 0 decrypts, 1 encrypts with a random IV, 2 with a fixed (zero) IV; NULL where this fails. */
static jstring cipher(JNIEnv *env, jstring src, int mode) {
    const char *s = (*env)->GetStringUTFChars(env, src, NULL);
    int n = strlen(s), len = -1, fin, ivIn = mode ? 0 : 16, ivOut = 16 - ivIn;
    unsigned char *in = malloc(n + 1), *out = calloc(n + 48, 1);
    char *text = malloc(2 * n + 80);
    jstring ret = NULL;
    EVP_CIPHER_CTX *ctx = EVP_CIPHER_CTX_new();
    if (n % 4 == 0 && (len = EVP_DecodeBlock(in, (const unsigned char *)s, n)) >= 0) {
        len -= (n > 0 && s[n - 1] == '=') + (n > 1 && s[n - 2] == '=');
    }
    (*env)->ReleaseStringUTFChars(env, src, s);
    if (len >= ivIn && (mode != 1 || RAND_bytes(out, 16) == 1)
            && EVP_CipherInit_ex(ctx, EVP_sm4_cbc(), NULL, KEY, mode ? out : in, mode != 0)
            && EVP_CipherUpdate(ctx, out + ivOut, &n, in + ivIn, len - ivIn)
            && EVP_CipherFinal_ex(ctx, out + ivOut + n, &fin)) {
        EVP_EncodeBlock((unsigned char *)text, out, ivOut + n + fin);
        ret = (*env)->NewStringUTF(env, text);
    }
    EVP_CIPHER_CTX_free(ctx);
    free(in);
    free(out);
    free(text);
    return ret;
}

JNIEXPORT jstring JNICALL Java_com_cytavio_guomi_sdk_GuomiClientApi_clientCommonEncrypt(JNIEnv *env, jclass c, jstring src) {
    return cipher(env, src, 1);
}

JNIEXPORT jstring JNICALL Java_com_cytavio_guomi_sdk_GuomiClientApi_clientCommonEncryptNoRandom(JNIEnv *env, jclass c, jstring src) {
    return cipher(env, src, 2);
}

JNIEXPORT jstring JNICALL Java_com_cytavio_guomi_sdk_GuomiClientApi_clientCommonDecrypt(JNIEnv *env, jclass c, jstring src) {
    return cipher(env, src, 0);
}
