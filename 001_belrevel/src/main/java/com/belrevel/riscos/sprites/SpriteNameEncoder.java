/*
 * Turns a sprite name into a file name by swapping path separators and other listed symbols for
 * replacements, keeping the length unchanged.
 */
package com.belrevel.riscos.sprites;

public final class SpriteNameEncoder {

    /**
     * Parallel to replacementChars: the character at index j here is replaced by the one at index
     * j there.
     */
    private static final char[] invalidChars = { //
            '/',
            '\\',
            '?',
            '<',
            '>',
            ':',
            '|',
            '*',
            '"',
            ';',
            '+',
            '='
    };

    private static final char[] replacementChars = { //
            '.',
            '_',
            '#',
            '$',
            '^',
            '_',
            '_',
            '_',
            '_',
            '%',
            '=',
            '@'
    };

    public static String sanitize(String spriteName) {
        char[] spriteNameChars = spriteName.toCharArray();
        // Each character is looked up once against the original name, so a + becomes = without
        // that = then becoming @. For example, a+b:c gives a=b_c.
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
