/*
 * Command-line entry point that lists, describes or converts the sprites of one sprite file. main
 * parses options and commands in any order, then checks the file and the output directory. It then
 * walks every sprite, printing names for list and handing the other commands to processSprite.
 * processSprite prints info or writes an image through ImageIO. fail prints the usage and exits.
 * The static failed flag collects per-sprite conversion errors, so the exit status is 1 if any
 * sprite could not be written.
 */
package com.belrevel.riscos.sprites;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

public class SpriteConverter {

    private static final String version = "0.3.0";

    // formats that are written without the sprite mask
    private static final String[] imageExtensions = new String[] { "bmp", "jpg", "jpeg" };

    private static final String usage;
    static {
        usage = "SpriteConverter " + //
                "Version " + version + " (c) 2018 Example Labs.\n\n" + //
                "Usage: com.belrevel.riscos.sprites." + //
                "SpriteConverter [options] <command> <sprites file>\n\n" + //
                "Executes <command> with [options] on the given Sprites file.\n\n" + //
                "Commands:\n" + //
                "  list    - lists all Sprites inside this Sprites file\n" + //
                "  info    - shows information on one or all Sprites inside this Sprites file\n" + //
                "  convert - converts one or all Sprites to a different format\n" + //
                "  formats - shows the formats for conversion supported by this Java version\n\n" + //
                "Options:\n" + //
                "  -output <dir or file> - target directory (if working on all Sprites) or file (if one Sprite) for conversion\n" + //
                "  -sprite <Sprite name> - do convert or info only on the Sprite with the given name\n" + //
                "  -format <format>      - format to convert to - jpg, bmp, png, or whatever Java ImageIO supports\n" + //
                "  -version              - shows version of this software\n" + //
                "  -help, -h, -?         - shows this help\n\n" + //
                "Examples:\n" +
                "  List all sprites inside Sprites file:\n" + //
                "SpriteConverter list D:\\riscos\\sprites\\!Sprites22,ff9\n" + //
                "  Show information about sprite !changefsi inside Sprites file:\n" + //
                "SpriteConverter -sprite !changefsi info \"D:\\Program Files\\RPCEmu\\hostfs\\Utilities\\!ChangeFSI\\Themes\\!Sprites22,ff9\"\n" + //
                "  Convert all sprites inside Sprites file to PNG format and save to current directory:\n" + //
                "SpriteConverter -format png convert D:\\riscos\\sprites\\TestSprite \n" + //
                "  Convert sprite TestSprite inside Sprites file as PNG file TestSprite.png:\n" + //
                "SpriteConverter -sprite TestSprite -output D:\\riscos\\converted_sprites\\TestSprite.png -format png convert D:\\riscos\\sprites\\TestSprite \n" + //
                "  Convert all sprites inside Sprites file to PNG format saved into given output directory:\n" + //
                "SpriteConverter -output D:\\riscos\\converted_sprites\\converted -format png convert D:\\riscos\\sprites\\TestSprites \n"; //
    }

    /**
     * Reset in main before the sprite loop and set by processSprite; it decides the final exit
     * code.
     */
    private static boolean failed;

    /**
     * Never returns. A null message means help was asked for and exits 0; any other message is
     * printed and exits 1. The usage is printed in both cases.
     */
    private static void fail(String errorMessage) {
        if (errorMessage != null) {
            errorMessage = "Fatal error: " + errorMessage + "\n";
            System.out.println(errorMessage);
        }
        System.out.println(usage);
        if (errorMessage == null) {
            System.exit(0);
        } else {
            System.exit(1);
        }
    }

    /**
     * Joins with commas and no spaces; a null array gives "none".
     */
    private static String join(String[] strings) {
        if (strings == null) {
            return "none";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < strings.length; i++) {
            sb.append(strings[i]);
            if (i < strings.length - 1) {
                sb.append(',');
            }
        }
        return sb.toString();
    }

