/*
 * Names the app-locker push for rule lookups; checking sends nothing.
 */
package app.push;

public class AppLockerPush extends AbstractPushChecker {
    @Override
    public String getPushName() {
        return "PUSH_APP_LOCKER";
    }

    @Override
    public void check() {

    }
}
