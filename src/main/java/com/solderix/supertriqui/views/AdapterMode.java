/*
 * Presents a list of ItemButton entries, each with an icon, a label, a selected flag and an unlock
 * flag, as ModeButton cells in a GridView the adapter builds itself. Setup is chained: createGrid
 * makes the grid, setSizeGrid sets its columns, setButtonParams and setLabelTitle store sizes and
 * title, add or setButtonResources supply the items, and setButtons attaches the adapter.
 * createGrid must run before setSizeGrid and setButtons, and setButtonParams before the first
 * getView, because createButton reads the stored sizes. Touches on buttons make the touched item
 * the only selected one and pass its position to OnSelectedItem. getButtonResources turns a list
 * of levels into items.
 */
package com.solderix.supertriqui.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.solderix.robotconnectlib.connect.Level;
import com.solderix.supertriqui.R;

import java.util.ArrayList;

public class AdapterMode extends BaseAdapter implements GameButton.OnTouchUp {

    private final Context mContext;
    private final int resBackground;
    /**
     * Multiplies the margins into pixel spacing and is passed to every ModeButton.
     */
    private final float mScale;
    private ArrayList<ItemButton> mResList = new ArrayList<>();
    private OnSelectedItem mOnSelectedItemListener;
    private Scaler.Params mCellParams;
    private Scaler.Params mIconParams;
    private GridView mGridView;
    /**
     * createButton reads this margin's top as the title height and its left as the text size.
     */
    private Scaler.Margin mCellMargin;
    private int mColumns;
    private String mCellTitle;
    private int mRows;

    public AdapterMode(Context context, float scale) {
        mScale = scale;
        mContext = context;
        this.resBackground = R.drawable.button_mode_up_bg;
    }

    public AdapterMode createGrid(Scaler.Params cellParams, Scaler.Padding cellPadding, Scaler.Margin cellMargin) {
        GridView select = new GridView(mContext);
        ViewGroup.LayoutParams params = new
                AbsListView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        select.setLayoutParams(params);

        // Only the margin's right and bottom are used here, as grid spacing. Scale 1.5 with right
        // 10 gives 15 px between columns.
        int horizontalSpace = (int) (mScale * cellMargin.right);
        int verticalSpace = (int) (mScale * cellMargin.bottom);

        select.setVerticalSpacing(verticalSpace);
        select.setHorizontalSpacing(horizontalSpace);
        select.setGravity(Gravity.CENTER);

        mGridView = select;

        return this;
    }

    /**
     * A bitmap wins over a resource id. Items built from a bitmap carry a resIcon of -1 that is
     * never used.
     */
    public void setIconImage(GameButton button, ItemButton itemButton) {
        if (itemButton.bitmapIcon != null) {
            button.getIcon().setImageBitmap(itemButton.bitmapIcon);
        } else {
            button.getIcon().setImageResource(itemButton.resIcon);
        }
    }

    /**
     * Only the column count reaches the grid; the columns stretch to fill its width, and the row
     * count is only stored.
     */
    public AdapterMode setSizeGrid(int items, int columns, int rows) {
        mColumns = columns;
        mRows = rows;
        mGridView.setNumColumns(mColumns);
        mGridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        return this;
    }

    public AdapterMode setLabelTitle(String cellTitle) {
        mCellTitle = cellTitle;
        return this;
    }

    public AdapterMode setButtonParams(Scaler.Params cellParams, Scaler.Margin cellMargin, Scaler.Params iconTextParams) {
        mCellParams = cellParams;
        mIconParams = iconTextParams;
        mCellMargin = cellMargin;
        return this;
    }

    public AdapterMode add(int iconRes, int labelRes) {
        ItemButton itemButton = new ItemButton(iconRes, mContext.getString(labelRes));
        mResList.add(itemButton);
        return this;
    }

    @Override
    public int getCount() {
        return mResList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled button may have shown another item, so the position, title, lock state,
        // selection, icon and label are all set again. Position 0 with title "Level" shows "1
        // Level". Locked items show the lock icon and keep their previous selection look.
        ModeButton modeButton = (ModeButton) convertView;
        if (modeButton == null) {
            modeButton = createButton(mResList.get(position));
        }
        modeButton.setPosition(position);
        modeButton.setCellTitle((position + 1) + " " + mCellTitle);

        if (mResList.get(position).unlock) {
            modeButton.setLock(false);
            modeButton.setSelectedMode(mResList.get(position).selected);
            setIconImage(modeButton, mResList.get(position));
        } else {
            modeButton.setLock(true);
            modeButton.getIcon().setImageResource(R.drawable.mode_lock);
        }
        modeButton.getLabel().setText(mResList.get(position).strLabel);
        return modeButton;
    }

    public void setButtons() {
        mGridView.setAdapter(this);
    }

    public GridView getGridView() {
        return this.mGridView;
    }

    public void setOnSelectedItemListener(OnSelectedItem onSelectedItemListener) {
        mOnSelectedItemListener = onSelectedItemListener;
    }

    public OnSelectedItem getOnSelectedItemListener() {
        return mOnSelectedItemListener;
    }

    /**
     * Clears every flag, then marks one and redraws. A position outside the list throws from
     * ArrayList.get.
     */
    public synchronized void setSelectedItem(int position) {
        for (int i = 0; i < mResList.size(); i++) {
            mResList.get(i).selected = false;
        }
        mResList.get(position).selected = true;
        notifyDataSetChanged();
    }