    public static void main(String[] args) {

        if (args == null || args.length <= 0) {
            fail("Not enough parameters.");
        }

        try {
            String spritesFileName = null;
            String spriteToConvert = null;
            String format = null;
            String command = "list";
            String outputPath = ".";
            String next = null;

            // Options and commands may come in any order, and the last command given wins. Any
            // unrecognised argument becomes the sprite file name, so the last such argument is the
            // one used.
            for (int i = 0; i < args.length; i++) {
                String option = args[i];
                next = null;
                // When an option that takes a value is the last argument, next stays null and that
                // null is what gets stored.
                if (i < args.length - 1) {
                    next = args[i + 1];
                }
                if (option.equalsIgnoreCase("-output")) {
                    outputPath = next;
                    // Skips the value just consumed.
                    i++;
                } else if (option.equalsIgnoreCase("-sprite")) {
                    spriteToConvert = next;
                    i++;
                } else if (option.equalsIgnoreCase("-format")) {
                    format = next;
                    String[] supportedFormats = ImageIO.getWriterFormatNames();
                    StringBuilder formatsList = new StringBuilder();
                    boolean formatIsSupported = false;
                    // Matching against ImageIO writer format names is case-sensitive. The list is
                    // printed only on failure, when no match stopped the loop early, so by then it
                    // holds every name.
                    for (String supportedFormat : supportedFormats) {
                        if (supportedFormat.equals(format)) {
                            formatIsSupported = true;
                            break;
                        }
                        formatsList.append(supportedFormat + " ");
                    }
                    if (!formatIsSupported) {
                        fail("Requested conversion format " + format + " not supported" + //
                                " - supported formats: " + formatsList.toString());
                    }
                    i++;
                } else if (option.equalsIgnoreCase("convert")) {
                    command = "convert";
                } else if (option.equalsIgnoreCase("list")) {
                    command = "list";
                } else if (option.equalsIgnoreCase("info")) {
                    command = "info";
                } else if (option.equalsIgnoreCase("formats")) {
                    command = "formats";
                } else if (option.equalsIgnoreCase("-debug")) {
                    // accepted, has no effect
                } else if (option.equalsIgnoreCase("-version")) {
                    // Exits at once, so any arguments after -version are ignored.
                    System.out.println("SpriteConverter " + "Version " + version);
                    System.exit(0);
                } else if (option.equalsIgnoreCase("-help") || option.equalsIgnoreCase("-h")//
                        || option.equalsIgnoreCase("-?")) {
                    fail(null);
                } else {
                    spritesFileName = option;
                }
            }

            // formats needs no sprite file, so it is handled before the file checks.
            if ("formats".equals(command)) {
                String[] formats = ImageIO.getWriterFileSuffixes();
                System.out.println("Supported formats: " + join(formats));
                System.exit(0);
            }

            if (spritesFileName == null) {
                fail("No Sprites file specified.");
            }
            // A format is required only for convert; list and info ignore it.
            if ("convert".equals(command) && format == null) {
                fail("No conversion format specified.");
            }
            File spritesFile = new File(spritesFileName);
            if (!spritesFile.exists() || !spritesFile.isFile() || !spritesFile.canRead()) {
                fail("Cannot access specified Sprites file " + spritesFileName);
            }

            SpriteFile spriteFile = new SpriteFile(spritesFile);
            Sprite[] sprites;
            // An empty result is treated the same as a missing one.
            if ((sprites = spriteFile.getSprites()) == null || sprites.length == 0) {
                fail("No Sprite found in Sprites file " + spritesFileName);
            }

            // The output directory is checked, and created, for every command including list and
            // info. An existing plain file at that path is an error. With -sprite the output path
            // names the file to write, and its parent is the directory.
            File convertedDirectory = new File(outputPath);
            if (spriteToConvert != null) {
                // For example, -output out/TestSprite.png gives the directory out. The full path
                // is still passed to processSprite as the target file.
                convertedDirectory = convertedDirectory.getAbsoluteFile().getParentFile();
            }
            if (convertedDirectory.exists() && convertedDirectory.isFile()) {
                fail("Specified output directory " + outputPath + " already exists as a file.");
            }
            if (!convertedDirectory.exists()) {
                if (!convertedDirectory.mkdirs()) {
                    fail("Could not create output directory " + outputPath + ".");
                }
            }

            failed = false;
            // With -sprite, every sprite whose name matches, ignoring case, is processed with
            // outputPath as its target. Without it, each sprite gets its own file inside the
            // output directory.
            for (int i = 0; i < sprites.length; i++) {
                Sprite thisSprite = sprites[i];
                String spriteName = thisSprite.getName();
                // list prints every sprite with its index, whatever -sprite says.
                if (command.equals("list")) {
                    System.out.println("Sprite #" + i + ": " + spriteName);
                } else {
                    if (spriteToConvert != null) {
                        if (spriteToConvert.equalsIgnoreCase(spriteName)) {
                            processSprite(thisSprite, command, format, outputPath);
                        }
                    } else {
                        // Sanitised so the name works as a file name: a sprite named a/b, with
                        // format png and output ".", becomes ./a.b.png, using the platform
                        // separator.
                        String fileOut = SpriteNameEncoder.sanitize(spriteName);
                        String output = outputPath + File.separator + fileOut + "." + format;
                        processSprite(thisSprite, command, format, output);
                    }
                }

            }

            // Per-sprite failures do not stop the loop; they only change the exit status.
            System.exit(failed ? 1 : 0);
        } catch (Exception ex) {
            // Reached by exceptions from parsing, loading or the directory checks; conversion
            // errors are caught inside processSprite instead.
            ex.printStackTrace(System.out);
            // An exception without a message still fails, since fail(null) means help.
            String message = ex.getMessage() == null ? ex.toString() : ex.getMessage();
            fail(message);
            System.exit(1);
        }
    }

