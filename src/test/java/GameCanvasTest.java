/*
 * Plays the game logic tick by tick on fresh canvases and checks score, lives, level and state.
 * Each test presses keys to place the basket, then runs at most 100 ticks until the expected
 * change. Four steps left from the start column must reach column 1, under the first hen.
 */
import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;

public class GameCanvasTest {
    static Egg midlet;

    @BeforeClass
    public static void setUp() throws Exception {
        midlet = EggTest.start();
    }

    // A canvas off screen, so that only the test ticks it, after Play on its main menu
    GameCanvas play() {
        GameCanvas canvas = new GameCanvas(midlet);
        canvas.keyPressed(canvas.getKeyCode(GameCanvas.FIRE));
        assertEquals(33, canvas.gameState);
        return canvas;
    }

    @Test
    public void eggsLaidAboveTheBasketAreCaughtByTheirKind() {
        GameCanvas canvas = play();
        for (int i = 0; i < 4; i++) {
            // Column 1 is under the first hen, whose eggs score 10.
            canvas.keyPressed('4');
        }
        assertEquals(1, canvas.basket.x);
        for (int i = 0; i < 100 && canvas.game.score == 0; i++) {
            canvas.tick();
        }
        assertEquals(10, canvas.game.score);
        // Two steps right reach column 3 under the second hen, whose eggs score 20, giving 30 in
        // all.
        canvas.keyPressed(canvas.getKeyCode(GameCanvas.RIGHT));
        canvas.keyPressed(canvas.getKeyCode(GameCanvas.RIGHT));
        for (int i = 0; i < 100 && canvas.game.score == 10; i++) {
            canvas.tick();
        }
        assertEquals(30, canvas.game.score);
        assertEquals(2, canvas.game.count);
        assertEquals(3, canvas.game.turns);
    }

    @Test
    public void anEggPastTheBasketBreaksAndCostsALife() {
        GameCanvas canvas = play();
        // The basket stays in the middle column, off any hen's column, so the first egg breaks.
        for (int i = 0; i < 100 && canvas.game.turns == 3; i++) {
            canvas.tick();
        }
        assertEquals(2, canvas.game.turns);
        assertEquals(0, canvas.game.score);
        assertEquals(33, canvas.gameState);
    }

    @Test
    public void catchingTheTotalEndsTheLevelAndNextAddsAHen() {
        GameCanvas canvas = play();
        // Up-left, left, left and down-left end back on the bottom row in column 1.
        canvas.keyPressed('1');
        canvas.keyPressed('4');
        canvas.keyPressed('4');
        canvas.keyPressed('7');
        assertEquals(1, canvas.basket.x);
        // Leaves one catch to go, so the next egg ends the level.
        canvas.game.count = canvas.game.total - 1;
        for (int i = 0; i < 100 && canvas.gameState == 33; i++) {
            canvas.tick();
        }
        assertEquals(35, canvas.gameState);
        canvas.keyCode = 8;
        canvas.handleKey();
        assertEquals(33, canvas.gameState);
        assertEquals(2, canvas.game.level);
        // Level 2 gives three hens and 5 + 5 * 2 = 15 eggs to catch.
        assertEquals(3, canvas.hens.length);
        assertEquals(15, canvas.game.total);
        assertEquals(0, canvas.game.count);
    }

    @Test
    public void losingTheLastLifeEndsTheGameAndOkReturnsToTheMenu() {
        GameCanvas canvas = play();
        canvas.game.turns = 1;
        for (int i = 0; i < 100 && canvas.gameState == 33; i++) {
            canvas.tick();
        }
        assertEquals(36, canvas.gameState);
        canvas.keyCode = 8;
        canvas.handleKey();
        assertEquals(0, canvas.gameState);
        canvas = play();
        canvas.game.turns = 1;
        // Two eggs already at the bottom edge in column 0 break in one tick with one life left;
        // lives must stop at 0 and still end the game.
        canvas.eggs.addElement(new Token(0, 0, canvas.rows, 1));
        canvas.eggs.addElement(new Token(1, 0, canvas.rows, 1));
        canvas.tick();
        assertEquals(0, canvas.game.turns);
        assertEquals(36, canvas.gameState);
    }

    @Test
    public void aMoveAgainstTheWallLeavesTheBasket() {
        GameCanvas canvas = play();
        int x = canvas.basket.x;
        int y = canvas.basket.y;
        // From the bottom row, down and down-right (9) are both refused, while 3, up-right, is
        // accepted.
        canvas.keyPressed(canvas.getKeyCode(GameCanvas.DOWN));
        canvas.keyPressed('9');
        assertEquals(x, canvas.basket.x);
        assertEquals(y, canvas.basket.y);
        assertEquals(y, canvas.basket.originY);
        canvas.keyPressed('3');
        assertEquals(x + 1, canvas.basket.x);
        assertEquals(y - 1, canvas.basket.y);
    }
}
