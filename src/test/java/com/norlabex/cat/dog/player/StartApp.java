/*
 * Runs StartAppScreens through JUnitCore from a main method and prints the trace of each failure.
 * It exits with 0 on success or 1 otherwise, so a script can test the result.
 */
package com.norlabex.cat.dog.player;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * The start (README): runs the app under Robolectric with the stand-ins and prints each screen it
 * reaches. System properties: start.customer (the customer code typed, default "1234"),
 * start.user / start.pass (the login typed, default demo / demo).
 */
public final class StartApp {
    private StartApp() {
    }

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(StartAppScreens.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
