package unnamed;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.Security;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * Provides a cipher, choosing from the algorithms available on the device.
 */
public final class CipherProvider {

    /**
     * The crypto algorithm name for the poster encoding.
     */
    private String algorithm;
    /**
     * The random number name for poster encoding.
     */
    private String prngAlgorithm;

    /**
     * Creates a cipher for the given mode.
     * @param seed
     *            the seed for generating a new key.
     * @param mode
     *            the cipher mode.
     * @return the cipher, or null if no algorithms are available.
     * @throws UnsupportedEncodingException
     *             if UTF8 is not supported
     * @throws InvalidKeyException
     *             if the key is invalid
     * @throws NoSuchAlgorithmException
     *             if algorithm is not supported
     * @throws NoSuchPaddingException
     *             if the padding is not supported
     */
    public Cipher createCipher(final String seed, final int mode) throws UnsupportedEncodingException,
            InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {
        // Algorithm names are looked up once per instance and are also kept in preferences across
        // runs.
        initAlgorithms();
        // A device with no cipher or no PRNG algorithm gets null, not an exception.
        if (this.algorithm == null || this.prngAlgorithm == null) {
            LogUtil.error("Encoder", "Algorithms are unavailable");
            return null;
        }

        Cipher c = null;

        // Once a key is stored, the seed is ignored and the same key is reused, so later ciphers
        // match earlier ones.
        final String encoded = PreferencesManager.getPosterGeneratorKey();
        if (encoded == null) {

            final KeyGenerator kgen = KeyGenerator.getInstance(this.algorithm);
            final SecureRandom sr = SecureRandom.getInstance(this.prngAlgorithm);
            sr.setSeed(seed.getBytes("UTF8"));
            // This is a 128-bit key, which is 16 raw bytes for AES.
            kgen.init(128, sr);
            final SecretKey skey = kgen.generateKey();
            if (skey != null) {
                c = Cipher.getInstance(this.algorithm);
                final byte[] raw = skey.getEncoded();
                PreferencesManager.setPosterGeneratorKey(Base64.encodeToString(raw, Base64.DEFAULT));
                if (raw != null) {
                    c.init(mode, new SecretKeySpec(raw, this.algorithm));
                } else {
                    c = null;
                }
            }

        } else {

            // The stored key is decoded with the same Base64 flags it was saved with.
            final byte[] raw = Base64.decode(encoded, Base64.DEFAULT);
            c = Cipher.getInstance(this.algorithm);
            c.init(mode, new SecretKeySpec(raw, this.algorithm));
        }
        return c;
    }

    /**
     * Initialize the algorithms.
     */
    private void initAlgorithms() {
        // A null field triggers a new lookup, and two non-null fields skip it.
        if (this.algorithm != null && this.prngAlgorithm != null) {
            return;
        }

        // Values from preferences win over discovery, so a device keeps the same algorithms
        // between runs.
        this.algorithm = PreferencesManager.getEncoderCipherKey();
        this.prngAlgorithm = PreferencesManager.getEncoderRandomGeneratorKey();
        if (this.algorithm == null || this.prngAlgorithm == null) {
        
            // TreeSet keeps the names sorted, so the fallbacks pick the alphabetically first name,
            // and that pick is stable.
            final Set<String> cipherAlgoSet = new TreeSet<String>();
            final Set<String> privateRandomAlgoSet = new TreeSet<String>();
            
            cipherAlgoSet.addAll(Security.getAlgorithms("Cipher"));
            privateRandomAlgoSet.addAll(Security.getAlgorithms("SecureRandom"));
           
            if (this.algorithm == null) {
                // find a usable algorithm
                final String[] shortlist = { "AES", "BLOWFISH", "DESEDE", "DES" };
                for (final String algo : shortlist) {
                    if (cipherAlgoSet.contains(algo)) {
                        this.algorithm = algo;
                        break;
                    }
                }
                // if all else fails, try any algorithm
                if (this.algorithm == null) {
                    final Iterator<String> it = cipherAlgoSet.iterator();
                    if (it.hasNext()) {
                        this.algorithm = it.next();
                    }
                }

                if (this.algorithm != null) {
                    // Names are saved only when one was found, so a failed lookup is retried on
                    // the next call.
                    PreferencesManager.setEncoderCipherKey(this.algorithm);
                }
            }

            if (this.prngAlgorithm == null) {
                // find a usable algorithm
                if (privateRandomAlgoSet.contains("SHA1PRNG")) {
                    this.prngAlgorithm = "SHA1PRNG";
                } else {
                    final Iterator<String> it = privateRandomAlgoSet.iterator();
                    if (it.hasNext()) {
                        this.prngAlgorithm = it.next();
                    }
                }

                if (this.prngAlgorithm != null) {
                    PreferencesManager.setEncoderRandomGeneratorKey(this.prngAlgorithm);
                }
            }
        }
    }
}
