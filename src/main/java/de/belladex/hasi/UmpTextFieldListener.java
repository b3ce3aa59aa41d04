/*
 * Serves as the UMP consent-info callback and as a text-field listener, with obj cast per method:
 * an AndroidUMP for the consent callbacks and a ScreenOptionsAbstract for keyTyped. Consent
 * results only set fields on the AndroidUMP. Pressing Enter in the code field submits the code and
 * resets the field.
 */
package de.belladex.hasi;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;

public final class UmpTextFieldListener implements ConsentInformation.OnConsentInfoUpdateSuccessListener, ConsentInformation.OnConsentInfoUpdateFailureListener, TextField.TextFieldListener {

    public final Object obj;

    public UmpTextFieldListener(Object obj) {
        this.obj = obj;
    }

    @Override
    public void onConsentInfoUpdateFailure(FormError formError) {
        AndroidUMP ump = (AndroidUMP) obj;
        ump.umpStatus = AdHandler.UMPStatus.ERROR;
        // The failure is recorded only as the ERROR status and a log line holding the error code
        // and message.
        Gdx.app.log(":::::", ":::requestConsentError: " + String.format("%s: %s",
                formError.getErrorCode(),
                formError.getMessage()));
    }

    @Override
    public void onConsentInfoUpdateSuccess() {
        ((AndroidUMP) obj).consentInfoUpdated = true;
    }

    @Override
    public void keyTyped(TextField textField, char key) {
        ScreenOptionsAbstract screen = (ScreenOptionsAbstract) obj;

        // Both carriage return and line feed submit; any other key is left to the field.
        if (key == '\r' || key == '\n') {
            Actor codeSuccess = screen.codeSuccess;
            TextField textfield = screen.codeField;
            screen.stage.unfocus(textfield);
            UserCode userCode = new UserCode();
            userCode.check(textfield.getText());
            // The success actor fades in over half a second and is then removed from its parent.
            codeSuccess.addAction(Actions.sequence(Actions.fadeIn(.5f), Actions.removeActor()));
            textfield.clearActions();
            textfield.setText("");
            Vector2 pos = screen.codeFieldPosition;
            textfield.setPosition(pos.x, pos.y);
            // The field is put back at its stored position and added to codeGroup again; scene2d's
            // addActor first removes it from any other parent.
            screen.codeGroup.addActor(textfield);
        }
    }
}
