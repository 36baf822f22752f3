/*
 * Starts the app and sends Quit from the main menu, expecting the emulator to drop the MIDlet's
 * context.
 */
import static org.junit.Assert.assertNull;

import javax.microedition.lcdui.Display;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class QuitTest {
    @Test
    public void quitFromTheMainMenuDestroysTheMidlet() throws Exception {
        Egg midlet = EggTest.start();
        midlet.commandAction(Egg.quitCommand, Display.getDisplay(midlet).getCurrent());
        assertNull(MIDletBridge.getMIDletContext(midlet));
    }
}
