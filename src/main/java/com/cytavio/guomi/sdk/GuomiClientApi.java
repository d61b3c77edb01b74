/*
 * Wraps three native string encrypt and decrypt functions and adds byte-array variants that pass
 * the data as Base64 text. On non-Windows systems the static initializer extracts
 * libxdsse_client.so from the classpath into a fresh temp directory and loads it before any native
 * method can be called. On Windows no library is loaded here.
 */
package com.cytavio.guomi.sdk;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;

public class GuomiClientApi
{
    public static native String clientCommonEncrypt(String src);
    public static native String clientCommonEncryptNoRandom(String src);
    public static native String clientCommonDecrypt(String src);

    /**
     * Bytes are Base64-encoded before encryption, so {1,2,3} is passed as "AQID".
     */
    public static String clientCommonEncryptFromByte(byte[] src) {
        return GuomiClientApi.clientCommonEncrypt(Base64.getEncoder().encodeToString(src));
    }
    public static String clientCommonEncryptNoRandomFromByte(byte[] src) {
        return GuomiClientApi.clientCommonEncryptNoRandom(Base64.getEncoder().encodeToString(src));
    }
    /**
     * A null native result yields null, while text that is not Base64 makes decode throw
     * IllegalArgumentException.
     */
    public static byte[] clientCommonDecryptToByte(String src) {
        String ret = GuomiClientApi.clientCommonDecrypt(src);
        if(null != ret) {
            return Base64.getDecoder().decode(ret);
        }
        return null;
    }

    // Copies the bundled native library into a temp directory and loads it (skipped on Windows)
    static
    {
        String OSName = System.getProperties().getProperty("os.name");
        if (!OSName.toLowerCase().contains("windows")) {
            String temp = System.getProperty("java.io.tmpdir");
            String filename = "libxdsse_client.so";
            try {
                // A new uniquely named directory for each class load keeps separate processes from
                // overwriting one another's copy.
                File directory = Files.createTempDirectory(Paths.get(temp), "srcutmp").toFile();
                InputStream pathfile = GuomiClientApi.class.getClassLoader().getResourceAsStream(filename);
                File file = new File(directory, filename);
                file.setWritable(true);
                if (file.exists()) {
                    file.delete();
                }
                FileOutputStream filestream = new FileOutputStream(file);
                int byteread = 0;
                byte[] buffer = new byte[1024];
                // Copies in 1024-byte chunks until read returns -1 at end of stream.
                while ((byteread = pathfile.read(buffer)) > 0) {
                    filestream.write(buffer, 0, byteread);
                }
                filestream.flush();
                filestream.close();
                pathfile.close();
                System.load(file.getPath());
                // The directory is registered first, so deleteOnExit, which runs in reverse order,
                // removes the file before it.
                directory.deleteOnExit();
                file.deleteOnExit();
            }
            catch(IOException e){
                // IO failures are only printed, so the class still initializes and native calls
                // later fail with UnsatisfiedLinkError.
                e.printStackTrace();
            }
        }

    }
}
