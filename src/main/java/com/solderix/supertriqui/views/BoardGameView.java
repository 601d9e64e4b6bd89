/*
 * Hosts a scaled game grid, a frame drawn over it, a move timer and a custom toast view, and turns
 * cell touches into moves on the current Level's connect logic. setGrid builds the adapter, grid,
 * frame and timer, and must run before reset, the sound setters, unLock or the timer setters.
 * reset then loads a level and starting player. Each onTouchCell applies a move, checks for a
 * winner, a full board or the move limit, and reports the result to the GameListener. Four finish
 * flags, cleared by reset and set by the notify methods, make later touches return early.
 */
package com.solderix.supertriqui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.solderix.robotconnectlib.connect.Level;
import com.solderix.supertriqui.R;
import com.solderix.supertriqui.commont.FontsOverride;
import com.solderix.supertriqui.commont.LogHelper;
import com.solderix.supertriqui.commont.ScreenMetrics;

/**
 * Class: BoardGameView
 * Game board with its grid, frame, move timer and toast messages.
 */
public class BoardGameView extends FrameLayout implements AdapterGrid.OnTouchPosition {

    protected static final String TAG = "BoardGameView";

    /**
     * Lock-cell touches show the toast only on every second touch; busy-cell touches show it on
     * every touch, because the threshold is 1.
     */
    private static final int MAX_TOUCH_LOCK_CELLS = 2;
    private static final int MAX_TOUCH_BUSY_CELLS = 1;
    private FrameLayout mFrame;

    /**
     * When true, the winner, next-player, max-movements and timeout notifications skip the
     * listener; notifyNextPlayer also skips the player switch, so the same player keeps moving.
     */
    public boolean mDisableListener;

    private boolean mFullBoard;
    /**
     * Positions returned by hasWinner for the last win; clearFlats leaves this set, so it keeps
     * the previous line until the next win.
     */
    private int[] mWinnerLine;
    private boolean mMaxMovements;
    private boolean mWinner;
    private boolean mTimeOut;
    private Context mContext;
    private Scaler mScaler;
    private BoardAttrs mBoardAttrs;
    private InfoView mToastView;
    private Animation mAnimationIn;
    private GameListener mGameListener;
    private AdapterGrid mAdapter;
    private TimerView mTimer;
    private GridView mGridView;
    private boolean mEnableProgress;
    private int mStartPlayer;
    private Level mCurrentLevel;
    /**
     * Either AdapterGrid.CHIP_X or CHIP_O once reset has run; while it is anything else,
     * switchMovePlayer throws.
     */
    private int mMovePlayer;
    private int mErrorLockCell;
    private int mErrorBusyCell;
    private int mLastMovement;
    private int mLastPlayer;
    private LogHelper log;

    public BoardGameView(Context context) {
        super(context);
        iniMetrics(context, null);
    }

