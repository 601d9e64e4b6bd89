/*
 * Keeps one ChipView per cell of a column-by-row board and serves those same views to a grid, so
 * each cell keeps its state for the adapter's whole life. Clicks come back through onClick, which
 * picks an OnTouchPosition callback from the board lock flag and the touched cell's chip value.
 * setGame, setProgress and setWinner run animations on CountDownTimers; setGame and setProgress
 * keep their timer in a field so a running one can be cancelled or detected. These three methods
 * lock the board, and it stays locked until setLock(false) is called.
 */
package com.solderix.supertriqui.views;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.annotation.VisibleForTesting;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.solderix.supertriqui.R;

import java.util.ArrayList;
import java.util.List;

public class AdapterGrid extends BaseAdapter implements View.OnClickListener {
    /**
     * Player values accepted by setMovement; any other value makes it throw.
     */
    public static final int CHIP_O = 111;
    public static final int CHIP_X = 120;
    public static final int CHIP_BUSY = 3;
    /**
     * Cell states that onClick reads: an UNLOCK cell is playable and reports its position, an
     * EMPTY cell reports itself as a locked cell. The progress animation also writes both states.
     */
    protected static final int EMPTY = 0;
    protected static final int UNLOCK = -1;
    /**
     * Every cell starts with this value, which is neither EMPTY nor UNLOCK, so a click on it
     * reaches onTouchBusyCell. The first setGame animates every cell unless the game array also
     * holds this value.
     */
    private static final int CHIP_NULL = -2;
    /**
     * View ids are position plus this offset, so cell 5 gets id 1005. onTouchLockCell and
     * onTouchBusyCell receive this id, while onTouchCell receives the plain position.
     */
    private static final int OFFSET_IDS = 1000;
    /**
     * With one hour as the total time, the progress sweep keeps going until setProgress(false)
     * cancels it.
     */
    private static final long PROGRESS_INDETERMINATE_TIME = 1000 * 60 * 60;//1 hour
    @VisibleForTesting
    private static final String CELL = "Cell ";
    private final Context mContext;
    /**
     * Set by setScaledLayoutParams; both stay zero until it is called.
     */
    private int mWidthCell, mHeightCell;
    private List<ChipView> mList;
    private int mColumn, mRow;
    /**
     * Non-null only while a setGame load is running. Its ticks and onFinish check this field, so
     * clearing it stops a cancelled load from writing cells.
     */
    private CountDownTimer counterLoadBoard;
    /**
     * Non-null exactly while the progress sweep runs; isProgress reads it.
     */
    private CountDownTimer counterProgress;
    /**
     * While true, every click goes to onTouchLockBoard whatever the cell holds.
     */
    private boolean mFlatLock;
    private OnTouchPosition mTouchPositionListener;
    private int resSoundX;
    private int resSoundO;
    private int resSoundWinnerX;
    private int resSoundWinnerO;

    public AdapterGrid(Context context, int column, int row) {
        mContext = context;
        resSoundX = R.raw.sound_chip_x;
        resSoundO = R.raw.sound_chip_o;
        resSoundWinnerX = R.raw.sound_chip_win;
        resSoundWinnerO = R.raw.sound_chip_win;

        // The board starts locked, so clicks before the first game reach only onTouchLockBoard.
        setLock(true);
        createCells(column, row);
    }

    /**
     * All cells exist from the constructor on, so the new sounds reach every cell.
     */
    void setResSoundChips(int resSoundX, int resSoundO) {
        this.resSoundX = resSoundX;
        this.resSoundO = resSoundO;
        for (int i = 0; i < mList.size(); i++) {
            mList.get(i).setResSoundO(resSoundO);
            mList.get(i).setResSoundX(resSoundX);
        }
    }

    void setResSoundWinner(int resSoundX, int resSoundO) {
        this.resSoundWinnerX = resSoundX;
        this.resSoundWinnerO = resSoundO;
        for (int i = 0; i < mList.size(); i++) {
            mList.get(i).setResSoundWinnerX(resSoundX);
            mList.get(i).setResSoundWinnerO(resSoundO);
        }
    }

