/*
 * Each checker gives its rule name and decides in check() whether to post its push.
 */
package app.push;

/**
 * One periodic push check, named by its push (rule) name.
 */
public interface PushChecker {
    String getPushName();

    void check();
}
