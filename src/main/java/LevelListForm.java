/*
 * High-score screen. On construction it reads each ranked entry from HighScores into one
 * StringItem line holding rank, name and zero-padded score, and its Back command returns to the
 * screen it was given. The list is built only once, so it shows the scores as they were when the
 * form was created.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

class LevelListForm extends Form implements CommandListener {
    private final Sub midlet;
    private final Displayable returnScreen;

    LevelListForm(Sub midlet, TextTable strings, Displayable returnScreen) {
        super(strings.getText(TextTable.ID_HIGH_SCORES));
        this.midlet = midlet;
        this.returnScreen = returnScreen;
        this.addCommand(new Command(strings.getText(TextTable.ID_BACK), Command.BACK, 1));
        this.setCommandListener(this);
        this.populateLevels();
    }

    private void populateLevels() {
        String line = "ojoei";
        int score = 0;

        // Ranks run from 1 to the capacity inclusive. If reading an entry throws, the line and
        // score left from the previous pass are used again.
        for(int i = 1; i < HighScores.getCapacity()+1; ++i) {
            StringItem item = new StringItem(null, "Test");

            try {
                String name = HighScores.GetName(i);
                score = HighScores.GetScore(i);
                // Ranks below 10 get one extra leading space so the dots line up, as in "  9. "
                // and " 10. ".
                if (i >= 10)
                    line = " " + i + ". " + name + " ";
                else
                    line = "  " + i + ". " + name + " ";
            } catch (Exception e) {
            }

            // pad the score with leading zeros to five digits
            if (score > 9999) {
                line = line + "";
            } else if (score > 999) {
                line = line + "0";
            } else if (score > 99) {
                line = line + "00";
            } else if (score > 9) {
                line = line + "000";
            } else if (score > 0) {
                line = line + "0000";
            } else {
                line = line + "00000";
            }

            // A score of 42 gets "000" above and its digits here, giving 00042. A zero or negative
            // score stays as 00000 with no digits appended.
            if (score > 0) {
                line = line + score;
            }

            item.setText(line + "\n");
            this.append(item);
        }

    }

    /**
     * Any command returns to the given screen. showScreen also drops the MIDlet's cached list, so
     * the next visit rebuilds it with current scores.
     */
    public void commandAction(Command command, Displayable displayable) {
        this.midlet.showScreen(this.returnScreen);
    }
}
