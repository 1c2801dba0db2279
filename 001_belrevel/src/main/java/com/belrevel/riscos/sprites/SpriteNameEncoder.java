package com.belrevel.riscos.sprites;

/**
 * Replaces characters that cannot appear in file names, one for one, so the length is kept.
 */
public final class SpriteNameEncoder {

    /**
     * Parallel to replacementChars: entry j here becomes entry j there, so both arrays must keep
     * the same length and order.
     */
    private static final char[] invalidChars = { //
            (char) 0x2F, // /
            (char) 0x5C, // \
            (char) 0x3F, // ?
            (char) 0x3C, // <
            (char) 0x3E, // >
            (char) 0x3A, // :
            (char) 0x7C, // |
            (char) 0x2A, // *
            (char) 0x22, // "
            (char) 0x3B, // ;
            (char) 0x2B, // +
            (char) 0x3D // =
    };

    private static final char[] replacementChars = { //
            (char) 0x2E, // .
            (char) 0x5F, // _
            (char) 0x23, // #
            (char) 0x24, // $
            (char) 0x5E, // ^
            (char) 0x5F, // _
            (char) 0x5F, // _
            (char) 0x5F, // _
            (char) 0x5F, // _
            (char) 0x25, // %
            (char) 0x3D, // =
            (char) 0x40 // @
    };

    /**
     * Single pass, so a replacement is never replaced again: "+" becomes "=", not "@". Several
     * characters map to "_", so "a|b" and "a*b" both give "a_b".
     */
    public static String sanitize(String spriteName) {
        char[] spriteNameChars = spriteName.toCharArray();
        for (int i = 0; i < spriteNameChars.length; i++) {
            char c = spriteNameChars[i];
            char replacement = c;
            for (int j = 0; j < invalidChars.length; j++) {
                if (c == invalidChars[j]) {
                    replacement = replacementChars[j];
                    break;
                }
            }
            spriteNameChars[i] = replacement;

        }
        return new String(spriteNameChars);
    }

}
