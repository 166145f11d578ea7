/*
 * Runs the photo editing screen: it stretches the picked photo to the screen, finds one face with
 * the platform face detector, and lays accessory overlays over the photo at spots derived from the
 * photo view's eye and mouth points. Toolbar buttons open a grid dialog whose choice comes back
 * through onValuesChanged to applyItem, while a look applies several categories at once through
 * applyLooks and setItemBitmap. Each applied item pushes its category onto categoryHistory and its
 * resource id onto that category's own list, and undoLastAction pops both in step. Touches on the
 * layer above the photo drag, pinch-zoom and rotate the overlay under each finger, tracked per
 * pointer id in activePointers. Editing and toolbar buttons only show a toast until the done
 * button sets clickEnabled.
 */
package com.briritec.beardmaneditor.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.media.FaceDetector;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.briritec.beardmaneditor.R;
import com.briritec.beardmaneditor.adapter.MustacheAdapter;
import com.briritec.beardmaneditor.callback.BitmapCallback;
import com.briritec.beardmaneditor.callback.ImageEngine;
import com.briritec.beardmaneditor.filter.ColorLightingFilter;
import com.briritec.beardmaneditor.filter.ImageFilter;
import com.briritec.beardmaneditor.listener.ValuesListener;
import com.briritec.beardmaneditor.util.EditorData;
import com.briritec.beardmaneditor.util.PrefsHelper;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Takes the editing button clicks itself, receives bitmaps from the shared image engine through
 * BitmapCallback, and receives grid choices through ValuesListener.
 */
