/*
 * Draws a level's starting board as a thumbnail bitmap. The constructor decodes every tile bitmap
 * once. build copies the background into a mutable ARGB_8888 bitmap, draws one tile per cell of a
 * 6-row by 7-column grid read from the level's start array, and adds a clock badge when the level
 * has a time limit. recycle frees the decoded bitmaps, so build belongs before it. save writes any
 * bitmap to external storage, choosing JPEG or PNG from the file name.
 */
package com.solderix.supertriqui.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Environment;

import com.solderix.robotconnectlib.connect.Level;
import com.solderix.supertriqui.R;

import java.io.File;
import java.io.FileOutputStream;

public class IconBuilder {

    private final Bitmap background;
    private final Bitmap cellLock;
    private final Bitmap cellUnlock;
    private final Bitmap cellX;
    private final Bitmap cellO;
    private final Bitmap cellBusy;
    private final Bitmap iconTime;

    public IconBuilder(Context context) {
        background = getImageResId(context, R.drawable.level_icon_bg);
        cellUnlock = getImageResId(context, R.drawable.level_icon_cell_unlock);
        cellLock = getImageResId(context, R.drawable.level_icon_cell_lock);
        cellBusy = getImageResId(context, R.drawable.level_icon_cell_busy);
        cellX = getImageResId(context, R.drawable.level_icon_cell_x);
        cellO = getImageResId(context, R.drawable.level_icon_cell_o);
        iconTime = getImageResId(context, R.drawable.level_icon_time);
    }

    /**
     * Returns null when the context is null; otherwise returns the resource decoded at its default
     * density.
     */
    public static Bitmap getImageResId(Context context, int resourcesImage) {
        return context == null ? null : BitmapFactory.decodeResource(context.getResources(), resourcesImage);
    }

    public Bitmap build(Level level) {
        Bitmap iconBd;
        System.gc();
        try {
            // The start array is read row by row and must hold at least 42 entries. Each value is
            // compared with the characters 'x' and 'o' and with the AdapterGrid markers, and any
            // other value leaves that cell showing the background.
            int cellArray[] = level.getStartGame();
            iconBd = background.copy(Bitmap.Config.ARGB_8888, true);

            Canvas canvas = new Canvas(iconBd);

            // The cell at row i, column j has its top-left corner at (5 + 25j, 5 + 25i). For
            // example, row 2, column 3 lands at (80, 55), and the last cell, row 5, column 6,
            // lands at (155, 130).
            int padding = 5;
            int pose = 0;
            int size = 25;
            int offset = padding;
            for (int i = 0; i < 6; i++) {
                for (int j = 0; j < 7; j++) {
                    int cell = cellArray[pose++];
                    switch (cell) {
                        case 'x':
                            canvas.drawBitmap(cellX, offset + (j * size), offset + (i * size), null);
                            break;
                        case 'o':
                            canvas.drawBitmap(cellO, offset + (j * size), offset + (i * size), null);
                            break;
                        case AdapterGrid.UNLOCK:
                            canvas.drawBitmap(cellUnlock, offset + (j * size), offset + (i * size), null);
                            break;
                        case AdapterGrid.EMPTY:
                            canvas.drawBitmap(cellLock, offset + (j * size), offset + (i * size), null);
                            break;
                        case AdapterGrid.CHIP_BUSY:
                            canvas.drawBitmap(cellBusy, offset + (j * size), offset + (i * size), null);
                            break;
                    }
                }
            }
            if (level.getTime() > 0) {
                // Places the badge 10 px in from the background's bottom-right corner.
                int x = background.getWidth() - iconTime.getWidth() - 10;
                int y = background.getHeight() - iconTime.getHeight() - 10;
                canvas.drawBitmap(iconTime, x, y, null);
            }

        } catch (OutOfMemoryError oom) {
            oom.printStackTrace();
            System.gc();
            iconBd = background;
        }
        return iconBd;
    }


    public void recycle() {

        background.recycle();
        cellLock.recycle();
        cellUnlock.recycle();
        cellBusy.recycle();
        cellO.recycle();
        cellX.recycle();
        System.gc();
    }


    /**
     * When folder is non-null, it is created under the external storage root with any missing
     * parents; when it is null, the file goes straight into the root. Any failure is printed and
     * swallowed, so the caller gets no sign of it. The quality is fixed at 100.
     */
    public static void save(Bitmap img, String folder, String file) {

        File root = null;

        if (folder != null) {
            root = new File(Environment.getExternalStorageDirectory().getAbsoluteFile() + "/" + folder);
            root.mkdirs();
        } else {
            root = Environment.getExternalStorageDirectory().getAbsoluteFile();
        }
        File myFile = new File(root, file);

        try {
            myFile.createNewFile();
            FileOutputStream iconFile = new FileOutputStream(myFile);
            Bitmap.CompressFormat format = getFormat(file);
            img.compress(format, 100 /* 0 - 100 */, iconFile);
            iconFile.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static Bitmap.CompressFormat getFormat(String file) {
        String nameToLowerCase = file.toLowerCase();
        // Any name containing ".jpg", in any case, is saved as JPEG; everything else, including
        // ".jpeg", is saved as PNG.
        if (nameToLowerCase.contains(".jpg")) {
            return Bitmap.CompressFormat.JPEG;
        }
        return Bitmap.CompressFormat.PNG;
    }
}
