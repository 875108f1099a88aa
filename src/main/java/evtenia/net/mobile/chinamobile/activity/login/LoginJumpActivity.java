/*
 * Adds nothing to SplashScreenActivity and runs that screen under another class name.
 */
package evtenia.net.mobile.chinamobile.activity.login;

public class LoginJumpActivity extends SplashScreenActivity {
}