public class Home extends BaseAdActivity implements OnClickListener, BitmapCallback, ValuesListener {
    private static String LOG_TAG = "makeup";
    static boolean defaultEnabled = true;
    /**
     * Static, so shared by every instance; addOverlayView clears it and the end of the fade-in
     * sets it again, and the touch listener drops whole events while it is false.
     */
    static boolean touchEnabled = true;
    /**
     * False until the done button is pressed; until then onClick and ToolbarClickListener return
     * after a toast.
     */
    public boolean clickEnabled;
    /**
     * Set in onCreate from the default display and read by scalePhotoBitmap, detectFaces and
     * percentOfScreenWidth; being static, the value comes from the most recently created Home.
     */
    public static int screenHeight;
    public static int screenWidth;
    public static int extraCount;
    ImageButton adjustButton;
    RelativeLayout containerLayout;
    RelativeLayout scrollPanel;
    ImageView arcMenuView;
    ImageButton effectsButton;
    ImageButton undoButton;
    ImageButton resetButton;
    HorizontalScrollView categoryScroll;
    ImageButton looksButton;
    ImageButton doneButton;
    ImageButton goggleButton;
    ImageButton mustacheButton;
    ImageButton wigButton;
    ImageButton beardButton;
    ImageButton capButton;
    int bottomWidth;
    int bottomHeight;
    ImageFilter currentFilter;
    Gallery filterGallery;
    LinearLayout galleryLayout;
    LinearLayout bottomButtonLayout;
    ScrollView colorScroll;
    ImageButton closeGalleryButton;
    ImageButton closeButton;
    RelativeLayout overlayLayout;
    FrameLayout touchLayer;
    /**
     * Receives the activePointers table after every touch event, item change, undo and button
     * click.
     */
    DrawingSurface touchOverlay;
    /**
     * Overlay that the last touch down landed on; the long-press delete dialog acts on it and it
     * is not cleared when a finger lifts.
     */
    View selectedView;
    /**
     * Where the last overlay touch began; a move that keeps pointer 0 at exactly these coordinates
     * keeps isTap true, which the long-press listener requires before offering delete.
     */
    float touchDownX;
    float touchDownY;
    boolean isTap;
    /**
     * Gives each new overlay a distinct Integer tag, which the add*View methods then replace with
     * a category name; touch handling finds an overlay again by whatever tag it holds at touch
     * down.
     */
    int overlayTagCounter;
    /**
     * Category of each applied item in the order applied; undoLastAction reads its last entry to
     * choose which per-category list to pop.
     */
    ArrayList<Integer> categoryHistory;
    /**
     * Resource ids applied per category, oldest first; the entry before the last is what undo
     * restores.
     */
    ArrayList<Integer> goggleHistory;
    ArrayList<Integer> wigHistory;
    ArrayList<Integer> mustacheHistory;
    ArrayList<Integer> beardHistory;
    ArrayList<Integer> capHistory;
    /**
     * At most one view per category; null means none is shown, and applyItem creates a view on
     * null or swaps the bitmap of the existing one.
     */
    OverlayView gogglesView;
    OverlayView mustacheView;
    OverlayView wigView;
    OverlayView beardView;
    OverlayView beardExtraView;
    OverlayView capView;
    ArrayList<Integer> auxList;
    ArrayList<View> extraViews;
    /**
     * Category codes shared with the grid adapter through showCategoryDialog and compared in
     * onValuesChanged, applyItem, setItemBitmap and undoLastAction.
     */
    final int CATEGORY_LOOKS = 1;
    final int CATEGORY_GOGGLE = 2;
    final int CATEGORY_MUSTACHE = 3;
    final int CATEGORY_WIG = 4;
    final int CATEGORY_EXTRA = 5;
    final int CATEGORY_BEARD = 6;
    final int CATEGORY_CAP = 8;
    /**
     * Set by the toolbar and by onValuesChanged before applyItem runs; 0 matches no category, so
     * applyItem and the gallery listener do nothing with it.
     */
    int currentCategory = 0;
    private MyImageView photoView;
    /**
     * Mutable RGB_565 copy of the scaled photo, the format the platform face detector needs;
     * resetEdits puts it back into the photo view.
     */
    private Bitmap photoBitmap;
    /**
     * Size handed to the face detector; stays 200 by 200 until scalePhotoBitmap succeeds.
     */
    private int photoWidth = 200;
    private int photoHeight = 200;
    int selectedWigPos = 0;
    private String unusedText = "";
    private Dialog categoryDialog;
    private MustacheAdapter categoryAdapter;
    private GridLayoutManager gridLayoutManager;
    /**
     * Grid positions last chosen per category; mustacheIndex 16 also changes where addMustacheView
     * places the mustache.
     */
    private int gogglesIndex;
    private int capIndex;
    private int beardIndex;
    private int mustacheIndex;
    private int lastWigIndex;
    /**
     * Amount taken off the screen height when scaling the photo; onCreate sets it to two and a
     * half times the height of a toolbar drawable.
     */
    int toolbarOffset;
    WindowManager windowManager;
    /**
     * Maps each pointer id to its last position and the tag of the overlay it holds; entries stay
     * after the finger lifts, marked invalid, and are overwritten on the next down with that id.
     */
    Hashtable<Integer, IndexedPoint> activePointers = new Hashtable<>();
    int faceCount = 0;
    int pendingCount = 0;
    View emptyView = null;
    private boolean longPressHandled = false;
    /**
     * Result of detectFaces; eyeDistance also sizes the mustache, beard and cap overlays.
     */
    int faceMidX;
    int faceMidY;
    int eyeDistance;
    final int REQUEST_CODE_FILTER = 100;
    /**
     * Padded copies of EditorData's item lists, built once per Home by the get*List methods.
     */
    private ArrayList<Integer> goggleList;
    private ArrayList<Integer> mustacheList;
    private ArrayList<Integer> capList;
    private ArrayList<Integer> looksList;
    private ArrayList<Integer> beardList;
    private ArrayList<Integer> wigList;
    /**
     * Gallery taps: looks close the menus and pass the raw position to applyLook, goggles close
     * the menus and map the position through EditorData.goggleIds, wigs map it through wigIds and
     * leave the menus as they are, and any other category is ignored.
     */
    private AdapterView.OnItemClickListener filterItemClickListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            switch (currentCategory) {
                case CATEGORY_LOOKS:
                    hideMenus();
                    applyLook(position);
                    return;
                case CATEGORY_GOGGLE:
                    hideMenus();
                    applyItem(EditorData.goggleIds[position]);
                    return;
                case CATEGORY_WIG:
                    selectedWigPos = position;
                    applyItem(EditorData.wigIds[selectedWigPos]);
                    return;
            }
        }
    };

    /**
     * Returns the angle of the line between two points in degrees via atan of dy/dx, so results
     * run from -90 to 90 and opposite directions give the same value; a zero dx returns 90
     * directly. Example: (0,0) to (10,10) gives atan(1), which is 45.
     */
    private float angleBetween(int x1, int y1, int x2, int y2) {
        if (x2 - x1 == 0) {
            return 90.0F;
        }
        return (float) (180.0F * (float) Math.atan((float) (y2 - y1) / (x2 - x1)) / Math.PI);
    }

    /**
     * Clears the selected state of all six category buttons after the panels close or edits are
     * reset.
     */
    private void deselectToolbarButtons() {
        looksButton.setSelected(false);
        goggleButton.setSelected(false);
        wigButton.setSelected(false);
        beardButton.setSelected(false);
        mustacheButton.setSelected(false);
        capButton.setSelected(false);
    }

    /**
     * Called after each finger lifts, so a cap is drawn above any overlay that a touch just raised
     * to the front.
     */
    private void bringCapToFront() {
        if (capView != null) {
            capView.bringToFront();
        }
    }

    /**
     * Records a new pointer. findViewAt picks the topmost overlay containing the point, or the
     * overlay layout itself; only an overlay makes the entry valid and gives it that overlay's
     * tag. A touch on empty space still gets an entry, marked invalid, so later moves and ups for
     * that id change nothing.
     */
    private void handlePointerDown(int pointerIndex, int pointerId, MotionEvent event) {
        EditorData.logDebug("", "in handle action down");
        int x = (int) event.getX(pointerIndex);
        int y = (int) event.getY(pointerIndex);
        View touchedView = findViewAt(x, y);
        IndexedPoint point = new IndexedPoint(x, y, pointerId, pointerIndex, touchedView.getTag());
        point.setValid(false);
        point.selected = true;
        // Selecting the overlay also starts a possible tap at pointer 0's position, since getX and
        // getY with no index read the first pointer.
        if ((touchedView instanceof OverlayView)) {
            OverlayView overlayView = (OverlayView) touchedView;
            selectedView = touchedView;
            isTap = true;
            touchDownX = event.getX();
            touchDownY = event.getY();
            // The overlay keeps its own contact list; the pinch branch of handlePointerMove needs
            // exactly two entries there.
            overlayView.addPointOfContact(new IndexedPoint(x, y, pointerId, pointerIndex, null));
            overlayView.active = true;
            overlayView.getCountPointsOfContact();
            // Raising the touched overlay makes findViewAt find it first next time, as that scan
            // starts from the top child.
            touchedView.bringToFront();
            overlayLayout.invalidate();
            point.tag = touchedView.getTag();
            point.setValid(true);
        }
        activePointers.put(Integer.valueOf(pointerId), point);
    }

    /**
     * For every pointer in the event, compares its position with the stored one. With one contact
     * on the overlay it moves by the difference; with two, the change in distance to the other
     * contact zooms it and the change in angle rotates it. The stored position is updated for
     * every tracked pointer whether or not the overlay moved.
     */
    private void handlePointerMove(int pointerCount, MotionEvent event) {
        EditorData.logDebug("", "in action move");
        // isTap stays true only while pointer 0 sits exactly where the overlay touch began, so any
        // drag cancels a pending delete.
        if ((touchDownX == event.getX()) && (touchDownY == event.getY())) {
            isTap = true;
        } else {
            isTap = false;
        }
        for (int i = 0; i < pointerCount; i++) {
            int pointerId = event.getPointerId(i);
            int x = (int) event.getX(i);
            int y = (int) event.getY(i);
            IndexedPoint lastPoint = activePointers.get(Integer.valueOf(pointerId));
            // A finger that went down while touch was off has no entry.
            if (lastPoint == null) continue;
            if (lastPoint.isValid()) {
                int dx = x - lastPoint.getX();
                int dy = y - lastPoint.getY();
                if (dx == 0 && dy == 0) {
                    continue;
                }
                // ignore jitter smaller than three pixels
                if ((Math.abs(dx) >= 3) || (Math.abs(dy) >= 3)) {
                    // The tag stored at touch down finds the overlay again even after other
                    // overlays were raised above it.
                    OverlayView overlayView = (OverlayView) overlayLayout.findViewWithTag(lastPoint.tag);
                    int contactCount = overlayView.getCountPointsOfContact();
                    overlayView.beginMove();
                    try {
                        if (contactCount == 1) {
                            overlayView.moveBy(dx, dy);
                        } else if (contactCount == 2) {
                            IndexedPoint[] pointsOfContact = overlayView.getPointsOfContact();
                            IndexedPoint otherPoint;
                            // The other contact is the one whose slot differs from this pointer's
                            // id.
                            if (pointsOfContact[0].slot != pointerId) {
                                otherPoint = pointsOfContact[0];
                            } else {
                                otherPoint = pointsOfContact[1];
                            }
                            // Example: other contact at (0,0) and this finger moving from (30,40)
                            // to (60,80) changes the distance from 50 to 100, so zoomBy gets 50
                            // with factor 0.005.
                            float oldDistance = distanceBetween(otherPoint.getX(), otherPoint.getY(), lastPoint.getX(), lastPoint.getY());
                            float newDistance = distanceBetween(otherPoint.getX(), otherPoint.getY(), x, y);
                            float distanceDelta = newDistance - oldDistance;
                            float oldAngle = angleBetween(otherPoint.getX(), otherPoint.getY(), lastPoint.getX(), lastPoint.getY());
                            float angleDelta = angleBetween(otherPoint.getX(), otherPoint.getY(), x, y) - oldAngle;
                            // A change over 100 degrees comes from atan jumping between about +90
                            // and -90 as the line passes vertical, so that step rotates nothing.
                            // Example: old 89, new -88 gives -177, which is dropped.
                            if (Math.abs(angleDelta) > 100.0F) {
                                angleDelta = 0.0F;
                            }
                            overlayView.setAngle(overlayView.getAngle() + angleDelta);
                            overlayView.zoomBy((int) distanceDelta, 0.005F);
                        }
                    } catch (Exception ex) {
                    }
                }
            }
            // Stored even when the jitter check skipped the move, so steps under three pixels are
            // discarded rather than added up.
            lastPoint.setPoint(x, y);
            activePointers.put(Integer.valueOf(pointerId), lastPoint);
        }
    }

    /**
     * Opens a full-screen dialog showing the given items in a three-column grid built by
     * MustacheAdapter with this activity and the category. The span lookup gives view type 1 one
     * cell and type 2 a whole row. The dialog is kept in categoryDialog so closeDialog can dismiss
     * it when onValuesChanged receives a choice.
     */
    private void showCategoryDialog(ArrayList<Integer> items, int category) {
        categoryDialog = new Dialog(this, R.style.AppTheme_NoActionBar);
        categoryDialog.setContentView(R.layout.custom_frag_dialog);
        attachAdContainer(R.id.rootViewGroup, categoryDialog);
        FloatingActionButton fab = (FloatingActionButton) categoryDialog.findViewById(R.id.fab);
        fab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The floating button closes the dialog without choosing anything.
                categoryDialog.dismiss();
            }
        });
        RecyclerView recyclerView = (RecyclerView) categoryDialog.findViewById(R.id.dialog_recyclerView);
        recyclerView.setHasFixedSize(false);
        Log.e(LOG_TAG, "Before showCustomDialogBox: category " + category + "\ncount :" + items.size());
        categoryAdapter = new MustacheAdapter(this, items, category);
        gridLayoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                switch (categoryAdapter.getItemViewType(position)) {
                    case 1:
                        return 1;
                    case 2:
                        return gridLayoutManager.getSpanCount();
                    default:
                        return -1;
                }
            }
        });
        recyclerView.setAdapter(categoryAdapter);
        categoryDialog.show();
    }

    /**
     * Builds one vertical column of square icons, each a tenth of the screen width, and places it
     * in the color scroll view. Each icon's tag holds its index, and a tap passes that index to
     * applyHairColor, so the order of iconIds decides the color each icon applies: index 0 dark
     * brown, 1 golden, 2 green, 3 light blue, 4 magenta, 5 and later light red.
     */
    private void addIconViews(int[] iconIds) {
        LinearLayout iconLayout = new LinearLayout(this);
        // The weight equals the icon count.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, iconIds.length);
        iconLayout.setLayoutParams(layoutParams);
        iconLayout.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < iconIds.length; i++) {
            final ImageView iconView = new ImageView(this);
            // Example: on a 1080-pixel-wide screen each icon is 108 by 108.
            LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(percentOfScreenWidth(10), percentOfScreenWidth(10));
            iconView.setTag(Integer.valueOf(i));
            iconView.setLayoutParams(iconParams);
            iconView.setImageResource(iconIds[i]);
            iconView.setBackgroundResource(R.drawable.selector_btn_gal);
            iconLayout.addView(iconView);
            iconView.setOnClickListener(new OnClickListener() {
                public void onClick(View view) {
                    Log.e("Tag", iconView.getTag() + "");
                    // The tag was set to the loop index above, so parsing its text gives that
                    // index back.
                    int position = Integer.parseInt(iconView.getTag().toString());
                    applyHairColor(position);
                }
            });
        }
        // A ScrollView holds only one direct child, so the whole column is added as one view;
        // onCreate calls this once.
        colorScroll.addView(iconLayout);
        colorScroll.bringToFront();
        Log.e(LOG_TAG, "addIconstoScrollview: " + iconLayout.getChildCount());
        Log.e(LOG_TAG, "clrScrollView: " + colorScroll.getChildCount());
    }

    /**
     * Euclidean distance between two points. Example: (0,0) to (3,4) gives sqrt(9 + 16), which is
     * 5.
     */
    private float distanceBetween(int x1, int y1, int x2, int y2) {
        int dx = x2 - x1;
        int dy = y2 - y1;
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    /**
     * applyHairColor passes the chosen color as the first value and 20 as the second.
     */
    private ImageFilter createFilter(int mulColor, int addColor) {
        return new ColorLightingFilter(mulColor, addColor);
    }

    /**
     * Marks the pointer's entry invalid and, when it held an overlay, removes that contact and
     * clears the overlay's active flag. The entry stays in the table so the drawing surface still
     * receives it.
     */
    private void handlePointerUp(int pointerIndex, int pointerId, MotionEvent event) {
        EditorData.logDebug("", "in side handle move");
        IndexedPoint point = activePointers.get(Integer.valueOf(pointerId));
        if (point == null) return;
        if (point.isValid()) {
            OverlayView overlayView = (OverlayView) overlayLayout.findViewWithTag(point.tag);
            overlayView.removePointOfContact(pointerId);
            overlayView.active = false;
        }
        point.setValid(false);
        point.selected = false;
        activePointers.put(Integer.valueOf(pointerId), point);
    }

    /**
     * Scans the overlay layout's children from the last one, which is drawn on top, down to the
     * first, and returns the first overlay whose containsPoint accepts the point. With no hit it
     * returns the overlay layout, which handlePointerDown treats as empty space.
     */
    private View findViewAt(int x, int y) {
        for (int i = -1 + overlayLayout.getChildCount(); i >= 0; i--) {
            if ((overlayLayout.getChildAt(i) instanceof OverlayView)) {
                OverlayView overlayView = (OverlayView) overlayLayout.getChildAt(i);
                if (overlayView.containsPoint(x, y)) {
                    return overlayView;
                }
            }
        }
        return overlayLayout;
    }

    /**
     * Asks before deleting selectedView; Yes calls deleteSelectedView and No only closes the
     * dialog.
     */
    private void showDeleteDialog() {
        DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_NEGATIVE:
                        dialog.dismiss();
                        break;
                    case DialogInterface.BUTTON_POSITIVE:
                        Home.this.deleteSelectedView();
                        break;
                    default:
                        break;
                }
            }
        };
        new AlertDialog.Builder(this).setMessage("Are you sure you want to Delete this item ?").setPositiveButton("Yes", dialogListener).setNegativeButton("No", dialogListener).show();
    }

    /**
     * Clears the view field whose tag matches, so the next applyItem in that category builds a new
     * view, then removes the view from the layout. The histories are left untouched, and
     * undoLastAction builds a new view when it finds the field null.
     */
    private void deleteSelectedView() {
        String str = selectedView.getTag().toString();
        // The comparison ignores case; the tags are those the add*View methods set.
        if (str.equalsIgnoreCase("goggle")) {
            gogglesView = null;
        }
        if (str.equalsIgnoreCase("wig")) {
            wigView = null;
        }
        if (str.equalsIgnoreCase("Lips")) {
            mustacheView = null;
        }
        if (str.equalsIgnoreCase("Beard")) {
            beardView = null;
        }
        if (str.equalsIgnoreCase("Cap")) {
            capView = null;
        }
        overlayLayout.removeView(selectedView);
    }

    /**
     * Rescales the photo and detects the face again, in the same order as onCreate, since
     * detectFaces reads photoBitmap and its size.
     */
    private void refreshPhoto() {
        try {
            scalePhotoBitmap();
        } catch (Exception ex) {
        }
        detectFaces();
        photoView.invalidate();
    }

    /**
     * Maps position 0 to 4 to a color resource, with any other value, negative included, falling
     * to light red, then hands a lighting filter built from that color to the shared ImageEngine.
     * This activity is registered as the engine's callback, and onBitmapReady puts any bitmap the
     * engine delivers onto the wig view.
     */
    final void applyHairColor(int position) {
        int colorRes;
        if (position == 0) {
            colorRes = R.color.darkBrown;
        } else if (position == 1) {
            colorRes = R.color.golden;
        } else if (position == 2) {
            colorRes = R.color.green;
        } else if (position == 3) {
            colorRes = R.color.lghtblue;
        } else if (position == 4) {
            colorRes = R.color.majento;
        } else {
            colorRes = R.color.lightred;
        }
        ImageEngine.getInstance().init(getApplicationContext());
        int color = ContextCompat.getColor(this, colorRes);
        currentFilter = createFilter(color, 20);
        ImageEngine.getInstance().setCallback(this);
        ImageEngine.getInstance().setFilter(currentFilter);
    }

    /**
     * Detaches the gallery's adapter, hides the gallery and scroll panels and shows the bottom
     * button row again.
     */
    private void hideGallery() {
        filterGallery.setAdapter(null);
        galleryLayout.setVisibility(View.GONE);
        scrollPanel.setVisibility(View.GONE);
        bottomButtonLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Turns a look position into one item number per category, where -1 leaves that category
     * empty. applyLooks subtracts one and reads that index of the padded list: goggles 14 reads
     * index 13, which after the nulls at 0 and 10 holds the twelfth goggle of EditorData's list.
     * None of the numbers here lands on a null slot at index 0, 10 or 20.
     */
    private void applyLook(int position) {

        int goggles = -1;
        int wig = -1;
        int beard = -1;
        int mustache = -1;
        int headCap = -1;

        Log.e(LOG_TAG, "getLooks: position " + position);
        switch (position) {
            case 1:
                goggles = 14;
                wig = 4;
                mustache = 19;
                break;
            case 2:
                beard = 18;
                headCap = 4;
                break;
            case 3:
                goggles = 4;
                wig = 8;
                beard = 10;
                break;
            case 4:
                goggles = 12;
                wig = 2;
                beard = 3;
                break;
            case 5:
                goggles = 13;
                mustache = 10;
                headCap = 12;
                break;
            case 6:
                goggles = 19;
                wig = 23;
                beard = 20;
                break;
            case 7:
                goggles = 6;
                wig = 5;
                mustache = 3;
                break;
            case 8:
                goggles = 8;
                wig = 10;
                beard = 4;
                break;
            case 9:
                goggles = 7;
                wig = 18;
                beard = 19;
                break;
            case 11:
                goggles = 18;
                wig = 20;
                beard = 5;
                break;
            case 12:
                goggles = 7;
                wig = 6;
                mustache = 13;
                break;
            case 13:
                goggles = 5;
                wig = 14;
                beard = 12;
                break;
            case 14:
                goggles = 23;
                mustache = 17;
                headCap = 7;
                break;
            case 15:
                goggles = 6;
                wig = 17;
                beard = 19;
                break;
            case 16:
                goggles = 3;
                wig = 2;
                mustache = 7;
                break;
            // Positions 0, 10 and anything above 16 end here and change nothing on the photo.
            default:
                return;
        }
        applyLooks(goggles, wig, beard, mustache, headCap);

    }

    /**
     * Stretches the shared source bitmap to the full screen width and to the screen height minus
     * toolbarOffset, without keeping its aspect ratio, keeps a mutable RGB_565 copy and recycles
     * the intermediate. On failure photoBitmap and the size fields keep their old values, null and
     * 200 at first, and the photo view still gets photoBitmap.
     */
    private void scalePhotoBitmap() {
        try {
            Bitmap sourceBitmap = BitmapHolder.getBitmap();
            int height = screenHeight - toolbarOffset;
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(sourceBitmap, screenWidth, height, true);
            photoBitmap = scaledBitmap.copy(Bitmap.Config.RGB_565, true);
            scaledBitmap.recycle();
            photoWidth = photoBitmap.getWidth();
            photoHeight = photoBitmap.getHeight();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        photoView.setImageBitmap(photoBitmap);
    }

    /**
     * Reads the bottom bar's size, which is zero before layout has run; it is measured again when
     * the window gains focus and when done is pressed.
     */
    private void measureBottomLayout() {
        LinearLayout bottomLayout = (LinearLayout) findViewById(R.id.layBottom);
        bottomWidth = bottomLayout.getWidth();
        bottomHeight = bottomLayout.getHeight();
        EditorData.logDebug("", "H-W" + bottomHeight + "-" + bottomWidth);
    }

    /**
     * Looks up the layout's views and builds the touch stack: a frame holding the overlay layout
     * with the drawing surface above it, added to the photo container. The photo view is raised
     * above that frame, and the add*View methods raise the frame again when an item is placed.
     * Also creates the empty history lists, so it must run before anything records or undoes an
     * item.
     */
    private void initViews() {
        photoView = (MyImageView) findViewById(R.id.myImgView);
        containerLayout = (RelativeLayout) findViewById(R.id.lay2);
        touchLayer = new FrameLayout(this);
        overlayLayout = new RelativeLayout(this);
        touchOverlay = new DrawingSurface(this);
        touchLayer.addView(overlayLayout);
        touchLayer.addView(touchOverlay);
        containerLayout.addView(touchLayer);
        photoView.bringToFront();
        adjustButton = (ImageButton) findViewById(R.id.imgbtnAdjust);
        effectsButton = (ImageButton) findViewById(R.id.imgbtnEffects);
        undoButton = (ImageButton) findViewById(R.id.imgbtnUndo);
        resetButton = (ImageButton) findViewById(R.id.imgbtnReset);
        looksButton = (ImageButton) findViewById(R.id.imgbtnLooks);
        goggleButton = (ImageButton) findViewById(R.id.imgbtnGoggle);
        mustacheButton = (ImageButton) findViewById(R.id.img_btnMustache);
        wigButton = (ImageButton) findViewById(R.id.imgbtnWigs);
        beardButton = (ImageButton) findViewById(R.id.imgbtn_beard);
        capButton = (ImageButton) findViewById(R.id.img_btnCaps);
        doneButton = (ImageButton) findViewById(R.id.imgbtnDone);
        categoryScroll = (HorizontalScrollView) findViewById(R.id.hScrollView);
        colorScroll = (ScrollView) findViewById(R.id.colorScrollView);
        scrollPanel = (RelativeLayout) findViewById(R.id.layScroll);
        galleryLayout = (LinearLayout) findViewById(R.id.layGallery);
        bottomButtonLayout = (LinearLayout) findViewById(R.id.layButtonBottom);
        closeButton = (ImageButton) findViewById(R.id.btnClose);
        closeGalleryButton = (ImageButton) findViewById(R.id.btnCloseGallery);
        filterGallery = (Gallery) findViewById(R.id.filter_gallery);
        filterGallery.setOnItemClickListener(filterItemClickListener);
        categoryHistory = new ArrayList<>();
        goggleHistory = new ArrayList<>();
        mustacheHistory = new ArrayList<>();
        wigHistory = new ArrayList<>();
        beardHistory = new ArrayList<>();
        extraViews = new ArrayList<>();
        capHistory = new ArrayList<>();
        auxList = new ArrayList<>();
    }

    /**
     * Dismisses the category dialog; any exception, for instance when no dialog has been created
     * yet, is only logged.
     */
    private void closeDialog() {
        try {
            categoryDialog.dismiss();
        } catch (Exception ex) {
            Log.e(LOG_TAG, "closeDialogBox: Exception" + ex);
            ex.printStackTrace();
        }
    }

    private ArrayList<Integer> getGoggleList() {
        // The null slots go into a copy, so the EditorData list stays as it is for the next Home.
        // The cached field keeps this to one pass per Home instance. With 25 items, nulls land at
        // 0, 10 and 20, giving 28 entries.
        if (goggleList == null) {
            goggleList = new ArrayList<>(EditorData.goggleList);
            // a null entry every ten items
            for (int i = 0; i < goggleList.size(); i++) {
                // Inserting at i pushes the item there to i+1, and the growing size keeps the loop
                // running to the new end, so every tenth index of the result holds null.
                if (i % 10 == 0)
                    goggleList.add(i, null);
            }
            return goggleList;
        } else {
            return goggleList;
        }
    }

    /**
     * Same padding as getGoggleList, on a copy of EditorData.lookList; the result is cached for
     * this Home.
     */
    private ArrayList<Integer> getLooksList() {
        if (looksList == null) {
            looksList = new ArrayList<>(EditorData.lookList);
            for (int i = 0; i < looksList.size(); i++) {
                if (i % 10 == 0)
                    looksList.add(i, null);
            }
            return looksList;
        } else {
            return looksList;
        }
    }

    /**
     * Same padding on a copy of EditorData.wigList; applyLooks indexes it with the wig number
     * minus one.
     */
    private ArrayList<Integer> getWigList() {
        if (wigList == null) {
            wigList = new ArrayList<>(EditorData.wigList);
            for (int i = 0; i < wigList.size(); i++) {
                if (i % 10 == 0)
                    wigList.add(i, null);
            }
            return wigList;
        } else {
            return wigList;
        }
    }

    /**
     * Same padding on a copy of EditorData.beardList, cached after the first call.
     */
    private ArrayList<Integer> getBeardList() {
        if (beardList == null) {
            beardList = new ArrayList<>(EditorData.beardList);
            for (int i = 0; i < beardList.size(); i++) {
                if (i % 10 == 0)
                    beardList.add(i, null);
            }
            return beardList;
        } else {
            return beardList;
        }
    }

    /**
     * Same padding on a copy of EditorData.capList, cached after the first call.
     */
    private ArrayList<Integer> getCapList() {
        if (capList == null) {
            capList = new ArrayList<>(EditorData.capList);
            for (int i = 0; i < capList.size(); i++) {
                if (i % 10 == 0)
                    capList.add(i, null);
            }
            return capList;
        } else {
            return capList;
        }
    }

    /**
     * Same padding on a copy of EditorData.mustacheList, cached after the first call.
     */
    private ArrayList<Integer> getMustacheList() {
        if (mustacheList == null) {
            mustacheList = new ArrayList<>(EditorData.mustacheList);
            for (int i = 0; i < mustacheList.size(); i++) {
                if (i % 10 == 0)
                    mustacheList.add(i, null);
            }
            return mustacheList;
        } else {
            return mustacheList;

        }
    }

    /**
     * Decodes the item's drawable, adds it to the overlay layout as a new overlay at (x, y) with
     * the given size, and fades it in over 500 ms. touchEnabled is cleared at once and set again
     * when the fade ends, so touches during the fade are ignored. The returned view carries a
     * numeric tag that the caller replaces with its category name.
     */
    public OverlayView addOverlayView(int x, int y, int iconSize, int itemId) {
        Bitmap bitmap;
        touchEnabled = false;
        bitmap = BitmapFactory.decodeResource(getResources(), itemId);
        OverlayView itemView = new OverlayView(this, bitmap, bitmap, 0.0F, iconSize, 3, false, x, y);
        itemView.setTag(Integer.valueOf(overlayTagCounter++));
        AlphaAnimation animation = new AlphaAnimation(0.0F, 1.0F);
        animation.setDuration(500L);
        animation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation anim) {
                Home.touchEnabled = true;
            }

            public void onAnimationRepeat(Animation anim) {
            }

            public void onAnimationStart(Animation anim) {
                Home.touchEnabled = false;
            }
        });
        overlayLayout.addView(itemView);
        itemView.startAnimation(animation);
        return itemView;
    }

    @Override
    public void onFinished() {
    }

    public void addGoggleHistory(int goggleId) {
        goggleHistory.add(Integer.valueOf(goggleId));
    }

    /**
     * Used by applyLooks. Like applyItem, it records the item in its category's history, so undo
     * takes a look's items back one at a time.
     */
    public void setItemBitmap(int item, int category) {
        // The category is recorded before the view is built, and each case below records the
        // item's id in its own list, keeping both histories the same length for undo.
        categoryHistory.add(Integer.valueOf(category));
        Bitmap itemBitmap = BitmapFactory.decodeResource(getResources(), item);
        switch (category) {
            case CATEGORY_GOGGLE:
                if (gogglesView == null) {
                    addGoggleView(item);
                } else {
                    gogglesView.setBitmap(itemBitmap);
                }
                addGoggleHistory(item);
                gogglesView.bringToFront();
                break;
            case CATEGORY_MUSTACHE:
                // Mustache position 16 is placed below the mouth rather than above it by
                // addMustacheView, so an existing view is removed and rebuilt instead of getting a
                // new bitmap.
                if (mustacheIndex == 16) {
                    overlayLayout.removeView(mustacheView);
                    mustacheView = null;
                }
                if (mustacheView == null) {
                    addMustacheView(item);
                } else {
                    mustacheView.setBitmap(itemBitmap);
                }
                addMustacheHistory(item);
                mustacheView.bringToFront();
                break;
            // Wigs and caps are always rebuilt at their default position and size here, dropping
            // any move, zoom or rotation of the previous one.
            case CATEGORY_WIG:
                if (wigView != null) {
                    overlayLayout.removeView(wigView);
                    wigView = null;
                }
                addWigView(item);
                addWigHistory(item);
                wigView.bringToFront();
                ImageEngine.getInstance().setBitmap(itemBitmap);
                break;
            case CATEGORY_BEARD:
                if (beardView == null) {
                    addBeardView(item);
                } else {
                    beardView.setBitmap(itemBitmap);
                }
                addBeardHistory(item);
                beardView.bringToFront();
                break;
            case CATEGORY_CAP:
                if (capView != null) {
                    overlayLayout.removeView(capView);
                    capView = null;
                }
                addCapView(item);
                addCapHistory(item);
                capView.bringToFront();
                break;
        }
        touchOverlay.setItems(activePointers);
    }

    @Override
    public void onValuesChanged(int item, int category, int selectedPosition) {
        currentCategory = category;
        Log.e(LOG_TAG, "onDrawableClick: img position " + selectedPosition);
        closeDialog();
        switch (category) {
            case CATEGORY_GOGGLE:
                hideMenus();
                gogglesIndex = selectedPosition;
                break;
            case CATEGORY_WIG:
                selectedWigPos = selectedPosition;
                lastWigIndex = selectedPosition;
                break;
            case CATEGORY_BEARD:
                beardIndex = selectedPosition;
                hideMenus();
                break;
            case CATEGORY_MUSTACHE:
                mustacheIndex = selectedPosition;
                hideMenus();
                break;
            case CATEGORY_CAP:
                capIndex = selectedPosition;
                hideMenus();
                break;
            case CATEGORY_LOOKS:
                hideMenus();
                applyLook(selectedPosition);
                return;
            default:
                return;
        }
        applyItem(item);
    }

    /**
     * Applies a look category by category: a value other than -1 becomes a 0-based index into that
     * category's padded list and goes through setItemBitmap, while -1 removes any view already
     * shown without recording anything. The order beard, goggles, wig, mustache, cap sets the
     * stacking, since setItemBitmap raises each applied view to the front in turn.
     */
    public void applyLooks(int goggleId, int wigId, int beardId, int mustacheId, int headCapId) {
        Log.e(LOG_TAG, "setLooks: wig " + wigId);
        Log.e(LOG_TAG, "setLooks: goggle " + goggleId);
        Log.e(LOG_TAG, "setLooks: beard " + beardId);
        Log.e(LOG_TAG, "setLooks: mustache " + mustacheId);
        Log.e(LOG_TAG, "setLooks: headCap " + headCapId);
        if (beardId != -1) {
            beardIndex = beardId - 1;
            setItemBitmap(getBeardList().get(beardIndex), CATEGORY_BEARD);
        } else {
            if (beardView != null) {
                overlayLayout.removeView(beardView);
                // A shown beard also takes its companion view with it.
                overlayLayout.removeView(beardExtraView);
                beardView = null;
                beardExtraView = null;
            }
        }
        if (goggleId != -1) {
            gogglesIndex = goggleId - 1;
            setItemBitmap(getGoggleList().get(gogglesIndex), CATEGORY_GOGGLE);

        } else {
            if (gogglesView != null) {
                overlayLayout.removeView(gogglesView);
                gogglesView = null;
            }
        }
        if (wigId != -1) {
            selectedWigPos = wigId - 1;
            lastWigIndex = selectedWigPos;
            setItemBitmap(getWigList().get(selectedWigPos), CATEGORY_WIG);
        } else {
            if (wigView != null) {
                overlayLayout.removeView(wigView);
                wigView = null;
            }
        }
        if (mustacheId != -1) {
            mustacheIndex = mustacheId - 1;
            setItemBitmap(getMustacheList().get(mustacheIndex), CATEGORY_MUSTACHE);
        } else {
            if (mustacheView != null) {
                overlayLayout.removeView(mustacheView);
                mustacheView = null;
            }
        }
        if (headCapId != -1) {
            capIndex = headCapId - 1;
            setItemBitmap(getCapList().get(capIndex), CATEGORY_CAP);
        } else {
            if (capView != null) {
                overlayLayout.removeView(capView);
                capView = null;
            }
        }
    }

    @Override
    public void onBitmapReady(Bitmap bitmap) {
        if (wigView != null) wigView.setBitmap(bitmap);
    }

    /**
     * Yes sits on the negative button and No on the neutral one; only Yes calls resetEdits.
     */
    public void showResetDialog() {
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setTitle("Confirmation !");
        alertDialog.setMessage("Do you want to Reset your image?");
        alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "No",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        resetEdits();
                        dialog.dismiss();
                    }
                });
        alertDialog.show();
    }

    public void addMustacheHistory(int mustacheId) {
        mustacheHistory.add(Integer.valueOf(mustacheId));
    }

    /**
     * Removes every overlay, closes the gallery, deselects the toolbar and puts the scaled photo
     * back, replacing any filter result shown by onActivityResult. The view fields are nulled so
     * the next item builds fresh views.
     */
    public void resetEdits() {
        overlayLayout.removeAllViews();
        hideGallery();
        deselectToolbarButtons();
        photoView.setImageBitmap(photoBitmap);
        gogglesView = null;
        mustacheView = null;
        wigView = null;
        beardView = null;
        capView = null;
        // nothing is left to undo
        categoryHistory.clear();
        goggleHistory.clear();
        mustacheHistory.clear();
        wigHistory.clear();
        beardHistory.clear();
        capHistory.clear();
    }

    public void addBeardHistory(int beardId) {
        Log.e(LOG_TAG, "storeBeards: " + beardHistory.size());
        beardHistory.add(Integer.valueOf(beardId));
    }

    /**
     * Uses currentCategory, so the toolbar or onValuesChanged must have set it first.
     */
    public void pushCategoryHistory() {
        categoryHistory.add(Integer.valueOf(currentCategory));
    }

    public void addCapHistory(int capId) {
        Log.e(LOG_TAG, "storeBeards: " + capHistory.size());
        capHistory.add(Integer.valueOf(capId));
    }

    /**
     * Takes the last category from categoryHistory and pops one entry from both that list and the
     * category's own list. With nothing recorded it only shows a toast. Example: goggle history
     * [A, B]: undo pops B and puts A back on the goggles view; a second undo pops A, finds it was
     * the first and removes the view.
     */
    public void undoLastAction() {
        // -1 when nothing has been recorded.
        int lstCategoryAdded = -1 + categoryHistory.size();
        Log.e(LOG_TAG, "undoItem: lstCategoryAdded size : " + lstCategoryAdded);
        if (lstCategoryAdded < 0) {
            EditorData.showToast(this, getResources().getString(R.string.toast_no_actionmsg));
            return;
        } else {
            int lastCategoryId = categoryHistory.get(lstCategoryAdded);
            int lstItemAdded;
            int itemId;
            Bitmap itemIconBitmap = null;
            switch (lastCategoryId) {
                case CATEGORY_GOGGLE:
                    if (goggleHistory.size() > 0) {
                        lstItemAdded = -1 + goggleHistory.size();
                        categoryHistory.remove(lstCategoryAdded);
                        goggleHistory.remove(lstItemAdded);
                        // Undoing the first item of a category removes its view. Otherwise the
                        // previous item's bitmap is restored, in a new view if the item was
                        // deleted or a look took it off.
                        if (lstItemAdded == 0) {
                            overlayLayout.removeView(gogglesView);
                            overlayLayout.invalidate();
                            gogglesView = null;
                            return;
                        } else {
                            itemId = goggleHistory.get(-1 + goggleHistory.size());
                            itemIconBitmap = BitmapFactory.decodeResource(getResources(), itemId);
                            if (gogglesView == null) {
                                addGoggleView(itemId);
                            } else {
                                gogglesView.setBitmap(itemIconBitmap);
                            }
                            gogglesView.invalidate();
                        }
                    }
                    break;
                case CATEGORY_WIG:
                    if (wigHistory.size() > 0) {
                        lstItemAdded = -1 + wigHistory.size();
                        categoryHistory.remove(lstCategoryAdded);
                        wigHistory.remove(lstItemAdded);
                        if (lstItemAdded == 0) {
                            overlayLayout.removeView(wigView);
                            overlayLayout.invalidate();
                            wigView = null;
                            return;
                        } else {
                            itemId = wigHistory.get(-1 + wigHistory.size());
                            itemIconBitmap = BitmapFactory.decodeResource(getResources(), itemId);
                            // The restored wig is rebuilt at the default position and size, so a
                            // moved or zoomed wig starts over, and the engine gets the restored
                            // bitmap.
                            overlayLayout.removeView(wigView);
                            wigView = null;
                            addWigView(itemId);
                            wigView.bringToFront();
                            wigView.invalidate();
                            ImageEngine.getInstance().setBitmap(itemIconBitmap);
                        }
                    }
                    break;
                case CATEGORY_MUSTACHE:
                    if (mustacheHistory.size() > 0) {
                        lstItemAdded = -1 + mustacheHistory.size();
                        categoryHistory.remove(lstCategoryAdded);
                        mustacheHistory.remove(lstItemAdded);
                        if (lstItemAdded == 0) {
                            overlayLayout.removeView(mustacheView);
                            overlayLayout.invalidate();
                            mustacheView = null;
                            return;
                        } else {
                            itemId = mustacheHistory.get(-1 + mustacheHistory.size());
                            itemIconBitmap = BitmapFactory.decodeResource(getResources(), itemId);
                            if (mustacheView == null) {
                                addMustacheView(itemId);
                            } else {
                                mustacheView.setBitmap(itemIconBitmap);
                            }
                            mustacheView.invalidate();
                        }
                    }
                    break;

                case CATEGORY_BEARD:
                    if (beardHistory.size() > 0) {
                        lstItemAdded = -1 + beardHistory.size();
                        categoryHistory.remove(lstCategoryAdded);
                        beardHistory.remove(lstItemAdded);
                        if (lstItemAdded == 0) {
                            overlayLayout.removeView(beardView);
                            overlayLayout.invalidate();
                            beardView = null;
                            return;
                        } else {
                            itemId = beardHistory.get(-1 + beardHistory.size());
                            itemIconBitmap = BitmapFactory.decodeResource(getResources(), itemId);
                            if (beardView == null) {
                                addBeardView(itemId);
                            } else {
                                beardView.setBitmap(itemIconBitmap);
                            }
                            beardView.invalidate();
                        }
                    }
                    break;
                case CATEGORY_CAP:
                    if (capHistory.size() > 0) {
                        lstItemAdded = -1 + capHistory.size();
                        categoryHistory.remove(lstCategoryAdded);
                        capHistory.remove(lstItemAdded);
                        if (lstItemAdded == 0) {
                            overlayLayout.removeView(capView);
                            overlayLayout.invalidate();
                            capView = null;
                            return;
                        } else {
                            itemId = capHistory.get(-1 + capHistory.size());
                            itemIconBitmap = BitmapFactory.decodeResource(getResources(), itemId);
                            if (capView == null) {
                                addCapView(itemId);
                            } else {
                                capView.setBitmap(itemIconBitmap);
                            }
                            capView.invalidate();
                        }
                    }
                    break;
            }
        }
        touchOverlay.setItems(activePointers);
    }

    public void addWigHistory(int wigId) {
        wigHistory.add(Integer.valueOf(wigId));
    }

    /**
     * Shows the arc button whose click toggles the color column.
     */
    public void showArcMenu() {
        arcMenuView.setVisibility(View.VISIBLE);
        arcMenuView.bringToFront();
    }

    /**
     * Places goggles from the photo view's eye points, with a size of twice the eye gap. Example:
     * eyes at x 200 and 300 with the left eye at y 300 give position (175, 288) and size 200.
     * Raising touchLayer puts the overlays above the photo again.
     */
    public void addGoggleView(int goggleId) {
        photoView.clearMarkers();
        touchLayer.bringToFront();
        int eyeGap = photoView.getREyePoint().x - photoView.getLEyePoint().x;
        gogglesView = addOverlayView(photoView.getLEyePoint().x - eyeGap / 4, photoView.getLEyePoint().y - eyeGap / 8, eyeGap * 2, goggleId);
        gogglesView.setTag("Goggle");
    }

    /**
     * Hides the arc button and the color column together.
     */
    public void hideMenus() {
        arcMenuView.setVisibility(View.GONE);
        colorScroll.setVisibility(View.GONE);
    }

    /**
     * Example: eyes at x 200 and 300 with the left eye at y 300 give position (150, 100) and size
     * 250.
     */
    public void addWigView(int wigId) {
        photoView.clearMarkers();
        touchLayer.bringToFront();
        int distance = photoView.getREyePoint().x - photoView.getLEyePoint().x;
        wigView = this.addOverlayView(photoView.getLEyePoint().x - distance / 2, photoView.getLEyePoint().y - (distance * 4) / 2, (distance * 5) / 2, wigId);
        wigView.setTag("Wig");
    }

    /**
     * Runs the platform face detector for one face on photoBitmap and hands the face midpoint,
     * count and eye distance to the photo view to lay out its handles. When no face is found the
     * result slot stays null, getMidPoint throws, and the catch uses half the screen width, a
     * quarter of the screen height and a fifth of the screen width instead. If building the
     * detector or searching fails, nothing is stored and the handles are not laid out.
     */
    public void detectFaces() {
        int count = 1;
        FaceDetector.Face[] faces = new FaceDetector.Face[1];
        PointF faceMid = new PointF();
        try {
            FaceDetector detector = new FaceDetector(photoWidth, photoHeight, 1);
            detector.findFaces(photoBitmap, faces);
            if (faceCount > 2) {
                count = faceCount;
            }
        } catch (Exception ex) {
            Log.e(LOG_TAG, "setFace(): " + ex.toString());
            return;
        }
        int x = 0;
        int y = 0;
        int distance = 0;
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                try {
                    faces[i].getMidPoint(faceMid);
                    x = (int) faceMid.x;
                    y = (int) faceMid.y;
                    distance = (int) faces[i].eyesDistance();
                    Toast.makeText(this, getResources().getString(R.string.toast_markers_msg), Toast.LENGTH_SHORT).show();
                    Log.d(LOG_TAG, "mid points acc to screen x=" + x + " y=" + y);

                } catch (Exception ex) {
                    // no face found: fall back to a default position
                    Toast.makeText(this, getResources().getString(R.string.toast_face_msg), Toast.LENGTH_SHORT).show();
                    x = screenWidth / 2;
                    y = screenHeight / 4;
                    // Example: a 1080 by 1920 screen gives (540, 480) with a spacing of 216.
                    distance = percentOfScreenWidth(20);
                }
            }
        }
        faceMidX = x;
        faceMidY = y;
        eyeDistance = distance;
        photoView.layoutHandles(x, y, count, 0, distance);
    }

    /**
     * Puts the mustache at the mouth point's x, with a size equal to eyeDistance; position 16 goes
     * eyeDistance/3.5 below the mouth and any other eyeDistance/2.5 above it. Example: mouth at
     * (300, 500) and eyeDistance 100 give y 528 for position 16 and 460 otherwise.
     */
    public void addMustacheView(int mustacheId) {
        int currentMustachePos = mustacheIndex;
        Log.e(LOG_TAG, "addMustacheView: currentMustachePos " + currentMustachePos);
        photoView.clearMarkers();
        touchLayer.bringToFront();
        int x;
        if (currentMustachePos == 16) {
            x = photoView.getMouthPoint().x;
            double y = photoView.getMouthPoint().y + eyeDistance / 3.5;
            mustacheView = addOverlayView(x, (int) y, eyeDistance, mustacheId);
        } else {
            x = photoView.getMouthPoint().x;
            double y = photoView.getMouthPoint().y - eyeDistance / 2.5;
            mustacheView = addOverlayView(x, (int) y, eyeDistance, mustacheId);
        }
        mustacheView.setTag("Lips");
    }

    /**
     * Places the beard up and left of the mouth by eyeDistance/2.5 with twice eyeDistance as size.
     * Example: mouth at (300, 500) and eyeDistance 100 give (260, 460) and size 200.
     */
    public void addBeardView(int beardId) {
        photoView.clearMarkers();
        touchLayer.bringToFront();
        int x = (int) (photoView.getMouthPoint().x - (eyeDistance / 2.5));
        int y = (int) (photoView.getMouthPoint().y - (eyeDistance / 2.5));
        int size = 2 * eyeDistance;
        beardView = addOverlayView(x, y, size, beardId);
        beardView.setTag("Beard");
    }

    /**
     * Position comes from the eye points and size from eyeDistance. Example: eyes at x 200 and
     * 300, left eye at y 300 and eyeDistance 100 give (175, 100) and size 200.
     */
    public void addCapView(int capId) {
        photoView.clearMarkers();
        touchLayer.bringToFront();
        int lEyexDiff = photoView.getREyePoint().x - photoView.getLEyePoint().x;
        capView = this.addOverlayView(photoView.getLEyePoint().x - lEyexDiff / 4, photoView.getLEyePoint().y - 2 * lEyexDiff, 2 * eyeDistance, capId);
        capView.setTag("Cap");
    }

    /**
     * The item's history entry is added after its view exists.
     */
    public void applyItem(int itemId) {
        this.pushCategoryHistory();
        Bitmap itemBitmap = BitmapFactory.decodeResource(getResources(), itemId);
        // Goggles, mustaches, beards and caps reuse an existing view and swap its bitmap, keeping
        // its position, size and angle; a wig is always rebuilt and then the arc menu opens for
        // coloring.
        switch (currentCategory) {
            case CATEGORY_GOGGLE:
                if (gogglesView == null) {
                    addGoggleView(itemId);
                } else {
                    gogglesView.setBitmap(itemBitmap);
                }
                addGoggleHistory(itemId);
                gogglesView.bringToFront();
                break;
            case CATEGORY_MUSTACHE:
                if (mustacheView == null) {
                    addMustacheView(itemId);
                } else {
                    mustacheView.setBitmap(itemBitmap);
                }
                addMustacheHistory(itemId);
                break;
            case CATEGORY_WIG:
                overlayLayout.removeView(wigView);
                wigView = null;
                addWigView(itemId);
                addWigHistory(itemId);
                wigView.bringToFront();
                colorScroll.bringToFront();
                showArcMenu();
                ImageEngine.getInstance().setBitmap(itemBitmap);
                break;
            case CATEGORY_BEARD:
                if (beardView == null) {
                    addBeardView(itemId);
                } else {
                    beardView.setBitmap(itemBitmap);
                }
                beardView.bringToFront();
                addBeardHistory(itemId);
                break;
            case CATEGORY_CAP:
                if (capView == null) {
                    addCapView(itemId);
                } else {
                    capView.setBitmap(itemBitmap);
                }
                addCapHistory(itemId);
                break;
        }
        touchOverlay.setItems(activePointers);
    }

    /**
     * Multiplies before dividing so small percentages keep precision: 10 percent of 1080 is 108.
     */
    public int percentOfScreenWidth(int percent) {
        return percent * screenWidth / 100;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_FILTER && resultCode == RESULT_OK) {
            photoView.setImageBitmap(ImageEngine.getInstance().getBitmap());
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        resetEdits();
    }

    @Override
    public void onClick(View view) {
        if (!clickEnabled) {
            EditorData.showToast(this, "click on Ok");
            return;
        } else {
            switch (view.getId()) {
                case R.id.imgbtnAdjust:
                    resetEdits();
                    photoView.resetMarkers();
                    refreshPhoto();
                    photoView.bringToFront();
                    EditorData.showToast(this, getResources().getString(R.string.toast_markers_msg));
                    hideMenus();
                    break;
                case R.id.imgbtnEffects:
                    photoView.clearMarkers();
                    hideMenus();
                    // The stored count decides the ad: clicks 1, 4 and 7 find 0, 3 and 6 and show
                    // it, while clicks 2, 3 and 5 do not.
                    int counter = PrefsHelper.loadInt(this, "countfinishclick", 0);
                    Log.e(LOG_TAG, "onClick:counter = " + counter);
                    if (counter == 0 || counter % 3 == 0) {
                        showAdWithProgress(getResources().getString(R.string.finish_loading_text));
                    }
                    counter++;
                    PrefsHelper.saveInt(this, "countfinishclick", counter);
                    Intent intent = new Intent(this, ImageFilterActivity.class);
                    EditorData.currentBitmap = EditorData.getViewBitmap(containerLayout);
                    ImageEngine.getInstance().setBitmap(EditorData.currentBitmap);
                    Home.this.startActivityForResult(intent, REQUEST_CODE_FILTER);
                    break;
                case R.id.imgbtnReset:
                    showResetDialog();
                    hideMenus();
                    break;
                case R.id.imgbtnUndo:
                    undoLastAction();
                    hideMenus();
                    break;
            }
        }
        touchOverlay.setItems(activePointers);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home);
        arcMenuView = (ImageView) findViewById(R.id.arc_menu);

        loadInterstitial(true);

        Log.d("tag", arcMenuView.getHeight() + " : " + arcMenuView.getWidth());
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        screenHeight = windowManager.getDefaultDisplay().getHeight();
        screenWidth = windowManager.getDefaultDisplay().getWidth();
        initViews();
        addIconViews(EditorData.colorIds);
        arcMenuView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (colorScroll.getVisibility() == View.VISIBLE) {
                    colorScroll.setVisibility(View.GONE);
                } else {
                    colorScroll.setVisibility(View.VISIBLE);
                    colorScroll.bringToFront();
                }
            }
        });
        // Example: a drawable 60 pixels high gives an offset of 150.
        toolbarOffset = BitmapFactory.decodeResource(getResources(), R.drawable.photoadjust_pressed).getHeight() * 5 / 2;
        try {
            scalePhotoBitmap();
        } catch (Exception ex) {
        }
        detectFaces();
        photoView.invalidate();
        touchLayer.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent event) {
                if (touchEnabled) {
                    int action = event.getAction();
                    int pointerCount = event.getPointerCount();
                    // pointer down/up are handled like down/up
                    int actionCode = action & MotionEvent.ACTION_MASK;
                    if (actionCode == MotionEvent.ACTION_POINTER_DOWN || actionCode == MotionEvent.ACTION_POINTER_UP)
                        actionCode -= MotionEvent.ACTION_POINTER_DOWN;
                    int pointerIndex;
                    if (pointerCount > 1)
                        pointerIndex = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >>> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                    else
                        pointerIndex = 0;
                    int pointerId = event.getPointerId(pointerIndex);
                    // Cancel and other action codes are ignored.
                    switch (actionCode) {
                        case MotionEvent.ACTION_DOWN:
                            EditorData.logDebug("", "down");
                            handlePointerDown(pointerIndex, pointerId, event);
                            break;
                        case MotionEvent.ACTION_UP:
                            isTap = false;
                            EditorData.logDebug("", "up");
                            handlePointerUp(pointerIndex, pointerId, event);
                            bringCapToFront();
                            break;
                        case MotionEvent.ACTION_MOVE:
                            handlePointerMove(pointerCount, event);
                            break;
                    }
                    touchOverlay.setItems(activePointers);
                }
                if (longPressHandled)
                    longPressHandled = false;
                // Returning false leaves the event unconsumed, so the view's own handling can
                // still detect the long press.
                return false;
            }
        });
        touchLayer.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View view) {
                EditorData.logDebug("", "on long click");
                // Delete is offered only when an overlay was touched and pointer 0 has not moved
                // since it went down.
                if ((Home.touchEnabled) && (selectedView != null) && (isTap)) {
                    showDeleteDialog();
                }
                longPressHandled = true;
                return false;
            }
        });
        closeButton.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                scrollPanel.setVisibility(View.GONE);
                hideMenus();
                deselectToolbarButtons();
            }
        });
        closeGalleryButton.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                hideGallery();
                hideMenus();
                deselectToolbarButtons();
            }
        });
        doneButton.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                // Hides the done panel, enables the editing buttons and clears the markers, then
                // measures the bottom bar again now that the panel is gone.
                findViewById(R.id.layDone).setVisibility(View.GONE);
                scrollPanel.setVisibility(View.GONE);
                clickEnabled = true;
                photoView.clearMarkers();
                measureBottomLayout();
            }
        });
        adjustButton.setOnClickListener(this);
        effectsButton.setOnClickListener(this);
        undoButton.setOnClickListener(this);
        resetButton.setOnClickListener(this);
        looksButton.setOnClickListener(new ToolbarClickListener());
        goggleButton.setOnClickListener(new ToolbarClickListener());
        mustacheButton.setOnClickListener(new ToolbarClickListener());
        wigButton.setOnClickListener(new ToolbarClickListener());
        beardButton.setOnClickListener(new ToolbarClickListener());
        capButton.setOnClickListener(new ToolbarClickListener());
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        measureBottomLayout();
    }

    public void storeExtra(View view) {
        extraViews.add(view);
    }

    /**
     * Opens the grid dialog for the tapped category once clickEnabled is set, storing the category
     * first because onValuesChanged and applyItem read it. Wigs show the arc menu while other
     * categories hide the menus, and each clears the photo view's markers.
     */
    private class ToolbarClickListener implements OnClickListener {
        private ToolbarClickListener() {
        }

        public void onClick(View view) {
            if (!clickEnabled) {
                EditorData.showToast(Home.this, getResources().getString(R.string.toast_clickokmsg));
                return;
            } else {
                switch (view.getId()) {
                    case R.id.img_btnCaps:
                        galleryLayout.setVisibility(View.GONE);
                        currentCategory = Home.this.CATEGORY_CAP;
                        showCategoryDialog(Home.this.getCapList(), currentCategory);
                        photoView.clearMarkers();
                        hideMenus();
                        break;
                    case R.id.img_btnMustache:
                        galleryLayout.setVisibility(View.GONE);
                        currentCategory = Home.this.CATEGORY_MUSTACHE;
                        showCategoryDialog(Home.this.getMustacheList(), currentCategory);
                        photoView.clearMarkers();
                        hideMenus();
                        break;
                    case R.id.imgbtnGoggle:
                        currentCategory = Home.this.CATEGORY_GOGGLE;
                        showCategoryDialog(Home.this.getGoggleList(), currentCategory);
                        photoView.clearMarkers();
                        hideMenus();
                        break;
                    case R.id.imgbtnLooks:
                        currentCategory = Home.this.CATEGORY_LOOKS;
                        showCategoryDialog(getLooksList(), currentCategory);
                        Log.e(LOG_TAG, "onClick: Sam before " + looksButton.isSelected());
                        Log.e(LOG_TAG, "onClick: Sam after " + looksButton.isSelected());
                        photoView.clearMarkers();
                        hideMenus();
                        break;
                    case R.id.imgbtnWigs:
                        currentCategory = Home.this.CATEGORY_WIG;
                        showCategoryDialog(Home.this.getWigList(), currentCategory);
                        photoView.clearMarkers();
                        showArcMenu();
                        break;
                    case R.id.imgbtn_beard:
                        galleryLayout.setVisibility(View.GONE);
                        currentCategory = Home.this.CATEGORY_BEARD;
                        photoView.clearMarkers();
                        hideMenus();
                        showCategoryDialog(Home.this.getBeardList(), currentCategory);
                        break;
                }
            }
            touchOverlay.setItems(activePointers);
        }
    }

}
