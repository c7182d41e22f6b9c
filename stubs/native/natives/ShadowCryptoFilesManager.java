package natives;

import com.garsadex.sdk.sandbox.business.file.jni.CryptoFilesManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * Stands in for the SDK native library's file hook (CryptoFilesManager's natives): the files it
 * encrypts begin with its mark, and the check reads the first bytes behind a descriptor (without
 * moving its offset) for that mark.
 */
@Implements(CryptoFilesManager.class)
public class ShadowCryptoFilesManager {
    private static final byte[] MARK = "GSDXENC1".getBytes(StandardCharsets.US_ASCII);

    /** The file hook encrypting a file: it gets the mark. */
    public static void mark(File file) throws IOException {
        byte[] body = Files.readAllBytes(file.toPath());
        byte[] out = Arrays.copyOf(MARK, MARK.length + body.length);
        System.arraycopy(body, 0, out, MARK.length, body.length);
        Files.write(file.toPath(), out);
    }

    @Implementation
    protected static boolean nativeIsRemoteFileEncrypted(FileDescriptor fd, boolean isCrypto) {
        ByteBuffer head = ByteBuffer.allocate(MARK.length);
        try {
            new FileInputStream(fd).getChannel().read(head, 0);
        } catch (IOException e) {
            return false;
        }
        return Arrays.equals(head.array(), MARK);
    }
}
