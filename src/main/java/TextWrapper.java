/*
 * Splits paragraphs into lines that fit a pixel width, measured with the current font of the given
 * Graphics. wrap passes each paragraph to fillLine repeatedly until nothing is left. Each call
 * moves one line's worth of characters out of the remaining text. The collected lines are then
 * trimmed into an exact-length array.
 */
import javax.microedition.lcdui.Graphics;

public class TextWrapper {
    private static int maxLines;

    private static int measureWidth(String text, Graphics graphics) {
        return graphics.getFont().stringWidth(text);
    }

    public static String[] wrap(String[] textLines, int width, Graphics graphics) {
        return wrap(textLines, width, graphics, maxLines);
    }

    /**
     * capacity is the most lines the output can hold. More lines than that overflow the array, and
     * an empty input array is returned as it is.
     */
    public static String[] wrap(String[] textLines, int width, Graphics graphics, int capacity) {
        if (textLines.length == 0) {
            return textLines;
        }
        String[] lines = new String[capacity];
        int lineCount = 0;
        StringBuffer line = new StringBuffer("");
        for (int i = 0; i <= textLines.length - 1; i++) {
            StringBuffer rest = new StringBuffer(textLines[i]);
            // An empty paragraph still produces one empty line, which keeps blank lines in the
            // output.
            if (rest.length() == 0) {
                lines[lineCount] = "";
                lineCount++;
            }
            while (rest.length() != 0) {
                fillLine(line, rest, width, graphics);
                lines[lineCount] = line.toString();
                lineCount++;
                line = new StringBuffer("");
            }
        }
        // Lines are filled from index 0 without gaps, so the non-null count equals the number of
        // lines produced.
        int count = 0;
        for (int i = 0; i <= lines.length - 1; i++) {
            if (lines[i] != null) {
                count++;
            }
        }
        String[] result = new String[count];
        for (int i = 0; i <= count - 1; i++) {
            result[i] = lines[i];
        }
        return result;
    }

    // Moves characters from rest into line until the width is reached, then backs off to the last space, or breaks a word wider than the line
    private static void fillLine(StringBuffer line, StringBuffer rest, int width, Graphics graphics) {
        while (measureWidth(line.toString(), graphics) <= width && rest.length() != 0) {
            line.append(rest.charAt(0));
            rest.deleteCharAt(0);
        }
        // The loop above stops one character past the width. The line is then cut back to its last
        // space, so "hello wor" returns "wor" to the rest and keeps "hello " with its trailing
        // space.
        if (measureWidth(line.toString(), graphics) >= width) {
            String filled = line.toString();
            while (line.length() > 0 && line.charAt(line.length() - 1) != ' ') {
                rest.insert(0, line.charAt(line.length() - 1));
                line.deleteCharAt(line.length() - 1);
            }
            // No space was found, so the word is broken instead: the overflowing last character is
            // dropped, except that a single character is kept even if too wide.
            if (line.length() == 0) {
                line.append(measureWidth(filled, graphics) > width && filled.length() > 1 ? filled.substring(0, filled.length() - 1) : filled);
                rest.delete(0, line.length());
            }
        }
    }

    static {
        maxLines = 100;
    }
}