    /**
     * Compares the format against imageExtensions, ignoring case.
     */
    private static boolean isImageExtension(String n) {
        for (String ie : imageExtensions) {
            if (ie.equalsIgnoreCase(n)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Unknown commands do nothing here, and list never reaches this method.
     */
    private static void processSprite(Sprite thisSprite, String command, String format, String output) {

        String spriteName = thisSprite.getName();

        if (command.equals("info")) {
            String description = "Sprite " + spriteName + ": " + //
                    thisSprite.getWidth() + "x" + thisSprite.getHeight() + ", " + //
                    thisSprite.describeMask() + ", " + //
                    thisSprite.describePalette() + ", " + //
                    thisSprite.describeBitsPerPixel() + " " + //
                    thisSprite.describeFormat();

            System.out.println(description);

        } else {

            if (command.equals("convert")) {

                try {
                    // A false result means ImageIO had no writer for the format. Both that and an
                    // exception mark the run as failed, and the loop moves on to the next sprite.
                    boolean converted = writeImage(thisSprite, format, new File(output));
                    if (converted) {
                        System.out.println("Sprite " + spriteName + " converted to " + format + //
                                ", saved as " + output);
                    } else {
                        System.out.println("Sprite " + spriteName + " not converted - no appropriate format handler for " + format + " found?");
                        failed = true;
                    }
                } catch (Exception ex) {
                    System.err.println("Failed to extract/convert sprite " + spriteName + ": " + ex.getMessage());
                    failed = true;
                }
            }

        }
    }

    /**
     * Formats in imageExtensions get the maskless RGB render, and all others get the full render
     * with alpha where the sprite has it. Returns ImageIO's result, which is false when no writer
     * accepts the format.
     */
    public static boolean writeImage(Sprite sprite, String format, File output) throws IOException {
        BufferedImage image;
        if (isImageExtension(format)) {
            image = sprite.toImageWithoutMask();
        } else {
            image = sprite.toImage();
        }
        return ImageIO.write(image, format, output);
    }

}
