/*
 * Relays the code server's HTTP response to UserCode. Each callback queues its work with
 * postRunnable, so hidePleaseWait, handleCode and the message box run on the render thread rather
 * than on the thread that delivers the response.
 */
package de.belladex.hasi;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;

/**
 * The code server's answer: on the render thread the "please wait" box goes and the answer is
 * handled; a failed request shows the error box.
 */
public final class CodeResponseListener implements Net.HttpResponseListener {
    public final UserCode userCode;

    public CodeResponseListener(UserCode userCode) {
        this.userCode = userCode;
    }

    @Override
    public void handleHttpResponse(Net.HttpResponse httpResponse) {
        // The body is read and trimmed here, inside the callback, because the response can only be
        // read while handleHttpResponse runs.
        final String answer = httpResponse.getResultAsString().trim();
        Gdx.app.postRunnable(() -> {
            userCode.hidePleaseWait();
            userCode.handleCode(answer);
        });
    }

    @Override
    public void failed(Throwable t) {
        Gdx.app.postRunnable(() -> {
            userCode.hidePleaseWait();
            userCode.singleton.getMessageBox().showInfoOk("message_code_error");
        });
    }

    @Override
    public void cancelled() {
        Gdx.app.postRunnable(userCode::hidePleaseWait);
    }
}