    public BoardGameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        iniMetrics(context, attrs);
    }

    /**
     * BoardAttrs is built first because the Scaler and every later size read its model params. The
     * timer and toast view are created here but not added; the timer only joins the view tree in
     * setGrid.
     */
    private void iniMetrics(Context context, AttributeSet attrs) {
        log = new LogHelper(this, TAG);
        mContext = context;

        // Loaded once and reused by every show call, which is why show clears its listener before
        // setting a new one.
        mAnimationIn = AnimationUtils.loadAnimation(mContext, R.anim.board_in);

        mBoardAttrs = new BoardAttrs(context, attrs);

        mScaler = new Scaler(context, this, mBoardAttrs.boardParams);
        Scaler.Params boardParams = mBoardAttrs.boardParams;
        mScaler.setSize(boardParams.width, boardParams.height)
                .setLayoutGravity(Gravity.CENTER)
                .scaleLinealParams();

        setBackgroundResource(mBoardAttrs.resBackground);
        setPadding(0, 0, 0, 0);
        setLayoutParams(mScaler.getLinearParams());

        createTimer();

        createAlertView();

        // In the layout editor no adapter exists, so a blue placeholder laid out as a 7 x 6 grid
        // stands in for the cells.
        if (isInEditMode()) {
            addView(createMockGrid());
        }

        addView(createFrame(false));


    }

    /**
     * Square grids get the square frame drawable, and rectangular grids get the rectangle one. The
     * frame fills the board and is added after the grid, so it draws on top of it.
     */
    private FrameLayout createFrame(boolean square) {
        mFrame = new FrameLayout(mContext);
        FrameLayout.LayoutParams paramsFrame = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        paramsFrame.gravity = Gravity.CENTER;
        mFrame.setLayoutParams(paramsFrame);
        int resBackground = mBoardAttrs.resFrameRectangle;
        if (square)
            resBackground = mBoardAttrs.resFrameSquare;
        mFrame.setBackgroundResource(resBackground);

        return mFrame;
    }

    private TimerView createTimer() {
        mTimer = new TimerView(mContext, mScaler.getScale());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                mTimer.getScaler().getWidth(),
                mTimer.getScaler().getHeight());
        params.gravity = Gravity.BOTTOM | Gravity.CENTER;

        mTimer.setLayoutParams(params);
        return mTimer;
    }

    /**
     * The free area is the model size minus the margins. With the default attributes that is
     * 1270-80-50 = 1140 wide and 1110-60-80 = 970 tall. A square grid uses the height for both
     * sides (970 x 970) and is centred with no margins. A rectangular grid keeps 1140 x 970, gets
     * the scaled margins and is pinned right.
     */
    private FrameLayout.LayoutParams getGridLayoutParams(View view, int numColumns, int numRows) {
        Scaler.Params params = mBoardAttrs.boardParams;
        Scaler.Margin margin = mBoardAttrs.boardMargin;

        int width = params.width - margin.left - margin.right;
        int height = params.height - margin.top - margin.bottom;

        if (numColumns == numRows)
            width = height;

        Scaler scaler = new Scaler(view, mScaler.getScale());
        scaler.setSize(width, height).setMargin(margin).scaleLinealParams();

        FrameLayout.LayoutParams paramsGrid = new FrameLayout.LayoutParams(
                scaler.getWidth(),
                scaler.getHeight());
        if (numColumns != numRows) {
            paramsGrid.setMargins(
                    scaler.getMargin().left,
                    scaler.getMargin().top,
                    scaler.getMargin().right,
                    scaler.getMargin().bottom);

            paramsGrid.gravity = Gravity.RIGHT;
        } else
            paramsGrid.gravity = Gravity.CENTER;

        return paramsGrid;
    }

    private LinearLayout createMockGrid() {
        LinearLayout linear = new LinearLayout(mContext);
        linear.setBackgroundColor(Color.BLUE);

        linear.setLayoutParams(getGridLayoutParams(linear, 7, 6));

        return linear;
    }

    /**
     * The unscaled width and height are recomputed as in getGridLayoutParams because the adapter
     * needs the model sizes plus the scale to size its cells. Each call replaces mAdapter with a
     * new one wired back to this view.
     */
    private GridView createGrid(int columMun, int rowNum) {

        mGridView = new GridView(mContext);

        Scaler.Params params = mBoardAttrs.boardParams;
        Scaler.Margin margin = mBoardAttrs.boardMargin;

        int width = params.width - margin.left - margin.right;
        int height = params.height - margin.top - margin.bottom;

        if (columMun == rowNum)
            width = height;
        FrameLayout.LayoutParams paramsGrid = getGridLayoutParams(mGridView, columMun, rowNum);

        mGridView.setLayoutParams(paramsGrid);
        mGridView.setGravity(Gravity.CENTER);

        mAdapter = new AdapterGrid(mContext, columMun, rowNum);

        mAdapter.setOnTouchPositionListener(this);

        float scale = mScaler.getScale();
        mAdapter.setScaledLayoutParams(scale, width, height);

        mGridView.setColumnWidth(mAdapter.getWidthCell());
        mGridView.setNumColumns(columMun);

        // Stretching lets the columns absorb any pixels left over after scaling, so the cells fill
        // the grid's width.
        mGridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        mGridView.setAdapter(mAdapter);

        return mGridView;
    }

    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Re-applies the scaler's params after every measure, so size params set from outside are
        // replaced by the scaled board size.
        setLayoutParams(mScaler.getLinearParams());
    }

    public int[] getWinnerLine() {
        return mWinnerLine;
    }

    public int getLastMovement() {
        return mLastMovement;
    }

    public int getLastPlayer() {
        return mLastPlayer;
    }

    /**
     * Delegates to the adapter, which exists only after setGrid (or setProgress(true)) has run.
     */
    public void setResSoundChips(int resSoundX, int resSoundO){
        mAdapter.setResSoundChips(resSoundX,resSoundO);
    }

    public void setResSoundWinner(int resSoundX, int resSound0){
        mAdapter.setResSoundWinner(resSoundX,resSound0);
    }

    public class BoardAttrs {
        Scaler.Params boardParams;
        Scaler.Margin boardMargin;

        private final int resBackground;

        protected final int resFrameRectangle;
        protected final int resFrameSquare;

        public BoardAttrs(Context context, AttributeSet attrs) {
            // Reads the GameBoardView attributes; each value below falls back to its default when
            // the attribute is absent.
            TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.GameBoardView, 0, 0);
            try {

                int marginLeft = typedArray.getInt(R.styleable.GameBoardView_marginLeft, 80);
                int marginTop = typedArray.getInt(R.styleable.GameBoardView_marginTop, 60);
                int marginRight = typedArray.getInt(R.styleable.GameBoardView_marginRight, 50);
                int marginBottom = typedArray.getInt(R.styleable.GameBoardView_marginBottom, 80);

                boardMargin = new Scaler.Margin(0, marginLeft, marginTop, marginRight, marginBottom);

                int width = typedArray.getInt(R.styleable.GameBoardView_modelWidth, 1270);
                int heigh = typedArray.getInt(R.styleable.GameBoardView_modelHeight, 1110);

                float sizeWeigh = typedArray.getFloat(R.styleable.GameBoardView_sizeWeigh, 0.82f);

                float boardMaxRatio = typedArray.getFloat(R.styleable.GameBoardView_boardMaxRatio, 1.90f);

                ScreenMetrics screenMetrics = new ScreenMetrics(context);
                // Shrinks the size weight on narrow screens. With an aspect ratio of 1.5, the max
                // ratio 1.9 and the weight 0.82, the weight drops 0.82, 0.81, 0.80, 0.79 and stops
                // at about 0.78, where 1.9 x 0.78 ≈ 1.48 < 1.5.
                sizeWeigh = computeWeigh(screenMetrics.getAspectRatio(), boardMaxRatio, sizeWeigh);

                boardParams = new Scaler.Params(width, heigh, sizeWeigh);

                resBackground = typedArray.getResourceId(R.styleable.GameBoardView_boardBackground, R.drawable.board_bg);

                resFrameRectangle = typedArray.getResourceId(R.styleable.GameBoardView_frame, R.drawable.board_frame);
                // Both frame fields read the same frame attribute. A custom frame therefore
                // applies to square and rectangular grids alike, and only the defaults differ.
                resFrameSquare = typedArray.getResourceId(R.styleable.GameBoardView_frame, R.drawable.board_frame_square);

            } finally {
                // Recycled in finally so the typed array is released even if a read throws.
                typedArray.recycle();
            }

        }

    }

    public void setDisableListener(boolean disableListener) {
        this.mDisableListener = disableListener;
    }

    public void setEnableProgress(boolean enableProgress) {
        this.mEnableProgress = enableProgress;
    }

    protected synchronized void stopAdapter() {
        if (mAdapter != null) {
            mAdapter.stopLoadBoard();
        }
    }

    /**
     * Does nothing unless progress was enabled. Repeated calls with the current state are ignored.
     * Turning progress on before any grid exists builds a default 7 x 6 grid. Turning it off with
     * no adapter does nothing, as no progress runs.
     */
    public synchronized void setProgress(boolean value) {

        if (!mEnableProgress) return;

        if (value && mAdapter != null && mAdapter.isProgress())
            return;

        if (!value && (mAdapter == null || !mAdapter.isProgress()))
            return;

        // setGrid creates the adapter needed by the next line; it also removes all child views and
        // replaces the timer.
        if (value && mAdapter == null)
            setGrid(7, 6);

        mAdapter.setProgress(value);
    }

    /**
     * Children are added grid, frame, timer, so later views draw on top. The new TimerView drops
     * any counter set earlier, so setTimer must follow this call.
     */
    public void setGrid(int numColumns, int numRows) {
        removeAllViews();
        addView(createGrid(numColumns, numRows));
        addView(createFrame(numColumns == numRows));
        addView(createTimer());
        mTimer.setVisibility(INVISIBLE);
    }

    public synchronized void show(final AdapterGrid.OnEventEnd onEventEnd) {

        // Already visible: the callback runs at once and no animation plays.
        if (getVisibility() == View.VISIBLE) {
            if (onEventEnd != null) {
                onEventEnd.onAnimationEnd();
            }
            return;
        }

        // Clears a running animation and its listener so that an earlier show's callback cannot
        // fire late.
        Animation animation = getAnimation();
        if (animation != null) {
            animation.setAnimationListener(null);
            clearAnimation();
        }

        requestLayout();
        invalidate();

        setVisibility(VISIBLE);

        // If no entry animation is loaded, onEventEnd is not called on this path.
        if (mAnimationIn != null) {
            // The listener set on an earlier show is dropped from the shared animation first.
            mAnimationIn.setAnimationListener(null);
            if (onEventEnd != null)
                mAnimationIn.setAnimationListener(new Animation.AnimationListener() {

                    @Override public void onAnimationStart(Animation animation) {

                    }

                    @Override public void onAnimationEnd(Animation animation) {
                        onEventEnd.onAnimationEnd();
                    }

                    @Override public void onAnimationRepeat(Animation animation) {

                    }
                });

            startAnimation(mAnimationIn);
        }

    }

    /**
     * Unlike lock, this assumes setGrid has already created the adapter.
     */
    public void unLock() {
        mAdapter.setLock(false);
    }

    public void lock() {
        if (mAdapter != null)
            mAdapter.setLock(true);
    }

    /**
     * Of these, onWinner fires after the winner animation, onMovePlayer receives the player who
     * moves next, and onTimeOut and onWarningForTime receive the player whose clock was running.
     */
    public interface GameListener {
        void onSetUpBoard();

        void onStartBoard(Level level, int playerMove);

        void onRestartBoard(Level level, int playerMove);

        void onFullBoard();

        void onWinner(int player);

        void onMovePlayer(Level level, int nextPlayer);

        void onMaxMovements(Level level);

        void onTimeOut(Level level, int player);

        void onTouchLockBoard();

        void onWarningForTime(Level currentLevel, int player);
    }

    public void setGameListener(GameListener gameListener) {
        this.mGameListener = gameListener;
    }

    /**
     * Needs an adapter from setGrid. It clears the finish flags, makes startPlayer the mover,
     * resets the level and loads its start game into the adapter, passing listener on to the
     * adapter.
     */
    public synchronized void reset(final Level level, final int startPlayer, AdapterGrid.OnEventEnd listener) {

        log.debug("resenting.. ");
        clearFlats();
        this.mStartPlayer = startPlayer;
        mMovePlayer = startPlayer;
        this.mCurrentLevel = level;
        mCurrentLevel.reset();

        mCurrentLevel.setUnlockListener(new Level.UnlockListener() {
            @Override public void onUnlockPositions(int[] invalidMoves) {
                // Only empty cells (chip 0) among the reported positions are unlocked; occupied
                // cells keep their state.
                for (int i = 0; i < invalidMoves.length; i++) {
                    if (mAdapter.getItem(invalidMoves[i]).getChip() == 0) {
                        mAdapter.setUnlock(invalidMoves[i]);
                    }
                }
            }
        });
        mAdapter.setGame(mCurrentLevel.getStartGame(), listener);
    }

    public int getMovesX() {
        return mCurrentLevel.getConnectLogic().getMovesWidthChip(AdapterGrid.CHIP_X);
    }

    /**
     * Toggles between X and O; a mover of any other value, such as 0 before reset, raises
     * IllegalStateException.
     */
    private void switchMovePlayer() {
        if (mMovePlayer == AdapterGrid.CHIP_X)
            mMovePlayer = AdapterGrid.CHIP_O;
        else if (mMovePlayer == AdapterGrid.CHIP_O)
            mMovePlayer = AdapterGrid.CHIP_X;
        else
            throw new IllegalStateException("The board not has been started movePlayer =0. Use start() before restart()");
    }

    private void clearFlats() {
        mFullBoard = false;
        mTimeOut = false;
        mWinner = false;
        mMaxMovements = false;
    }

    private boolean isBoardFinished() {

        return mFullBoard || mTimeOut || mWinner || mMaxMovements;
    }

    /**
     * Locks first so further taps are rejected while the move is handled. A finished board returns
     * still locked, and unlocking after a normal move is left to the caller through unLock.
     */
    @Override public synchronized void onTouchCell(int position) {
        lock();
        if (isBoardFinished()) {
            log.debug("isBoardFinished()");
            return;
        }
        // The logic is updated before the adapter draws the chip, so the checks below already see
        // this move.
        mCurrentLevel.getConnectLogic().move(position, mMovePlayer);
        mLastMovement = position;
        mLastPlayer = mMovePlayer;

        mTimer.stop();
        mAdapter.setMovement(position, mMovePlayer, null);

        // Order decides ties: a move that both fills the board and completes a line reports a win,
        // and a full board is checked before the move limit.
        int[] winnerLine = mCurrentLevel.getConnectLogic().hasWinner();
        if (winnerLine != null) {
            log.debug("notifyWinner");
            notifyWinner(winnerLine, mMovePlayer);
        } else if (!mCurrentLevel.getConnectLogic().hasMove()) {
            log.debug("notifyFullBoard");
            notifyFullBoard();
        } else if (mCurrentLevel.hasMaxMovements()) {
            log.debug("notifyMaxMovements");
            notifyMaxMovements();
        } else {
            log.debug("notifyNextPlayer " + isBoardFinished());
            notifyNextPlayer();
        }
    }

    /**
     * The lock sound plays on every touch. The counter goes 1 (no toast), then 2, which plays the
     * error sound, shows the toast and resets the count to 0.
     */
    @Override public void onTouchLockCell(int position) {
        HelperSound.playSoundResources(R.raw.sound_chip_lock);
        mErrorLockCell++;

        if ((mErrorLockCell >= MAX_TOUCH_LOCK_CELLS)) {
            mErrorLockCell = 0;
            HelperSound.playSoundResources(R.raw.sound_error);
            showToast(R.string.toast_cell_lock, Toast.LENGTH_SHORT);
        }
    }

    /**
     * With a threshold of 1, every busy touch shows the toast and plays the error sound twice.
     */
    @Override public void onTouchBusyCell(int position, int chip) {
        HelperSound.playSoundResources(R.raw.sound_error);
        mErrorBusyCell++;

        if ((mErrorBusyCell >= MAX_TOUCH_BUSY_CELLS)) {
            mErrorBusyCell = 0;
            showToast(R.string.toast_cell_busy, Toast.LENGTH_SHORT);
            HelperSound.playSoundResources(R.raw.sound_error);
        }
    }

    @Override public void onTouchLockBoard() {
        HelperSound.playSoundResources(R.raw.sound_warning);

        if (mGameListener != null)
            mGameListener.onTouchLockBoard();

    }

    /**
     * Unlike the other notifications, this one ignores mDisableListener.
     */
    private synchronized void notifyFullBoard() {
        mFullBoard = true;
        if (mGameListener != null)
            mGameListener.onFullBoard();
    }

    /**
     * With the listener disabled, mWinner is still set so the board counts as finished, but no
     * winner animation runs and onWinner is not called.
     */
    private synchronized void notifyWinner(int[] winnerLine, final int player) {
        mWinner = true;
        this.mWinnerLine = winnerLine;
        if (!mDisableListener) {
            mAdapter.setWinner(winnerLine, new AdapterGrid.OnEventEnd() {
                @Override public void onAnimationEnd() {
                    if (mGameListener != null)
                        mGameListener.onWinner(player);
                }
            });
        }
    }

    protected synchronized void notifyNextPlayer() {
        if (mDisableListener)
            return;
        switchMovePlayer();
        if (mGameListener != null)
            mGameListener.onMovePlayer(mCurrentLevel, mMovePlayer);
    }

    private synchronized void notifyMaxMovements() {
        mMaxMovements = true;
        if (mDisableListener)
            return;
        if (mGameListener != null)
            mGameListener.onMaxMovements(mCurrentLevel);
    }

    /**
     * Called from the timer's onFinish. The flag makes later touches return early, and the
     * listener receives mMovePlayer, the player who ran out of time.
     */
    private synchronized void notifyTimeout() {
        mTimeOut = true;
        if (mDisableListener)
            return;

        if (mGameListener != null)
            mGameListener.onTimeOut(mCurrentLevel, mMovePlayer);
    }

    private void showToast(int resString, int duration) {
        showToast(mContext.getString(resString), duration, Gravity.TOP);
    }

    public void showToast(String msg, int duration) {
        showToast(msg, duration, Gravity.TOP);
    }

    /**
     * The single mToastView is reused as the view of every Toast, with its label text replaced
     * first.
     */
    public void showToast(String msg, int duration, int gravity) {
        InfoView toastContainerView = mToastView;
        toastContainerView.getLabelView().setText(msg);

        Toast toast = new Toast(mContext);

        // The horizontal offset is 120 model units scaled like the board, e.g. 60 px at a scale of
        // 0.5; the gravity always adds CENTER_HORIZONTAL.
        int metricX = (int) (+120 * mScaler.getScale());
        toast.setGravity(gravity | Gravity.CENTER_HORIZONTAL, metricX, 0);

        toast.setDuration(duration);
        toast.setView(toastContainerView);

        toastContainerView.requestLayout();
        toastContainerView.invalidate();

        toast.show();

    }

    /**
     * The toast is sized in model units like the board: a 700 x 166 box with a 500 x 120 label,
     * the label sizes being 520 and 140 minus the 20-unit margins. All of it is scaled by the
     * board's scale.
     */
    private InfoView createAlertView() {
        int width = 700;
        int height = 166;
        int marginLeft = 20;
        int marginTop = 20;
        int labelWidth = (520 - marginLeft);
        int labelHeight = (140 - marginTop);
        int labelSize = 25;

        mToastView = new InfoView(mContext, mScaler.getScale());
        mToastView.addLabel();
        mToastView.setGravity(Gravity.CENTER);
        mToastView.getScaler()
                  .setSize(width, height)
                  .scaleLinealParams();
        Scaler.setScaledBacground(mContext, mToastView, mToastView.getScaler(), R.drawable.toast_bg);

        mToastView.getLabelView().getScaler().setSize(labelWidth, labelHeight).scaleLinealParams();
        // The custom typeface is skipped in the layout editor, where it is not loaded.
        if (!isInEditMode())
            mToastView.getLabelView().setTypeface(FontsOverride.getTypeFaceEmulogic(mContext));
        mToastView.getLabelView().setScaledTextSize(labelSize);
        mToastView.getLabelView().setGravity(Gravity.CENTER);

        // Placeholder text; every showToast call overwrites it.
        mToastView.getLabelView().setText(R.string.app_name);

        return mToastView;
    }

    /**
     * Configura el contador de tiempo.
     *
     * @param timeInput     tiempo máximo para realizar el movimiento
     * @param timeStep      intervalo de tiempo para actualizar la vista
     * @param warningPorcen tiempo en porciento que define el estado de advertencia.
     */
    public void setTimer(long timeInput, int timeStep, float warningPorcen) {
        // Configures the timer made by the latest setGrid.
        mTimer.setCounter(timeInput, timeStep, warningPorcen);
    }

    /**
     * Configura el contador de tiempo con el porcentaje de advertencia por defecto.
     *
     * @param timeInput tiempo máximo para realizar el movimiento
     * @param timeStep  intervalo de tiempo para actualizar la vista
     */
    public void setTimer(long timeInput, int timeStep) {
        mTimer.setCounter(timeInput, timeStep);
    }


    /**
     * Sets the timer icon for the given player, then starts the countdown.
     */
    public void startTimer(int playerTime) {
        mTimer.setIconImageResources(playerTime);
        startTimer();
    }

    public  void startTimer() {
        // onFinish marks a timeout for the current mover. onWarning forwards the same mover to the
        // listener, if one is set.
        mTimer.start(new TimerView.OnTimerEvents() {
            @Override public void onFinish() {
                log.debug("onStopListener time out, running: " + mTimer.isRunning());
                notifyTimeout();
            }

            @Override public void onWarning() {
                if (mGameListener != null)
                    mGameListener.onWarningForTime(mCurrentLevel, mMovePlayer);
            }
        });
    }

    public void stopTimer() {
        mTimer.stop();
    }

    /**
     * Stops before starting so the countdown restarts from its full time for the next player.
     */
    public void resetTimer(int nextPlayerToPlay) {
        mTimer.stop();
        startTimer(nextPlayerToPlay);
    }
    public void resetTimer() {
        mTimer.stop();
        startTimer();
    }


    // Shrinks the weigh in 0.01 steps (down to 0.5) while the screen ratio is below weigh * boardRatio
    float computeWeigh(float aspectRatio, float boardRatio, float weigh) {
        // Each recursive call subtracts 0.01 from the weight. Recursion ends once the screen ratio
        // reaches boardRatio x weigh or the weight is no longer above 0.5.
        if (aspectRatio < boardRatio * weigh && weigh > 0.5f) {
            return computeWeigh(aspectRatio, boardRatio, weigh - 0.01f);
        }
        return weigh;
    }

}
