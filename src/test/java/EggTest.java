/*
 * Starts the Egg MIDlet inside a headless MicroEmulator and checks it through the GameCanvas it
 * shows: soft keys moving between menu, play, pause and help, the bitmap font's widths and
 * recolouring, and help text wrapping. setUp starts the app once for the class, and all three
 * tests share that one canvas, so the soft-key test leaves it on the main menu with Help selected.
 * The other test classes reuse start.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

public class EggTest {
    static Egg midlet;
    static GameCanvas canvas;

    // Starts Egg as the phone does, once per test JVM, and waits for its screen
    static Egg start() throws Exception {
        Headless.main(new String[] {"--usesystemclassloader", "Egg"});
        Egg egg = (Egg) MIDletBridge.getCurrentMIDlet();
        // Polls up to 100 times 50 ms, about 5 seconds, and returns either way, so a slow start
        // shows up as a failure in the caller.
        for (int i = 0; i < 100 && !(Display.getDisplay(egg).getCurrent() instanceof GameCanvas); i++) {
            Thread.sleep(50);
        }
        return egg;
    }

    @BeforeClass
    public static void setUp() throws Exception {
        midlet = start();
        canvas = (GameCanvas) Display.getDisplay(midlet).getCurrent();
    }

    @Test
    public void menusFollowTheSoftKeys() {
        // selected is still 0 here, so OK starts Play.
        midlet.commandAction(Egg.okCommand, canvas);
        assertEquals(33, canvas.gameState);
        midlet.commandAction(Egg.menuCommand, canvas);
        assertEquals(34, canvas.gameState);
        midlet.commandAction(Egg.resumeCommand, canvas);
        assertEquals(33, canvas.gameState);
        // Key 35 is #, which pauses like the Menu soft key.
        canvas.keyPressed(35);
        assertEquals(34, canvas.gameState);
        midlet.commandAction(Egg.quitCommand, canvas);
        // Quit while paused goes to the main menu; the last assertion checks the MIDlet is still
        // running.
        assertEquals(0, canvas.gameState);
        // DOWN moves the cursor to Help, and FIRE opens it.
        canvas.keyPressed(canvas.getKeyCode(GameCanvas.DOWN));
        canvas.keyPressed(canvas.getKeyCode(GameCanvas.FIRE));
        assertEquals(1, canvas.gameState);
        midlet.commandAction(Egg.backCommand, canvas);
        assertEquals(0, canvas.gameState);
        assertTrue(MIDletBridge.getMIDletContext(midlet) != null);
    }

    @Test
    public void fontMeasuresAndRecolorsItsGlyphs() {
        BitmapFont font = canvas.font;
        int e = font.charset.indexOf('E');
        int g = font.charset.indexOf('g');
        // Width is the sum of each glyph's entry in charWidths, looked up by its place in charset.
        assertEquals(font.charWidths[e] + 2 * font.charWidths[g], font.stringWidth("Egg"));
        Image plain = font.image;
        int[] black = new int[plain.getWidth() * plain.getHeight()];
        int[] yellow = new int[black.length];
        plain.getRGB(black, 0, plain.getWidth(), 0, 0, plain.getWidth(), plain.getHeight());
        canvas.titleFont.image.getRGB(yellow, 0, plain.getWidth(), 0, 0, plain.getWidth(), plain.getHeight());
        int glyphPixels = 0;
        for (int i = 0; i < black.length; i++) {
            // Every opaque black glyph pixel of the plain font must be 0xFFFFCC00 in the title
            // font; the count below keeps the loop from passing on an empty image.
            if (black[i] == 0xFF000000) {
                assertEquals(0xFFFFCC00, yellow[i]);
                glyphPixels++;
            }
        }
        assertTrue(glyphPixels > 0);
        BitmapFont folding = new BitmapFont("/font.bin", 40, 20);
        // With case folding off, lower and upper case must measure and draw alike, down to each
        // pixel of a 40 by 20 image.
        folding.caseSensitive = false;
        assertEquals(folding.stringWidth("egg"), folding.stringWidth("EGG"));
        int[][] drawn = new int[2][40 * 20];
        String[] words = {"egg", "EGG"};
        for (int i = 0; i < 2; i++) {
            Image image = Image.createImage(40, 20);
            folding.drawString(image.getGraphics(), words[i], 0, 0);
            image.getRGB(drawn[i], 0, 40, 0, 0, 40, 20);
        }
        assertTrue(Arrays.equals(drawn[0], drawn[1]));
    }

    @Test
    public void helpLinesFitTheWidthWithoutSplittingWords() {
        Graphics g = Image.createImage(176, 176).getGraphics();
        List<String> words = Arrays.asList(String.join(" ", canvas.help).split(" "));
        String[] lines = TextWrapper.wrap(canvas.help, 100, g);
        // At 100 pixels some help sentence must break into more than one line.
        assertTrue(lines.length > canvas.help.length);
        for (String line : lines) {
            assertTrue(line, g.getFont().stringWidth(line.trim()) <= 100);
            // Each word of a line must be a whole word of the help text, so no word was cut.
            assertTrue(line, words.containsAll(Arrays.asList(line.trim().split(" "))));
        }
        int width = g.getFont().stringWidth("Basket");
        // A word wider than the limit is the one case where wrap must break inside a word; joining
        // the lines with nothing between must give back the input exactly, spaces included.
        lines = TextWrapper.wrap(new String[] {"Eggs Basketbasketbasket"}, width, g);
        assertEquals("Eggs Basketbasketbasket", String.join("", lines));
        for (String line : lines) {
            assertTrue(line, g.getFont().stringWidth(line) <= width);
        }
    }
}
