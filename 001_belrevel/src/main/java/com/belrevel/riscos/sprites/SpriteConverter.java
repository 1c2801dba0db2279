package com.belrevel.riscos.sprites;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * Command-line front end that lists, describes or converts the sprites of one Sprites file. The
 * process exit code reports failure.
 */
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
     * Set by processSprite when any sprite fails; decides the final exit code.
     */
    private static boolean failed;

    /**
     * Never returns: prints the usage text and exits. The exit code is 0 when called with null
     * (help requested) and 1 otherwise.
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
     * Comma-separated with no trailing comma; a null array gives "none".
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

        // fail exits, so the rest of main always has at least one argument.
        if (args == null || args.length <= 0) {
            fail("Not enough parameters.");
        }

        try {
            String sprites = null;
            String spriteToConvert = null;
            String format = null;
            // Defaults are the list command and the current directory as output.
            String command = "list";
            String convert = ".";
            String next = null;

            // Options that take a value consume the next argument through i++. When such an option
            // is last, its value is null. Any argument not recognised is taken as the Sprites
            // file, so the last such argument wins.
            for (int i = 0; i < args.length; i++) {
                String option = args[i];
                next = null;
                if (i < args.length - 1) {
                    next = args[i + 1];
                }
                if (option.equalsIgnoreCase("-output")) {
                    convert = next;
                    i++;
                } else if (option.equalsIgnoreCase("-sprite")) {
                    spriteToConvert = next;
                    i++;
                } else if (option.equalsIgnoreCase("-format")) {
                    // The name must match a writer format name exactly, case included, and a
                    // missing value fails here as "null". The list in the message holds the names
                    // checked before the loop stops, which is every name when none matches.
                    format = next;
                    String[] supportedFormats = ImageIO.getWriterFormatNames();
                    StringBuilder formatsList = new StringBuilder();
                    boolean formatIsSupported = false;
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
                    System.out.println("SpriteConverter " + "Version " + version);
                    System.exit(0);
                } else if (option.equalsIgnoreCase("-help") || option.equalsIgnoreCase("-h")//
                        || option.equalsIgnoreCase("-?")) {
                    fail(null);
                } else {
                    sprites = option;
                }
            }

            // Handled before the file checks, so this command needs no Sprites file.
            if ("formats".equals(command)) {
                String[] formats = ImageIO.getWriterFileSuffixes();
                String formatsString = "Supported formats: " + join(formats);
                System.out.println(formatsString);
                System.exit(0);
            }

            if (sprites == null) {
                fail("No Sprites file specified.");
            }
            if ("convert".equals(command) && format == null) {
                fail("No conversion format specified.");
            }
            File spritesFile = new File(sprites);
            if (!spritesFile.exists() || !spritesFile.isFile() || !spritesFile.canRead()) {
                fail("Cannot access specified Sprites file " + sprites);
            }

            SpriteFile spriteFile = new SpriteFile(spritesFile);
            Sprite[] sprites_list;
            if ((sprites_list = spriteFile.getSprites()) == null || sprites_list.length == 0) {
                fail("No Sprite found in Sprites file " + sprites);
            }

            // The output directory is checked, and created, for every command including list and
            // info. An existing plain file at that path is an error. With -sprite the output path
            // names the file to write, and its parent is the directory.
            File convertedDirectory = new File(convert);
            if (spriteToConvert != null) {
                convertedDirectory = convertedDirectory.getAbsoluteFile().getParentFile();
            }
            if (convertedDirectory.exists() && convertedDirectory.isFile()) {
                fail("Specified output directory " + convert + " already exists as a file.");
            }
            if (!convertedDirectory.exists()) {
                boolean created = convertedDirectory.mkdirs();
                if (!created) {
                    fail("Could not create output directory " + convert + ".");
                }
            }

            failed = false;
            List<File> exportedFiles = new ArrayList<>();
            for (int i = 0; i < sprites_list.length; i++) {
                Sprite thisSprite = sprites_list[i];
                String spriteName = thisSprite.getName();
                if (command.equals("list")) {
                    String description = "Sprite #" + i + ": " + spriteName;
                    System.out.println(description);
                } else {
                    // With -sprite, names compare case-insensitively and the output path is used
                    // unchanged as the file name. Every matching sprite is processed.
                    if (spriteToConvert != null) {
                        if (spriteToConvert.equalsIgnoreCase(spriteName)) {
                            processSprite(thisSprite, command, format, convert);
                        }
                    } else {
                        // Without -sprite, each sprite goes to <output>/<sanitized name>.<format>.
                        // Different names can sanitize to the same file name.
                        String fileOut = SpriteNameEncoder.sanitize(spriteName);
                        String output = convert + File.separator + fileOut + "." + format;
                        processSprite(thisSprite, command, format, output);
                    }
                }

            }

            // Nonzero when any sprite failed; other exits happen earlier through fail.
            System.exit(failed ? 1 : 0);
        } catch (Exception ex) {
            // The stack trace goes to standard output, together with the usage text.
            ex.printStackTrace(System.out);
            // An exception without a message still fails, since fail(null) means help.
            String message = ex.getMessage() == null ? ex.toString() : ex.getMessage();
            fail(message);
            System.exit(1);
        }
    }

    /**
     * Case-insensitive match against the formats that are written without the mask.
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
     * info prints one line, convert writes the image and reports, and any other command does
     * nothing here. Failures set failed instead of stopping, so the remaining sprites are still
     * processed.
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
                    boolean converted = writeImage(thisSprite, format, new File(output));
                    final String result;
                    if (converted) {
                        result = "Sprite " + spriteName + " converted to " + format + //
                                ", saved as " + output;
                        System.out.println(result);
                    } else {
                        result = "Sprite " + spriteName + " not converted - no appropriate format handler for " + format + " found?";
                        System.out.println(result);
                        failed = true;
                    }
                } catch (Exception ex) {
                    // Goes to standard error, unlike the other messages.
                    String result = "Failed to extract/convert sprite " + spriteName + ": " + ex.getMessage();
                    System.err.println(result);
                    failed = true;
                }
            }

        }
    }

    /**
     * Formats in imageExtensions get the rendering without mask; all others get the ARGB rendering
     * when the sprite has alpha. Returns the result of ImageIO.write, which is false when no
     * writer handles the format.
     */
    public static boolean writeImage(Sprite sprite, String format, File output) throws IOException {
        BufferedImage writeImage;
        if (isImageExtension(format)) {
            writeImage = sprite.toImageWithoutMask();
        } else {
            writeImage = sprite.toImage();
        }
        return ImageIO.write(writeImage, format, output);
    }

}
