// Stand-in for agraham's Dialogs library InputDialog, written from this app's callers: a modal text-entry dialog.
package anywheresoftware.b4a.agraham.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.Msgbox;

public class InputDialog {
    private int inputType = 1;
    private String input = "";
    private String hint = "";
    private Integer hintColor;
    private int response;

    public void setInputType(int type) {
        inputType = type;
    }

    public int getInputType() {
        return inputType;
    }

    public void setInput(String text) {
        input = text;
    }

    public String getInput() {
        return input;
    }

    public void setHint(String text) {
        hint = text;
    }

    public void setHintColor(int color) {
        hintColor = color;
    }

    public int getResponse() {
        return response;
    }

    /** Shows the dialog modally; answers the button's DialogResponse and leaves the typed text in Input. */
    public int Show(String message, String title, String positive, String cancel, String negative, BA ba, Bitmap icon) {
        Context ctx = ba.activity != null ? ba.activity : ba.context;
        EditText et = new EditText(ctx);
        et.setInputType(inputType);
        et.setText(input);
        et.setHint(hint);
        if (hintColor != null)
            et.setHintTextColor(hintColor);
        AlertDialog.Builder b = new AlertDialog.Builder(ctx).setTitle(title).setMessage(message).setView(et);
        if (icon != null)
            b.setIcon(new BitmapDrawable(ctx.getResources(), icon));
        // In this stub the Cancel text goes on the negative button and the Negative text on the
        // neutral one, so they answer NEGATIVE and CANCEL; in B4A's convention the Cancel button
        // answers DialogResponse.CANCEL.
        response = Msgbox.showAndWait(b, positive, cancel, negative);
        input = et.getText().toString();
        return response;
    }
}