    /**
     * Stores the given list itself, so later changes to it show after the next
     * notifyDataSetChanged.
     */
    public void setButtonResources(ArrayList<ItemButton> list) {
        mResList = list;
        notifyDataSetChanged();
    }

    @Override
    public void onTouchUp(GameButton button) {
        // A negative position skips the selection but is still reported to the listener.
        int position = button.getPosition();

        if (position >= 0) {
            setSelectedItem(position);
        }

        if (mOnSelectedItemListener != null) {
            mOnSelectedItemListener.onSelectedItem(position);
        }
    }

    @Override
    public void onTouchLock(GameButton button) {
        // Locked items are selected the same way as open ones; only the listener callback differs.
        int position = button.getPosition();

        if (position >= 0) {
            setSelectedItem(position);
        }

        if (mOnSelectedItemListener != null) {
            mOnSelectedItemListener.onSelectedLockItem(position);
        }
    }

    /**
     * Sizes are given in unscaled units and scaled by each Scaler. The label height is the cell
     * height minus the icon and title heights: a cell of 200 with an icon of 140 and a top margin
     * of 20 leaves 40. The title and the label both use margin.left as their text size.
     */
    private ModeButton createButton(ItemButton resItemButton) {
        ModeButton modeButton = new ModeButton(mContext, mScale);
        modeButton.getScaler()
                .setSize(mCellParams.width, mCellParams.height)
                .scaleLinealParams();
        ViewGroup.LayoutParams params = new
                AbsListView.LayoutParams(modeButton.getScaler().getWidth(), modeButton.getScaler().getHeight());
        modeButton.setLayoutParams(params);
        modeButton.setGravity(Gravity.CENTER);

        setIconImage(modeButton, resItemButton);

        int iconHeight = mIconParams.height;
        modeButton.getIcon().getScaler()
                .setSize(mIconParams.width, iconHeight)
                .scaleLinealParams();

        int labelTitleHeight = mCellMargin.top;
        int labelHeight = mCellParams.height - iconHeight - labelTitleHeight;
        int textSize = mCellMargin.left;

        modeButton.getTitle().getScaler()
                .setSize(mIconParams.width, labelTitleHeight)
                .scaleLinealParams();
        modeButton.getTitle().setTextColor(ContextCompat.getColor(mContext, R.color.colorAccentDark));
        modeButton.getTitle().setScaledTextSize(textSize);
        modeButton.getTitle().setGravity(Gravity.CENTER);


        modeButton.getLabel().getScaler()
                .setSize(mIconParams.width, labelHeight)
                .setMargin(0, 0, 0, 0)
                .scaleLinealParams();
        modeButton.getLabel().setScaledTextSize(textSize);
        modeButton.getLabel().setText(resItemButton.strLabel);
        modeButton.getLabel().setGravity(Gravity.CENTER);

        modeButton.setOnTouchUpListener(this);
        return modeButton;
    }

    /**
     * Each level must define at least two resources: an icon resource first, then the label value.
     * A label value below 22 is shown as the movements text followed by that number, so 7 gives
     * the text plus "7"; any other value is read as a string resource. A start game of length 42
     * gets an icon drawn by IconBuilder; any other length loads the icon resource.
     */
    public static ArrayList<ItemButton> getButtonResources(Context context, ArrayList<Level> levelList) {
        ArrayList<ItemButton> buttonResources = new ArrayList<>();
        IconBuilder iconBuilder = new IconBuilder(context);
        Level level;

        for (int i = 0; i < levelList.size(); i++) {
            level = levelList.get(i);
            int[] resources = level.defineResources();
            if (resources == null || resources.length < 2) {
                throw new ExceptionInInitializerError("The resources are not initializes, it need srcIcon and label references, check the item: " + i);
            }
            String strLabel;
            if (resources[1] < 22) {
                int movements = resources[1];
                strLabel = context.getString(R.string.label_movements) + movements;
            } else {
                strLabel = context.getString(resources[1]);
            }
            Bitmap bitmap;
            if (level.getStartGame().length != 42) {
                bitmap = IconBuilder.getImageResId(context, resources[0]);
            } else {
                bitmap = iconBuilder.build(level);
            }
            ItemButton itemButton = new ItemButton(bitmap, strLabel);
            itemButton.unlock = level.isUnlock();
            buttonResources.add(itemButton);
        }
        // The builder is released only after every icon has been made from it.
        iconBuilder.recycle();
        return buttonResources;
    }

    /**
     * An item keeps either an icon resource or a bitmap, plus its label. Both constructors start
     * it unlocked and not selected.
     */
    public static class ItemButton {
        public final int resIcon;
        public final String strLabel;
        private final Bitmap bitmapIcon;
        public boolean selected;
        public boolean unlock;

        public ItemButton(int icon, String label) {
            resIcon = icon;
            strLabel = label;
            selected = false;
            unlock = true;
            bitmapIcon = null;

        }

        public ItemButton(Bitmap bitmap, String label) {
            resIcon = -1;
            bitmapIcon = bitmap;
            strLabel = label;
            selected = false;
            unlock = true;

        }
    }

    /**
     * The id passed to both methods is the item's position in the grid.
     */
    public interface OnSelectedItem {
        void onSelectedItem(int id);

        void onSelectedLockItem(int id);
    }
}
