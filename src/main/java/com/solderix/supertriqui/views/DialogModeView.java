/*
 * Builds a vertical dialog: a title bar with a close icon and a label, above a grid of mode
 * buttons managed by an AdapterMode. The constructor reads sizing attributes through Scaler and
 * DialogAttrs and scales the dialog itself. It then builds the title, fills the adapter with
 * paired icon and name resources, and adds the title and then the grid as children. The public
 * setters forward to the adapter. The close icon reports CLOSE through the adapter's selection
 * listener, so that listener has to be set before the icon is tapped.
 */
package com.solderix.supertriqui.views;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.solderix.supertriqui.R;
import com.solderix.supertriqui.commont.FontsOverride;

import java.util.ArrayList;

public class DialogModeView extends LinearLayout {

    /**
     * Sentinel codes for the selection listener. CLOSE is sent when the title's close icon is
     * tapped.
     */
    public static final int CANCEL = -1;
    public static final int CLOSE = -2;
    private Context mContext;
    /**
     * Only created when the layout attributes supply scale params. The title, the adapter and
     * onMeasure all read it afterwards.
     */
    private Scaler mScaler;
    private InfoView mTitle;
    /**
     * Owns the grid, the button resources and the selection listener. It is created near the end
     * of iniView, after createTitle.
     */
    private AdapterMode mAdapter;

    public DialogModeView(Context context) {
        super(context);
        iniView(context, null);
    }

