/*
 * A frame sized by a Scaler from the board parameters in BoardAttrs, with a background taken from
 * the frame drawables for square or rectangular boards, rectangle by default.
 */
package com.solderix.supertriqui.views;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;

public class BoardFrameView extends FrameLayout {

    private FrameLayout.LayoutParams mParamsFrame;
    private Scaler mScaler;
    private BoardGameView.BoardAttrs mBoardAttrs;

    public BoardFrameView(Context context, BoardGameView.BoardAttrs params) {
        super(context);
        iniView(context, params);
    }

    private void iniView(Context context, BoardGameView.BoardAttrs boardAttrs) {

        mBoardAttrs = boardAttrs;

        Scaler.Params boardLayout = boardAttrs.boardParams;

        mScaler = new Scaler(context, this, boardLayout);
        mScaler.setSize(boardLayout.width, boardLayout.height)
                .scaleLinealParams();
        mParamsFrame = new FrameLayout.LayoutParams(mScaler.getWidth(), mScaler.getHeight());
        mParamsFrame.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;

        setBackgroundResource(false);

    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Each measure pass sets the layout params again to the Scaler's linear params.
        setLayoutParams(mScaler.getLinearParams());
    }

    /**
     * true picks the square frame drawable and false the rectangular one.
     */
    public void setBackgroundResource(boolean isSquare) {
        if (isSquare) {
            setBackgroundResource(mBoardAttrs.resFrameSquare);
        } else {
            setBackgroundResource(mBoardAttrs.resFrameRectangle);
        }


    }
}
