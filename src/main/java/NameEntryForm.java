/*
 * Shows a form titled with the high-scores text where a name of up to three characters is entered
 * for the score given at construction. The save command pads the name, inserts it through
 * HighScores.InsertNewHighScore and then calls game.backToLevels().
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

class NameEntryForm extends Form implements CommandListener
{
    private final Sub game;
    private final Command okCommand;
    private final int score;
    private final TextField nameField;

    NameEntryForm(Sub game, TextTable texts, int score)
    {
        super(texts.getText(TextTable.ID_HIGH_SCORES));
        this.game = game;
        this.score = score;

        // Input is capped at 3 characters, the same length as every stored name.
        nameField = new TextField("Name :", "", 3, TextField.ANY);
        append(nameField);

        okCommand = new Command(texts.getText(TextTable.ID_SAVE), Command.ITEM, 1);

        addCommand(okCommand);
        setCommandListener(this);
    }

    public void commandAction(Command c, Displayable d)
    {
        if(c == okCommand)
        {
            String name = nameField.getString();
            // Short names are padded with spaces, so Jo is stored as Jo followed by one space, and
            // an empty entry becomes three spaces.
            int l = name.length();

            // pad with spaces to get three characters

            for(int i=l; i<3; i++)
            {
                name = name + " ";
            }

            try
            {
                HighScores.InsertNewHighScore(score, name);
            }
            catch(Exception e)
            {
                // Any storage failure is rethrown unchecked, so backToLevels() is not reached.
                throw new IllegalArgumentException("HighScoreEditor InsertNewHighScore");
            }
            game.backToLevels();
            return;
        }
    }
}
