/*
 * Implements RC4. createRc4State runs key scheduling into an Rc4State, and rc4Crypt XORs bytes
 * with the keystream while advancing that state. rc4Decrypt builds a fresh state from a fixed key
 * on every call, so equal inputs always give equal outputs. Applying it twice restores the
 * original bytes.
 */
package app.crypto;

public class Rc4Cipher {
    public static class Rc4State {
        public int jIndex;
        public int iIndex;
        public int[] sBox;

        public Rc4State() {
            this.sBox = new int[256];
        }
    }

    // RC4 key scheduling; returns null for an empty key
    public static Rc4State createRc4State(String key) {
        if (key == null) {
            return null;
        }
        Rc4State verifyKey = new Rc4State();
        for (int i = 0; i < 256; i++) {
            verifyKey.sBox[i] = i;
        }
        verifyKey.iIndex = 0;
        verifyKey.jIndex = 0;
        int t = 0;
        int keyIndex = 0;
        int kLen = 0;
        while (t < 256) {
            try {
                // Adding 256 before the last modulo keeps the index within 0..255 even if the sum
                // were negative.
                kLen = ((((kLen + verifyKey.sBox[t]) + key.charAt(keyIndex)) % 256) + 256) % 256;
                int tmp = verifyKey.sBox[t];
                verifyKey.sBox[t] = verifyKey.sBox[kLen];
                verifyKey.sBox[kLen] = tmp;
                keyIndex++;
                // Wrapping the index repeats a short key across all 256 scheduling steps.
                keyIndex %= key.length();
                t++;
            } catch (Exception e) {
                return null;
            }
        }
        return verifyKey;
    }

    // XORs the data in place with the keystream, continuing from the state's indices
    public static byte[] rc4Crypt(byte[] data, Rc4State rc4State) {
        if (data == null || rc4State == null) {
            return null;
        }
        int iIndex = rc4State.iIndex;
        int jIndex = rc4State.jIndex;
        int k = 0;
        while (k < data.length) {
            iIndex = ((iIndex + 1) + 256) % 256;
            jIndex = (((jIndex + rc4State.sBox[iIndex]) % 256) + 256) % 256;
            int a = rc4State.sBox[iIndex];
            rc4State.sBox[iIndex] = rc4State.sBox[jIndex];
            rc4State.sBox[jIndex] = a;
            int b = (((rc4State.sBox[iIndex] + rc4State.sBox[jIndex]) % 256) + 256) % 256;
            // The caller's array is overwritten and then returned as the same object. The sBox is
            // permuted as it goes, so a used state cannot replay the keystream from the start.
            data[k] = (byte) (data[k] ^ rc4State.sBox[b]);
            k++;
        }
        rc4State.iIndex = iIndex;
        rc4State.jIndex = jIndex;
        return data;
    }

    public static byte[] rc4Decrypt(byte[] data) {
        if (data == null) {
            return null;
        }
        String key = "QrMgt8GGYI6T52ZY5AnhtxkLzb8egpFn3j5JELI8H6wtACbUnZ5cc3aYTsTRbmkAkRJeYbtx92LPBWm7nBO9UIl7y5i5MQNmUZNf5QENurR5tGyo7yJ2G0MBjWvy6iAtlAbacKP0SwOUeUWx5dsBdyhxa7Id1APtybSdDgicBDuNjI0mlZFUzZSS9dmN8lBD0WTVOMz0pRZbR3cysomRXOO1ghqjJdTcyDIxzpNAEszN8RMGjrzyU7Hjbmwi6YNK";
        Rc4State sBox = createRc4State(key);
        // Key scheduling returns null only when it fails, and this passes that null straight
        // through to the caller.
        if (sBox == null) {
            return null;
        }
        return rc4Crypt(data, sBox);
    }
}
