/*
 * MIDlet entry point that creates the game canvas on start, shows it and makes itself the canvas's
 * command listener. The soft-key commands are shared statics. Each command is turned into a key
 * code written into the canvas, followed by a call to the canvas's key handler. gameState decides
 * whether the game handler or the menu handler receives it. A static reference to the single
 * instance is stored when it is constructed.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

public class Egg extends MIDlet implements CommandListener {
    private static Egg instance;
    private static GameCanvas gameScreen;
    private static StringBuffer textBuffer;
    public static Command backCommand;
    public static Command menuCommand;
    public static Command quitCommand;
    public static Command okCommand;
    public static Command nextCommand;
    public static Command resumeCommand;

    static {
        textBuffer = new StringBuffer();
        backCommand = new Command("Back", Command.BACK, 1);
        menuCommand = new Command("Menu", Command.BACK, 1);
        quitCommand = new Command("Quit", Command.BACK, 1);
        okCommand = new Command("OK", Command.OK, 1);
        nextCommand = new Command("Next", Command.OK, 1);
        resumeCommand = new Command("Resume", Command.STOP, 1);
    }

    public Egg() {
        instance = this;
    }

    public void startApp() {
        gameScreen = new GameCanvas(this);
        gameScreen.setCommandListener(this);
        Display.getDisplay(this).setCurrent(gameScreen);
    }

    public void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {
    }

    /**
     * OK and Next send key code 8, the three back-type commands send -8, and Resume sends 35. Each
     * goes to handleKey when gameState is 33 or more, otherwise to handleMenuKey. Any other
     * command is ignored.
     */
    public void commandAction(Command command, Displayable displayable) {
        if (command == okCommand || command == nextCommand) {
            gameScreen.keyCode = 8;
            if (gameScreen.gameState >= 33) {
                gameScreen.handleKey();
            } else {
                gameScreen.handleMenuKey();
            }
        } else if (command == backCommand || command == menuCommand || command == quitCommand) {
            gameScreen.keyCode = -8;
            if (gameScreen.gameState >= 33) {
                gameScreen.handleKey();
            } else {
                gameScreen.handleMenuKey();
            }
        } else if (command == resumeCommand) {
            gameScreen.keyCode = 35;
            if (gameScreen.gameState >= 33) {
                gameScreen.handleKey();
            } else {
                gameScreen.handleMenuKey();
            }
        }
    }

}