    /**
     * Creates column times row cells. Each one gets its index as position, an id offset by
     * OFFSET_IDS, a "Cell i" description, the CHIP_NULL state, its drawables and animations, and
     * this adapter as click listener. A zero column or row count gives an empty board.
     */
    private void createCells(int column, int row) {
        mColumn = column;
        mRow = row;
        int size = column * row;
        mList = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            ChipView chipView = new ChipView(mContext);
            chipView.setPosition(i);
            chipView.setId(i + OFFSET_IDS);
            chipView.setContentDescription(CELL + i);
            chipView.setChip(CHIP_NULL);
            chipView.setChipsLockResources(R.drawable.chip_lock0, R.drawable.chip_lock1);
            chipView.setChipsBusyResources(R.drawable.chip_busy_p);
            chipView.setChipsResources(R.drawable.chip_bg, R.drawable.chip_empty, R.drawable.chip_o_g, R.drawable.chip_x_r);
            chipView.setResourcesWinner(R.drawable.chip_winner_o_g, R.drawable.chip_winner_x_r);
            chipView.loadAnimations(R.anim.animation_clear_out, R.anim.animation_clear_in,
                    R.anim.animation_chip, R.anim.animation_winner);
            chipView.setOnClickListener(this);
            mList.add(chipView);
        }
    }

    int getWidthCell() {
        return mWidthCell;
    }

    /**
     * Square boards shrink each cell by 8 times scale. With width 800, scale 1.5 and 3 columns,
     * the offset is 12 and the cell width is 400 - 12 = 388. Boards that are not square use no
     * offset.
     */
    void setScaledLayoutParams(float scale, int width, int height) {
        int offset = 0;
        if (mColumn == mRow) {
            offset = (int) (8 * scale);
        }
        mWidthCell = ((int) (width * scale / mColumn)) - offset;
        mHeightCell = ((int) (height * scale / mRow)) - offset;

        for (int i = 0; i < mList.size(); i++) {
            // The params are AbsListView ones because the cells are children of the grid's list
            // view.
            ViewGroup.LayoutParams param
                    = new AbsListView.LayoutParams(mWidthCell, mHeightCell);
            mList.get(i).setLayoutParams(param);
            mList.get(i).setScaleType(ImageView.ScaleType.FIT_XY);
        }

    }

    void setOnTouchPositionListener(OnTouchPosition touchPositionListener) {
        this.mTouchPositionListener = touchPositionListener;
    }

    protected boolean isLock() {
        return mFlatLock;
    }

    protected void setLock(boolean on) {
        this.mFlatLock = on;
    }

    @Override
    public int getCount() {
        return this.mList.size();
    }

    @Override
    public ChipView getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The cells are fixed views, so the list's view for the position is returned, whatever
     * convertView the grid recycles; the list is the single source of views.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChipView chipView = (ChipView) convertView;
        if (chipView != mList.get(position)) {
            chipView = mList.get(position);
        }
        return chipView;
    }

    @Override
    public void onClick(View v) {
        // A locked board sends every click to onTouchLockBoard. Otherwise an UNLOCK cell sends
        // onTouchCell(position), an EMPTY cell sends onTouchLockCell(id), and any other chip sends
        // onTouchBusyCell(id, chip). Without a listener the click is dropped.
        ChipView button = (ChipView) v;
        if (isLock()) {
            if (mTouchPositionListener != null) {
                mTouchPositionListener.onTouchLockBoard();
            }
        } else
        if (mTouchPositionListener != null) {
            if (button.getChip() == UNLOCK) {
                mTouchPositionListener.onTouchCell(button.getPosition());
            } else if (button.getChip() == EMPTY) {
                mTouchPositionListener.onTouchLockCell(button.getId());
            } else {
                mTouchPositionListener.onTouchBusyCell(button.getId(), button.getChip());
            }
        }

    }

    /**
     * Only the upper bound of position is checked. The listener goes to the cell, which is left to
     * call it when its move ends.
     */
    synchronized void setMovement(int position, final int player, OnEventEnd mMoveListener) {
        if (position >= mList.size()) {
            throw new IllegalArgumentException("The board only has " + mList.size() + " maximum positions");
        }

        if (player == CHIP_O) {
            mList.get(position).setO(mMoveListener);
        } else if (player == CHIP_X) {
            mList.get(position).setX(mMoveListener);
        } else {
            throw new IllegalArgumentException("Player is unknowns, it is neither CHIP_X or CHIP_O");
        }
    }

    public void setUnlock(int position) {
        if (position >= mList.size()) {
            throw new IllegalArgumentException("The board only has " + mList.size() + " maximum positions");
        }

        mList.get(position).setUnLock();
    }

    /**
     * The game array must hold exactly one value per cell, or an ExceptionInInitializerError is
     * thrown.
     */
    synchronized void setGame(final int[] game, final OnEventEnd endListener) {
        if (game.length != mList.size()) {
            throw new ExceptionInInitializerError("The mStartGame to initialize need have the same size of mList");
        }
        setLock(true);
        // A load still running is cancelled, so it neither writes its cells nor ends this one.
        stopLoadBoard();
        final long timeCounter = 50;

        // Running cell animations lose their listeners before they are cleared, so their end
        // callbacks cannot fire into the new game.
        for (int i = 0; i < mList.size(); i++) {
            Animation animation = mList.get(i).getAnimation();
            if (animation != null) {
                animation.setAnimationListener(null);
                mList.get(i).clearAnimation();
            }
        }

        // Only cells whose chip differs from the target are replayed. If 3 of 9 cells differ, size
        // is 3 and the timer lasts 3 × 50 = 150 ms.
        int size = 0;
        final int[] positions = new int[game.length];
        for (int i = 0; i < game.length; i++) {
            if (mList.get(i).getChip() != game[i]) {
                positions[size++] = i;
            }
        }

        final int finalSize = size;
        // When no cell differs, the timer length is zero, and CountDownTimer goes straight to
        // onFinish. That still plays the clear sound and notifies the listener.
        counterLoadBoard = new CountDownTimer(finalSize * timeCounter, timeCounter) {
            int counter = 0;

            @Override
            public void onTick(long millisUntilFinished) {
                if (AdapterGrid.this.counterLoadBoard != null) {
                    // Each tick fills the next differing cell with sound and animation. The
                    // counter walks through positions in order.
                    mList.get(positions[counter]).initialize(game[positions[counter++]]);
                }
            }

            @Override
            public void onFinish() {
                if (AdapterGrid.this.counterLoadBoard != null) {
                    AdapterGrid.this.counterLoadBoard = null;
                    // The timer may deliver fewer ticks than cells, so any cells left are filled
                    // silently here. Then one clear sound plays and the listener is called. The
                    // board stays locked afterwards.
                    for (int i = counter; i < finalSize; i++) {
                        mList.get(positions[counter]).initializeMute(game[positions[counter++]]);
                    }
                    HelperSound.playSoundResources(R.raw.sound_clear);
                    if (endListener != null) {
                        endListener.onAnimationEnd();
                    }
                }
            }
        };
        counterLoadBoard.start();
    }

    /**
     * Clearing the field as well as cancelling makes any tick or finish that is still queued fail
     * its null check.
     */
    void stopLoadBoard() {
        if (counterLoadBoard != null) {
            counterLoadBoard.cancel();
            counterLoadBoard = null;
        }
    }

    boolean isProgress() {
        return (counterProgress != null);
    }

    synchronized void setProgress(boolean start) {
        // A repeated start or stop does nothing. Stopping cancels the sweep but leaves the cells
        // in whatever state it last wrote.
        if ((start && isProgress()) || (!start && !isProgress())) {
            return;
        }

        if (!start && isProgress()) {
            counterProgress.cancel();
            counterProgress = null;
            return;
        }

        setLock(true);
        final long timeCounter = 250;
        final int size = mList.size();
        counterProgress = new CountDownTimer(PROGRESS_INDETERMINATE_TIME, timeCounter) {
            int counter = 0;

            @Override
            public void onTick(long millisUntilFinished) {
                if (AdapterGrid.this.counterProgress != null) {
                    // The sweep unlocks cell 0, then on each tick returns the previous cell to
                    // EMPTY and unlocks the next one. After the last cell it spends one tick
                    // returning that cell to EMPTY and starts over. With 9 cells, one sweep takes
                    // 10 ticks of 250 ms, which is 2.5 s.
                    if (counter == 0) {
                        mList.get(counter++).initializeMute(UNLOCK);
                    } else if (counter < size) {
                        mList.get(counter - 1).initializeMute(EMPTY);
                        mList.get(counter++).initializeMute(UNLOCK);
                    } else {
                        mList.get(counter - 1).initializeMute(EMPTY);
                        counter = 0;
                    }
                }
            }

            @Override
            public void onFinish() {
                // Reached only if the sweep is not cancelled within the hour. Clearing the field
                // makes isProgress false again.
                counterProgress = null;
            }
        };

        counterProgress.start();
    }

    /**
     * The list holds cell positions, and one is marked per 200 ms tick. Any left over are marked
     * in onFinish before the listener runs. The timer is kept in no field, so stopLoadBoard and
     * setProgress cannot stop it.
     */
    void setWinner(final int[] list, final OnEventEnd winnerListener) {
        setLock(true);
        long timeCounter = 200;
        new CountDownTimer(list.length * timeCounter, timeCounter) {
            int counter = 0;

            @Override
            public void onTick(long millisUntilFinished) {
                mList.get(list[counter++]).setWinner();
            }

            @Override
            public void onFinish() {
                for (int i = counter; i < list.length; i++) {
                    mList.get(list[counter++]).setWinner();
                }
                if (winnerListener != null) {
                    winnerListener.onAnimationEnd();
                }
            }
        }.start();
    }

    /**
     * onTouchCell receives a position; onTouchBusyCell and onTouchLockCell receive the view id,
     * which is position plus OFFSET_IDS.
     */
    public interface OnTouchPosition {
        void onTouchCell(int position);

        void onTouchBusyCell(int cell, int player);

        void onTouchLockCell(int cell);

        void onTouchLockBoard();
    }

    /**
     * Called once when a setGame load or a setWinner animation ends; setMovement hands it to the
     * cell.
     */
    public interface OnEventEnd {
        void onAnimationEnd();
    }
}
