// Stand-in for reCAPTCHA's tasks client (com.google.android.recaptcha), not served here:
// the token of a task is computed from its action, so a backend stand-in can check it.
package com.google.android.recaptcha;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class RecaptchaTasksClient {

    RecaptchaTasksClient() {
    }

    public Task<String> executeTask(RecaptchaAction action) {
        return Tasks.forResult("stand-in-token:" + action.getAction());
    }
}