    public DialogModeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        iniView(context, attrs);
    }

    public void setButtonResources(ArrayList<AdapterMode.ItemButton> buttonResources) {
        mAdapter.setButtonResources(buttonResources);
    }

    public void setSelectedItem(int item) {
        mAdapter.setSelectedItem(item);
    }

    /**
     * The same listener also receives CLOSE from the title's close icon, not only grid selections.
     */
    public void setOnSelectedItemListener(AdapterMode.OnSelectedItem onSelectedItemListener) {
        mAdapter.setOnSelectedItemListener(onSelectedItemListener);
    }

    /**
     * Takes a string resource id and replaces the "Label" placeholder set in createTitle.
     */
    public void setTitle(int title){
        mTitle.getLabelView().setText(title);
    }

    private void iniView(final Context context, AttributeSet attrs) {
        // Zero margin and padding are used when the attributes leave them out.
        int DEFAULT = 0;
        mContext = context;

        // Set the background
        setBackgroundResource(R.drawable.dialog_bg);

        // Get the scale and scaleParameter if availables
        final Scaler.Params parentParams = Scaler.getAttrsParams(context, attrs);
        // Margin and padding come back null when absent, so they are replaced with zero values
        // just below.
        Scaler.Margin parentMargin = Scaler.getAttrsMargin(context, attrs);
        Scaler.Padding parentPadding = Scaler.getAttrsPadding(context, attrs);


        if (parentParams != null) {
            mScaler = new Scaler(context, this, parentParams);
        }

        if (parentMargin == null) {
            parentMargin = new Scaler.Margin(DEFAULT);
        }

        if (parentPadding == null) {
            parentPadding = new Scaler.Padding(DEFAULT);
        }


        // Scales the dialog's own size from the parent params, inset by the padding. The linear
        // params produced here are reapplied on every measure.
        mScaler.setSize(parentParams)
                .setPadding(parentPadding)
                .scaleLinealParams();

        // Set orientation vertical
        setOrientation(VERTICAL);

        // Get the default title
        createTitle(parentParams, parentPadding, parentMargin);

        // Get the attributes
        DialogAttrs dialogAttrs = new DialogAttrs(context, attrs);
        Scaler.Params cellParams = dialogAttrs.cellParams;
        Scaler.Params iconParams = dialogAttrs.iconParams;
        Scaler.Margin cellMargin = dialogAttrs.cellMargin;


        // The adapter shares the dialog's scale. In the chain below, the grid width comes from the
        // same params, padding and margin as the title, and setSizeGrid gets the item count
        // together with the column and row counts.
        mAdapter = new AdapterMode(mContext, mScaler.getScale());

        // Scale de grid width
        mAdapter.createGrid(parentParams, parentPadding, parentMargin)
                .setLabelTitle(dialogAttrs.cellTitle)
                .setButtonParams(cellParams, cellMargin, iconParams)
                .setSizeGrid(dialogAttrs.names.length, dialogAttrs.columns, dialogAttrs.rows);

        // Icons and names are paired by index. Both branches of DialogAttrs give the two arrays
        // the same length, either by filling both to items or by checking the lengths.
        for (int i = 0; i < dialogAttrs.names.length; i++) {
            mAdapter.add(dialogAttrs.icons[i], dialogAttrs.names[i]);
        }

        // Builds the buttons only after every item has been added.
        mAdapter.setButtons();

        // Clears any children first, so that the vertical layout holds exactly the title followed
        // by the grid.
        removeAllViews();
        addView(mTitle);
        addView(mAdapter.getGridView());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Puts the scaled layout params back after every measure, overriding whatever params the
        // parent assigned.
        setLayoutParams(mScaler.getLinearParams());
    }

    /**
     * Sizes are in unscaled units. For example, params.width 1000 with 20 padding on each side
     * gives width 960 and LABEL_WIDTH 960-160-130-120 = 550. LABEL_HEIGHT is 160-20 = 140, and the
     * title height is 160 plus the parent's top margin.
     */
    private void createTitle(Scaler.Params params, Scaler.Padding padding, Scaler.Margin parentMargin) {
        // Define the scaler parameters and size
        int iconWidth = 160;
        int labelHeight = 160;

        int width = params.width - padding.left - padding.right;
        // The parent's top margin is added to the title height and is also applied below as the
        // title's bottom margin.
        int height = labelHeight + parentMargin.top;

        int MARGING_ICON_WIDTH = 130;
        int MARGING_ICON_RIGTH = 120;
        int MARGING_ICON_TOP = 20;

        int marginLabelLeft = MARGING_ICON_WIDTH;
        int marginLabelTop = MARGING_ICON_TOP;
        int marginLabelRight = MARGING_ICON_RIGTH;
        int marginLabelBottom = 0;

        int LABEL_WIDTH = width - iconWidth - MARGING_ICON_WIDTH - marginLabelRight;
        int LABEL_HEIGHT = labelHeight - MARGING_ICON_TOP;

        int TEXT_SIZE = 40;

        //Create the default title
        mTitle = new InfoView(mContext, mScaler.getScale());

        // Add label and icon
        mTitle.addLabel();
        mTitle.addIcon();

        // Give position to elements
        mTitle.setGravity(Gravity.LEFT);

        // The custom typeface is loaded only at runtime, so the layout editor preview skips it.
        if (!isInEditMode()) {
            // Obtain the typeface
            Typeface typeFace = FontsOverride.getTypeFaceEmulogic(mContext);
            mTitle.getLabelView().setTypeface(typeFace);
        }

        mTitle.getScaler()
                .setSize(width, height)
                .setMargin(0, 0, 0, parentMargin.top)
                .scaleLinealParams();

        mTitle.getIcon().getScaler()
                .setSize(iconWidth, iconWidth)
                .scaleLinealParams();

        mTitle.getIcon().setImageResource(R.drawable.button_close);
        // On tap the icon switches to its pressed image and the dialog reports CLOSE. Nothing in
        // this class restores the normal image afterwards.
        mTitle.getIcon().setOnClickListener(
                new OnClickListener() {

                    /**
                     * Called when a view has been clicked.
                     *
                     * @param v The view that was clicked.
                     */
                    @Override
                    public void onClick(View v) {
                        mTitle.getIcon().setImageResource(R.drawable.button_close_press);
                        // The listener is looked up at click time, by which point iniView has
                        // created mAdapter.
                        mAdapter.getOnSelectedItemListener().onSelectedItem(CLOSE);
                    }
                });

        mTitle.getLabelView().getScaler()
                .setSize(LABEL_WIDTH, LABEL_HEIGHT)
                .setMargin(marginLabelLeft, marginLabelTop, marginLabelRight, marginLabelBottom)
                .scaleLinealParams();
        mTitle.getLabelView().setTextColor(ContextCompat.getColor(mContext, R.color.colorAccentDark));
        mTitle.getLabelView().setScaledTextSize(TEXT_SIZE);
        mTitle.getLabelView().setGravity(Gravity.CENTER);

        // Placeholder text shown until setTitle is called.
        mTitle.getLabelView().setText("Label");
    }


    /**
     * Reads the DialogModeView styled attributes into grid counts, cell and icon sizes, margins, a
     * cell title, and parallel arrays of icon and name resource ids.
     */
    private class DialogAttrs {
        protected int columns;
        protected int rows;
        protected int items;
        protected boolean getResourcesFromLevel;
        protected Scaler.Params cellParams;
        protected Scaler.Params iconParams;
        protected Scaler.Margin cellMargin;
        protected int[] icons;
        protected int[] names;

        public String cellTitle = "Mode";

        public DialogAttrs(Context context, AttributeSet attrs) {
            TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.DialogModeView, 0, 0);

            try {

                this.columns = a.getInt(R.styleable.DialogModeView_modeColumns, 0);
                this.rows = a.getInt(R.styleable.DialogModeView_modeRows, 0);

                // If modeItems is absent, the item count defaults to columns times rows, so 3
                // columns and 2 rows give 6.
                this.items = a.getInt(R.styleable.DialogModeView_modeItems, this.columns * this.rows);

                this.getResourcesFromLevel = a.getBoolean(R.styleable.DialogModeView_modeResourcesFromLevel, false);

                // Get the cell params
                int DEFAULT_CELL_WIDTH = 238;
                int DEFAULT_CELL_HEIGHT = 260;
                int cellWidth = a.getInt(R.styleable.DialogModeView_modeCellWidth, DEFAULT_CELL_WIDTH);
                int cellHeight = a.getInt(R.styleable.DialogModeView_modeCellHeight, DEFAULT_CELL_HEIGHT);
                this.cellParams = new Scaler.Params(cellWidth, cellHeight);

                // Get the cell title if available
                this.cellTitle = a.getString(R.styleable.DialogModeView_modeCellTitle);
                // Falls back to "Mode" when the attribute is missing, because getString returns
                // null in that case.
                this.cellTitle = (this.cellTitle == null) ? "Mode" : this.cellTitle;



                // Get the icon params
                int DEFAULT_ICON_WIDTH = 160;
                int DEFAULT_ICON_HEIGHT = 128;
                // Icon size scales with the cell size when it is not given, using integer
                // division. A cell width of 238 gives 160, and a cell width of 357 gives
                // 357*160/238 = 240. A cell height of 260 gives 128.
                int iconWidth = a.getInt(R.styleable.DialogModeView_modeIconWidth, (cellWidth * DEFAULT_ICON_WIDTH / DEFAULT_CELL_WIDTH));
                int iconHeight = a.getInt(R.styleable.DialogModeView_modeIconHeight, (cellHeight * DEFAULT_ICON_HEIGHT / DEFAULT_CELL_HEIGHT));
                this.iconParams = new Scaler.Params(iconWidth, iconHeight);

                // Get the icon margin top
                int DEFAULT_ICON_MARGIN = 15;
                int iconMarginTop = a.getInt(R.styleable.DialogModeView_modeIconMarginTop, DEFAULT_ICON_MARGIN);


                // Get the label margin Top
                int DEFAULT_LABEL_MARGIN = 36;
                int labelMarginTop = a.getInt(R.styleable.DialogModeView_modeLabelMarginTop, DEFAULT_LABEL_MARGIN);

                // Carries both the label and the icon top offsets in one Margin, which is passed
                // to the adapter's setButtonParams.
                this.cellMargin = new Scaler.Margin(0, labelMarginTop, iconMarginTop, 0, 0);

                boolean isInEdit = isInEditMode();
                // In the layout editor, or when modeResourcesFromLevel is set, both arrays are
                // filled with items copies of one placeholder icon and name instead of being read
                // from attributes.
                if (isInEdit || this.getResourcesFromLevel) {

                    // in edit emulate the icon
                    this.icons = new int[this.items];
                    this.names = new int[this.items];
                    for (int i = 0; i < this.items; i++) {
                        this.icons[i] = R.drawable.mode_classic_x4_gy;
                        this.names[i] = R.string.label_mode;
                    }

                } else {
                    // get icons resource list
                    int resId = a.getResourceId(R.styleable.DialogModeView_modeIcons, -1);
                    if (resId > 0) {
                        android.content.res.Resources resources = context.getResources();
                        TypedArray icons = resources.obtainTypedArray(resId);

                        this.icons = new int[icons.length()];
                        for (int i = 0; i < this.icons.length; i++) {
                            // Each entry is resolved to its resource id, or -1 if the entry is not
                            // a resource reference.
                            this.icons[i] = icons.getResourceId(i, -1);
                        }
                        icons.recycle();
                    }

                    // get name resource list
                    resId = a.getResourceId(R.styleable.DialogModeView_modeNames, -1);
                    if (resId > 0) {
                        android.content.res.Resources resources = context.getResources();
                        TypedArray names = resources.obtainTypedArray(resId);

                        this.names = new int[names.length()];
                        for (int i = 0; i < this.names.length; i++) {
                            this.names[i] = names.getResourceId(i, -1);
                        }
                        names.recycle();
                    }

                    // The adapter pairs icons and names by index, so arrays of different lengths
                    // are rejected.
                    if (this.names.length != this.icons.length) {
                        throw new IllegalArgumentException("The attrs icons and names need have the same length");
                    }
                    // In this branch the count comes from the arrays and overrides both modeItems
                    // and columns times rows.
                    this.items = this.names.length;
                }
            } finally {
                // The styled attributes are recycled even if the length check above throws.
                a.recycle();
            }
        }
    }

}
