/*
 * Builds the main menu screen: each button runs its action on touch-up, and the play games buttons
 * and the sign button follow the games helper's connection state. The fragment registers itself as
 * a connection listener in onStart and removes itself in onStop. Connection callbacks call
 * setConnected and start or stop the invitation box's listener. onCreateView must run before
 * onStart, since onStart uses the ad manager and the buttons it sets up. The view shows the
 * signed-out look until a callback updates it, and the rate prompt is checked on every start.
 */
package com.solderix.supertriqui.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.solderix.supertriqui.R;
import com.solderix.supertriqui.commont.AdbManager;
import com.solderix.supertriqui.commont.AnalyticsHelper;
import com.solderix.supertriqui.commont.RateManager;
import com.solderix.supertriqui.control.InvitationManager;
import com.solderix.supertriqui.games.GamesHelper;
import com.solderix.supertriqui.views.DialogAlertView;
import com.solderix.supertriqui.views.GameButton;
import com.solderix.supertriqui.views.InvitationBoxView;
import com.solderix.supertriqui.views.MainMenuButton;

/**
 * Main menu: a button per game, the play games screens and sign-in, the invitation box, a banner
 * and the rate prompt.
 */
public class MainMenu extends BaseGameFragment implements
        GamesHelper.OnStatusConnectionListener {

    /**
     * Kept so setConnected can update these buttons when the connection changes; all are assigned
     * in onCreateView.
     */
    private MainMenuButton mButtonOnline;
    private GameButton mButtonAchievements;
    private GameButton mButtonLeaderboard;
    private GameButton mButtonLeaderboardTimebot;
    private GameButton mButtonSign;
    /**
     * Listens for invitations only while connected: started in onConnected, stopped on sign-out,
     * disconnect, failed sign-in and onStop.
     */
    private InvitationManager mInvBox;
    /**
     * Holds the banner; its onResume, onPause and onDestroy are called from the fragment's
     * onStart, onStop and onDestroy.
     */
    private AdbManager mAdbManager;

    /**
     * Creates a new menu and hands it to the given fragment manager through the base class's show,
     * then returns it.
     */
    public static MainMenu factoryAndShow(FragmentManager fManager) {
        MainMenu menu = new MainMenu();
        menu.show(fManager);
        return menu;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_menu, container, false);

        // Each button gets its action through setUpButton, which runs the Runnable when the touch
        // is released.
        setUpButton(view, R.id.button_human, new Runnable() {
            @Override
            public void run() {
                getLauncherActivity().launchVsHuman();
            }
        });
        setUpButton(view, R.id.button_robot, new Runnable() {
            @Override
            public void run() {
                getLauncherActivity().launchVsRobot();
            }
        });
        setUpButton(view, R.id.button_survivor, new Runnable() {
            @Override
            public void run() {
                getLauncherActivity().launchSurvivor();
            }
        });
        // The cast is needed because setUpButton returns a GameButton, and only MainMenuButton has
        // setConnected.
        mButtonOnline = (MainMenuButton) setUpButton(view, R.id.button_online, new Runnable() {
            @Override
            public void run() {
                getLauncherActivity().launchVsOppOnline(null);
            }
        });
        mButtonAchievements = setUpButton(view, R.id.button_achievements, new Runnable() {
            @Override
            public void run() {
                getAppActivity().getGamesHelper().startActivityForAchievements();
            }
        });
        mButtonLeaderboard = setUpButton(view, R.id.button_leaderboard, new Runnable() {
            @Override
            public void run() {
                getAppActivity().getGamesHelper().startActivityForLeaders(getString(R.string.leaderboard_ranking));
            }
        });
        mButtonLeaderboardTimebot = setUpButton(view, R.id.button_leaderboard_timebot, new Runnable() {
            @Override
            public void run() {
                getAppActivity().getGamesHelper().startActivityForLeaders(getString(R.string.leaderboard_ranking_timebot));
            }
        });
        mButtonSign = setUpButton(view, R.id.button_sign, new Runnable() {
            @Override
            public void run() {
                // Toggles: when connected it signs out, otherwise it starts sign-in. After
                // sign-out the listener re-reads isConnected rather than assuming false, then
                // stops the invitation listener.
                final GamesHelper gamesHelper = getAppActivity().getGamesHelper();
                if (gamesHelper.isConnected()) {
                    gamesHelper.signOut(new GamesHelper.OnSignOutListener() {
                        @Override
                        public void onSignOut(int statusCode) {
                            setConnected(gamesHelper.isConnected());
                            mInvBox.onStopListener();
                        }
                    });
                } else {
                    gamesHelper.signIn();
                }
            }
        });

        // The invitation button gets its two notification drawables before the InvitationManager
        // that drives it is created.
        InvitationBoxView buttonNotify = (InvitationBoxView) view.findViewById(R.id.button_invitation);
        buttonNotify.setNotificationResources(
                R.drawable.menu_button_invitation_alert_on_y,
                R.drawable.menu_button_invitation_alert_off_y);
        mInvBox = new InvitationManager(getAppActivity(), buttonNotify);

        // The banner is built and its ad requested each time the view is created; its ad unit
        // comes from a string resource.
        mAdbManager = new AdbManager(getActivity());
        mAdbManager.createMainMenuBanner((LinearLayout) view.findViewById(R.id.banner),
                getString(R.string.adb_main_menu));
        mAdbManager.request();

        // Starts in the signed-out look, so the play games buttons are locked until a connection
        // callback reports otherwise.
        setConnected(false);
        return view;
    }

    /**
     * Wires a touch-up listener that runs the given action; onTouchLock is left empty, so that
     * event does nothing. Returns the button so callers can keep it.
     */
    private GameButton setUpButton(View view, int id, final Runnable action) {
        GameButton button = (GameButton) view.findViewById(id);
        button.setOnTouchUpListener(new GameButton.OnTouchUp() {
            @Override
            public void onTouchUp(GameButton button) {
                action.run();
            }

            @Override
            public void onTouchLock(GameButton button) {
            }
        });
        return button;
    }

    /**
     * Online shows its locked look, and the play games screens are locked, while signed out.
     */
    private void setConnected(boolean connected) {
        mButtonOnline.setConnected(connected);
        mButtonAchievements.setLock(!connected);
        mButtonLeaderboard.setLock(!connected);
        mButtonLeaderboardTimebot.setLock(!connected);
        // The label names the action the button will take: sign out while connected, sign in while
        // not.
        mButtonSign.setLabel(connected ? R.string.menu_sign_out : R.string.menu_sign_in);
    }

    /**
     * Returns early unless RateManager says a prompt is due. The like count is read once, before
     * the dialog, so each analytics event sends the same value.
     */
    private void showRateUs() {
        if (!RateManager.requestRateUs(getActivity())) {
            return;
        }
        final int likes = RateManager.getKeyLikes(getActivity());
        DialogYesNot.recycle(getFragmentManager())
                .setTitle(getString(R.string.rate_title))
                .setMessage(getString(R.string.rate_message), 35)
                .setPositive(true)
                .setNegative(true)
                .setOnEventListener(new DialogGameAlert.OnEventDialogGameAlert() {
                    @Override
                    public void onEventDialogGameAlert(DialogGameAlert dialog, int btn) {
                        // Positive opens the rating screen and records it as done, negative
                        // records a cancel, and any other button value counts as later.
                        if (btn == DialogAlertView.POSITIVE) {
                            getAppActivity().startIntentRate();
                            RateManager.putRateDone(getActivity());
                            getAppActivity().getAnalytics().sendEventReview(AnalyticsHelper.ACTION_REVIEW_POSITIVE, likes);
                        } else if (btn == DialogAlertView.NEGATIVE) {
                            RateManager.putRateCancel(getActivity());
                            getAppActivity().getAnalytics().sendEventReview(AnalyticsHelper.ACTION_REVIEW_NEGATIVE, likes);
                        } else {
                            RateManager.putRateLater(getActivity());
                            getAppActivity().getAnalytics().sendEventReview(AnalyticsHelper.ACTION_REVIEW_LATER, likes);
                        }
                    }
                })
                .show(getFragmentManager());
    }

    /**
     * Runs each time the menu becomes visible: registers for connection events, marks the
     * analytics screen, resumes the banner and checks the rate prompt.
     */
    @Override
    public void onStart() {
        super.onStart();
        getAppActivity().getGamesHelper().addConnectionListener(this);
        getAppActivity().getAnalytics().setScreen(AnalyticsHelper.SCREEN_MAIN);
        mAdbManager.onResume();
        showRateUs();
    }

    @Override
    public void onStop() {
        // The listener is removed first, so no connection callback reaches the menu while it
        // stops; the invitation listener and banner are then paused.
        getAppActivity().getGamesHelper().removeConnectionListener(this);
        mInvBox.onStopListener();
        mAdbManager.onPause();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Releases the banner created in onCreateView.
        mAdbManager.onDestroy();
        super.onDestroy();
    }

    /**
     * Back on the main menu leaves the app.
     */
    @Override
    public boolean onBackPressed() {
        getActivity().finish();
        // True marks the back press as handled.
        return true;
    }

    @Override
    public void onConnecting() {
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        // Re-reads isConnected instead of assuming true, then starts listening for invitations.
        setConnected(getAppActivity().getGamesHelper().isConnected());
        mInvBox.onStartListener();
    }

    @Override
    public void onDisconnected() {
        // Drops back to the signed-out look and stops the invitation listener, as a failed sign-in
        // does too.
        setConnected(false);
        mInvBox.onStopListener();
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onSignInFailed(int statusCode) {
        setConnected(false);
        mInvBox.onStopListener();
    }
}
