import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class GameCanvas extends Canvas implements Runnable {
    public Egg midlet;
    public int keyCode;
    public int gameState;
    public int selected;
    public BitmapFont font;
    public BitmapFont titleFont;
    public String[] help = {
        "Move the basket with the arrow keys or the number keys.",
        "Catch the eggs that the hens lay.",
        "A broken egg costs a life.",
        "# pauses the game."
    };

    public GameCanvas(Egg midlet) {
        this.midlet = midlet;
        this.font = new BitmapFont("/font.bin", getWidth(), getHeight());
        this.titleFont = new BitmapFont("/font.bin", 0xFFCC00, getWidth(), getHeight());
        setState(0);
        new Thread(this).start();
    }

    // Sets the state and shows its own soft keys
    public void setState(int state) {
        this.gameState = state;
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
            this.midlet.destroyApp(true);
            this.midlet.notifyDestroyed();
        } else if (action == UP || action == DOWN) {
            this.selected = 1 - this.selected;
        } else if (this.keyCode == 8) {
            setState(this.selected == 0 ? 33 : 1);
        }
    }

    public void handleKey() {
        if (this.gameState == 33) {
            if (this.keyCode == -8 || this.keyCode == 35) {
                setState(34);
            }
        } else if (this.gameState == 34) {
            if (this.keyCode == 35) {
                setState(33);
            } else if (this.keyCode == -8) {
                setState(0);
            }
        }
    }

    public void run() {
        while (true) {
            if (isShown()) {
                repaint();
            }
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    // Draws s centred across the screen
    public void drawCentered(Graphics g, BitmapFont f, String s, int y) {
        f.drawString(g, s, (getWidth() - f.stringWidth(s)) / 2, y);
    }

    public void paint(Graphics g) {
        int h = this.font.image.getHeight();
        g.setColor(0x6699CC);
        g.fillRect(0, 0, getWidth(), getHeight());
        if (this.gameState == 0) {
            drawCentered(g, this.titleFont, "Egg", getHeight() / 4);
            drawCentered(g, this.font, (this.selected == 0 ? "> " : "") + "Play", getHeight() / 2);
            drawCentered(g, this.font, (this.selected == 1 ? "> " : "") + "Help", getHeight() / 2 + 2 * h);
        } else if (this.gameState == 1) {
            g.setColor(0x000000);
            String[] lines = TextWrapper.wrap(this.help, getWidth() - 8, g);
            for (int i = 0; i < lines.length; i++) {
                g.drawString(lines[i], 4, 4 + i * g.getFont().getHeight(), 20);
            }
        } else if (this.gameState == 34) {
            drawCentered(g, this.font, "Paused", getHeight() / 2);
        }
    }
}
