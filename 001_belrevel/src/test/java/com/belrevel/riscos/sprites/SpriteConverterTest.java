/*
 * Tests the command-line SpriteConverter end to end. Each run starts a fresh JVM whose classpath
 * is only the location SpriteConverter was loaded from, with the temporary folder as its working
 * directory. Standard output and standard error are merged, read to the end and kept in output,
 * and then the exit code is returned. Each test checks both the exit code and the text, against a
 * file of two 8 bpp sprites: "ship", 8x2, and "a/b", 4x1.
 */
package com.belrevel.riscos.sprites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs SpriteConverter as a child process, since it ends with System.exit.
 */
public class SpriteConverterTest {

    /**
     * Holds the sprite file and every output, and is removed after each test.
     */
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private File sprites;
    /**
     * The merged text of the latest run; assertions pass it as the failure message.
     */
    private String output;

    @Before
    public void writeSprites() throws Exception {
        // "ship" is 2 row words by 2 rows, so 8x2 pixels at 8 bpp. "a/b" is 1 word by 1 row, so
        // 4x1, and its slash tests how file names are formed.
        sprites = SpriteBytes.write(temp.newFile("Sprites,ff9"), SpriteBytes.sprite8bpp("ship", 2, 2),
                SpriteBytes.sprite8bpp("a/b", 1, 1));
    }

    /** Runs the converter in the temporary folder and returns its exit code; output holds stdout and stderr. */
    private int run(String... args) throws Exception {
        // Headless mode lets AWT and ImageIO run in the child process with no display.
        List<String> command = new ArrayList<>(Arrays.asList(
                new File(System.getProperty("java.home"), "bin/java").getPath(), "-Djava.awt.headless=true", "-cp",
                new File(SpriteConverter.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath(),
                SpriteConverter.class.getName()));
        command.addAll(Arrays.asList(args));
        // Relative paths in the arguments, such as "out" and "png/ship.png", resolve against the
        // temporary folder.
        Process process = new ProcessBuilder(command).directory(temp.getRoot()).redirectErrorStream(true).start();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The output is read to the end before waitFor, so the child cannot block on a full pipe.
        try (InputStream in = process.getInputStream()) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0;) {
                bytes.write(buffer, 0, n);
            }
        }
        // Decoded with the platform default charset.
        output = bytes.toString();
        return process.waitFor();
    }

    @Test
    public void listNamesEverySprite() throws Exception {
        assertEquals(0, run("list", sprites.getPath()));
        assertTrue(output, output.contains("Sprite #0: ship\n"));
        assertTrue(output, output.contains("Sprite #1: a/b\n"));
    }

    @Test
    public void infoDescribesAllSpritesOrTheOneNamed() throws Exception {
        assertEquals(0, run("info", sprites.getPath()));
        assertTrue(output, output.contains("Sprite ship: 8x2, no mask, no palette, 8 bits per pixel RGB"));
        assertTrue(output, output.contains("Sprite a/b: 4x1"));
        // "SHIP" still selects "ship", so -sprite matches names without regard to case, and only
        // that sprite is described.
        assertEquals(0, run("-sprite", "SHIP", "info", sprites.getPath()));
        assertTrue(output, output.contains("Sprite ship: 8x2"));
        assertTrue(output, !output.contains("a/b"));
    }

    @Test
    public void convertWritesEverySpriteIntoTheOutputDirectory() throws Exception {
        assertEquals(0, run("-format", "png", "-output", "out", "convert", sprites.getPath()));
        assertEquals(8, ImageIO.read(new File(temp.getRoot(), "out/ship.png")).getWidth());
        // The slash in "a/b" appears as a dot in the file name, "a.b.png".
        assertEquals(4, ImageIO.read(new File(temp.getRoot(), "out/a.b.png")).getWidth());
    }

    @Test
    public void convertWritesOneSpriteToTheFileNamedAgainAndAgain() throws Exception {
        // Running twice checks that a second run succeeds when png/ship.png and its directory
        // already exist.
        for (int i = 0; i < 2; i++) {
            assertEquals(output, 0, run("-sprite", "ship", "-output", "png/ship.png", "-format", "png", "convert",
                    sprites.getPath()));
            assertTrue(output, output.contains("Sprite ship converted to png, saved as png/ship.png"));
        }
        // Height 2 shows that the file holds "ship", not the 4x1 sprite.
        assertEquals(2, ImageIO.read(new File(temp.getRoot(), "png/ship.png")).getHeight());
    }

    @Test
    public void formatsVersionAndHelpExitCleanly() throws Exception {
        // Each of these commands exits with status 0 and needs no sprite file.
        assertEquals(0, run("formats"));
        assertTrue(output, output.startsWith("Supported formats: ") && output.contains("png"));
        assertEquals(0, run("-version"));
        assertEquals("SpriteConverter Version 0.3.0", output.trim());
        assertEquals(0, run("-help"));
        assertTrue(output, output.contains("Usage: com.belrevel.riscos.sprites.SpriteConverter"));
    }

    @Test
    public void errorsExitWithStatusOne() throws Exception {
        // With no arguments at all, the converter exits with status 1.
        assertEquals(1, run());
        assertTrue(output, output.startsWith("Fatal error: Not enough parameters."));
        assertEquals(1, run("list", "missing"));
        assertTrue(output, output.startsWith("Fatal error: Cannot access specified Sprites file missing"));
        assertEquals(1, run("-format", "nope", "convert", sprites.getPath()));
        assertTrue(output, output.startsWith("Fatal error: Requested conversion format nope not supported"));
        // An option without its value fails with an exception that has no message.
        assertEquals(1, run("list", sprites.getPath(), "-output"));
        // The message is the exception's class name, because the exception has no message text.
        assertTrue(output, output.contains("Fatal error: java.lang.NullPointerException"));
        // A plain file named "plain" stands where the output directory should be.
        temp.newFile("plain");
        assertEquals(1, run("-format", "png", "-output", "plain", "convert", sprites.getPath()));
        assertTrue(output, output.startsWith("Fatal error: Specified output directory plain already exists as a file."));
    }
}
