/*
 * Runs a catch-the-egg game on a MIDP canvas: hens along the top row lay eggs that fall down a
 * grid of 16-pixel cells, and the player moves a basket to catch them. The constructor starts a
 * thread that calls tick every 100 ms during play and repaints. Key presses arrive on the UI
 * thread and go through keyPressed to handleMenuKey or handleKey, which change gameState through
 * setState. Both threads use the eggs Vector, so tick and paint lock it. newGame resets score and
 * lives, and startLevel must run before any playing state, since it builds the grid size, hens,
 * eggs and basket that tick and paint read.
 */
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class GameCanvas extends Canvas implements Runnable {
    public Egg midlet;
    /**
     * Last key pressed, with key 53 and the FIRE action both stored as 8, which the handlers treat
     * as select.
     */
    public int keyCode;
    /**
     * 0 is the main menu, 1 help, 33 play, 34 paused, 35 level done and 36 game over; values from
     * 33 up send keys to handleKey and draw the board.
     */
    public int gameState;
    /**
     * Menu cursor: 0 for Play, 1 for Help.
     */
    public int selected;
    public BitmapFont font;
    public BitmapFont titleFont;
    public GameState game;
    public Block[] hens;
    public Vector eggs;
    public Direction basket;
    /**
     * Board size in 16-pixel cells, worked out again by each startLevel.
     */
    public int cols;
    public int rows;
    public String[] help = {
        "Move the basket with the arrow keys or the number keys.",
        "Catch the eggs that the hens lay.",
        "A broken egg costs a life.",
        "# pauses the game."
    };

    public GameCanvas(Egg midlet) {
        this.midlet = midlet;
        this.font = new BitmapFont("/font.bin", getWidth(), getHeight());
        // Same glyphs recoloured to 0xFFCC00, used for the title.
        this.titleFont = new BitmapFont("/font.bin", 0xFFCC00, getWidth(), getHeight());
        setState(0);
        // The loop also starts for a canvas that is never shown; run then only sleeps.
        new Thread(this).start();
    }

    // Sets the state and shows its own soft keys
    public void setState(int state) {
        this.gameState = state;
        // All six commands are removed first so no soft key from the previous state stays; the
        // final else gives any other state, such as 36, only OK.
        removeCommand(Egg.okCommand);
        removeCommand(Egg.quitCommand);
        removeCommand(Egg.backCommand);
        removeCommand(Egg.menuCommand);
        removeCommand(Egg.resumeCommand);
        removeCommand(Egg.nextCommand);
        if (state == 0) {
            addCommand(Egg.okCommand);
            addCommand(Egg.quitCommand);
        } else if (state == 1) {
            addCommand(Egg.backCommand);
        } else if (state == 33) {
            addCommand(Egg.menuCommand);
        } else if (state == 34) {
            addCommand(Egg.resumeCommand);
            addCommand(Egg.quitCommand);
        } else if (state == 35) {
            addCommand(Egg.nextCommand);
        } else {
            addCommand(Egg.okCommand);
        }
    }

    protected void keyPressed(int key) {
        // Mapping happens before dispatch, so both handlers test only for 8 as select.
        this.keyCode = key == 53 || getGameAction(key) == FIRE ? 8 : key;
        if (this.gameState >= 33) {
            handleKey();
        } else {
            handleMenuKey();
        }
    }

    public void handleMenuKey() {
        int action = getGameAction(this.keyCode);
        if (this.gameState == 1) {
            if (this.keyCode == 8 || this.keyCode == -8) {
                setState(0);
            }
        } else if (this.keyCode == -8) {
            // Key code -8 on the main menu closes the app, while in help it returns to the menu
            // like select.
            this.midlet.destroyApp(true);
            this.midlet.notifyDestroyed();
        } else if (action == UP || action == DOWN) {
            // Only two entries, so 1 - selected flips between them.
            this.selected = 1 - this.selected;
        } else if (this.keyCode == 8) {
            if (this.selected == 0) {
                newGame();
            } else {
                setState(1);
            }
        }
    }

    public void handleKey() {
        int action = getGameAction(this.keyCode);
        if (this.gameState == 33) {
            if (this.keyCode == -8 || this.keyCode == 35) {
                setState(34);
                return;
            }
            // the number keys 6, 3, 2, 1, 4, 7, 8, 9 give the directions 1 to 8
            int direction = "63214789".indexOf(this.keyCode) + 1;
            // Arrow game actions override the digit with the same numbers the digits 6, 2, 4 and 8
            // give.
            if (action == RIGHT) {
                direction = 1;
            } else if (action == UP) {
                direction = 3;
            } else if (action == LEFT) {
                direction = 5;
            } else if (action == DOWN) {
                direction = 7;
            }
            if (direction > 0) {
                moveBasket(direction);
            }
        } else if (this.gameState == 34) {
            if (this.keyCode == 35) {
                setState(33);
            } else if (this.keyCode == -8) {
                setState(0);
            }
        } else if (this.gameState == 35) {
            if (this.keyCode == 8) {
                // The level is raised before startLevel so the new grid, hens and egg total use
                // it.
                this.game.level++;
                startLevel();
            }
        } else if (this.keyCode == 8) {
            setState(0);
        }
    }

    // Steps the basket one cell, refusing a move out of rows 1 to rows - 1 or the columns
    public void moveBasket(int direction) {
        this.basket.direction = direction;
        this.basket.step();
        // Row 0 belongs to the hens, so the basket can't go up into it.
        if (this.basket.x < 0 || this.basket.x >= this.cols || this.basket.y < 1 || this.basket.y >= this.rows) {
            // The wall test checks that x, y and originY are unchanged after a refused move.
            this.basket.applyDirection(0);
        } else {
            // origin keeps the last accepted cell.
            this.basket.originX = this.basket.x;
            this.basket.originY = this.basket.y;
        }
    }

    public void newGame() {
        this.game = new GameState();
        this.game.level = 1;
        this.game.score = 0;
        this.game.turns = 3;
        startLevel();
    }

    public void startLevel() {
        this.cols = getWidth() / 16;
        // A strip one font line high stays at the top for score and lives; for example 176 by 208
        // pixels with a 12-pixel font gives 11 columns and (208 - 12) / 16 = 12 rows.
        this.rows = (getHeight() - this.font.image.getHeight()) / 16;
        this.game.count = 0;
        // Level 1 asks for 10 catches, level 2 for 15.
        this.game.total = 5 + 5 * this.game.level;
        this.eggs = new Vector();
        // One more hen than the level, capped at cols / 2 so hen i at column 1 + 2i stays on the
        // board: with 11 columns at most 5 hens, the last at column 9.
        this.hens = new Block[Math.min(this.game.level + 1, this.cols / 2)];
        for (int i = 0; i < this.hens.length; i++) {
            // Type alternates 0, 1 between neighbouring hens; the third value drops by 8 per level
            // down to 24, for example 72 and 92 for the two hens of level 1.
            this.hens[i] = new Block(1 + 2 * i, 0, Math.max(6, 20 + 5 * i - 2 * this.game.level) * 4, i % 2);
        }
        // The basket starts mid-board on the bottom row.
        this.basket = new Direction(this.cols / 2, this.rows - 1, 1);
        setState(33);
    }

    // One step of play: the hens lay, the eggs fall and are caught or break
    public void tick() {
        // Levels 1, 2 and 3 on give 3, 2 and 1; an egg moves down a row whenever its age is a
        // multiple of its speed, so at level 1 once every three ticks.
        int speed = Math.max(1, 4 - this.game.level);
        // paint on the UI thread walks the same Vector, hence the lock.
        synchronized (this.eggs) {
            for (int i = 0; i < this.hens.length; i++) {
                Block hen = this.hens[i];
                hen.tick++;
                if (hen.tick == hen.frames) {
                    // A new egg enters row 1 in its hen's column and gets the hen's type.
                    this.eggs.addElement(new Token(hen.type, hen.originX, 1, speed));
                    hen.tick = 0;
                }
            }
            // Walks backwards so removeElementAt doesn't shift an unvisited egg into the slot just
            // checked.
            for (int i = this.eggs.size() - 1; i >= 0; i--) {
                Token egg = (Token) this.eggs.elementAt(i);
                egg.age++;
                if (egg.age % egg.speed == 0) {
                    egg.y++;
                }
                if (egg.x == this.basket.x && egg.y == this.basket.y) {
                    // Kind 0 scores 10, kind 1 scores 20.
                    this.game.score += 10 * (egg.kind + 1);
                    this.game.count++;
                    this.eggs.removeElementAt(i);
                } else if (egg.y >= this.rows) {
                    // Clamped so two eggs breaking in one tick with one life left give 0, which
                    // the check below needs to end the game.
                    this.game.turns = Math.max(0, this.game.turns - 1);
                    this.eggs.removeElementAt(i);
                }
            }
        }
        // Game over is checked first, so a tick that both catches the last egg and loses the last
        // life ends the game.
        if (this.game.turns == 0) {
            setState(36);
        } else if (this.game.count == this.game.total) {
            setState(35);
        }
    }

    public void run() {
        while (true) {
            // Ticks only in state 33, so pause, level done and game over freeze the board while it
            // still repaints.
            if (isShown()) {
                if (this.gameState == 33) {
                    tick();
                }
                repaint();
            }
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                // An interrupt ends the thread.
                return;
            }
        }
    }

    // Draws s centred across the screen
    public void drawCentered(Graphics g, BitmapFont f, String s, int y) {
        f.drawString(g, s, (getWidth() - f.stringWidth(s)) / 2, y);
    }

    public void paint(Graphics g) {
        // Board cell (x, y) is drawn at pixel (16x, h + 16y), below the score line.
        int h = this.font.image.getHeight();
        g.setColor(0x6699CC);
        g.fillRect(0, 0, getWidth(), getHeight());
        if (this.gameState == 0) {
            drawCentered(g, this.titleFont, "Egg", getHeight() / 4);
            drawCentered(g, this.font, (this.selected == 0 ? "> " : "") + "Play", getHeight() / 2);
            drawCentered(g, this.font, (this.selected == 1 ? "> " : "") + "Help", getHeight() / 2 + 2 * h);
        } else if (this.gameState == 1) {
            g.setColor(0x000000);
            // Help uses the Graphics font, not the bitmap font, wrapped to the width less two
            // 4-pixel margins.
            String[] lines = TextWrapper.wrap(this.help, getWidth() - 8, g);
            for (int i = 0; i < lines.length; i++) {
                g.drawString(lines[i], 4, 4 + i * g.getFont().getHeight(), Graphics.TOP | Graphics.LEFT);
            }
        } else {
            for (int i = 0; i < this.hens.length; i++) {
                int x = this.hens[i].originX * 16;
                g.setColor(0xCC0000);
                // Red comb, then a white body for type 0 or brown for type 1, the same colours as
                // the eggs of that kind.
                g.fillRect(x + 9, h, 4, 3);
                g.setColor(this.hens[i].type == 0 ? 0xFFFFFF : 0x996633);
                g.fillArc(x + 1, h + 3, 14, 12, 0, 360);
            }
            synchronized (this.eggs) {
                for (int i = 0; i < this.eggs.size(); i++) {
                    Token egg = (Token) this.eggs.elementAt(i);
                    g.setColor(egg.kind == 0 ? 0xFFFFFF : 0x996633);
                    g.fillArc(egg.x * 16 + 4, h + egg.y * 16 + 2, 8, 12, 0, 360);
                }
            }
            g.setColor(0x663300);
            // The basket body fills the lower part of its cell and a half arc above it draws the
            // handle.
            g.fillRect(this.basket.x * 16 + 1, h + this.basket.y * 16 + 6, 14, 10);
            g.drawArc(this.basket.x * 16 + 3, h + this.basket.y * 16, 10, 12, 0, 180);
            String lives = "Lives " + this.game.turns;
            this.font.drawString(g, "Score " + this.game.score, 2, 0);
            this.font.drawString(g, lives, getWidth() - this.font.stringWidth(lives) - 2, 0);
            // Pause, level-done and game-over text is drawn over the board, which stays visible
            // underneath.
            if (this.gameState == 34) {
                drawCentered(g, this.font, "Paused", getHeight() / 2);
            } else if (this.gameState == 35) {
                drawCentered(g, this.font, "Level " + this.game.level + " done!", getHeight() / 2);
            } else if (this.gameState == 36) {
                drawCentered(g, this.font, "Game over", getHeight() / 2);
                drawCentered(g, this.font, "Score " + this.game.score, getHeight() / 2 + 2 * h);
            }
        }
    }
}
