/*
 * Read-only text form used for the instructions and credits screens. Any command on it, whichever
 * one fires, returns to the main menu through the MIDlet.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

class InfoScreen extends Form implements CommandListener {
    private final Sub midlet;

    InfoScreen(Sub midlet, String title, String text, String commandLabel) {
        super(title);
        this.midlet = midlet;
        this.append(text);
        this.addCommand(new Command(commandLabel, Command.BACK, 1));
        this.setCommandListener(this);
    }

    public void commandAction(Command command, Displayable displayable) {
        this.midlet.showMenu();
    }
}
