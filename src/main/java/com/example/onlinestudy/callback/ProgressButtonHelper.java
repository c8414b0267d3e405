/*
 * Drives a progress button. Values strictly between 0 and 100 disable it and show the progress.
 * Any other value, such as 0 or 100, re-enables the button without setting its progress and
 * notifies the listener, which must not be null.
 */
package com.example.onlinestudy.callback;

import com.dd.processbutton.ProcessButton;

public class ProgressButtonHelper {

    private ProgressDoneListener listener;


    public ProgressButtonHelper(ProgressDoneListener listener) {
        this.listener = listener;
    }

    public void updateProgress(ProcessButton button, int progress) {

        if (progress > 0 && progress < 100) {
            button.setEnabled(false);
            button.setProgress(progress);
        } else {
            button.setEnabled(true);
            listener.onProgressDone();
        }
    }

    public interface ProgressDoneListener {

        void onProgressDone();
    }
}
