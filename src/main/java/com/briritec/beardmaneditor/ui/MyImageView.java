/*
 * Lets the user place face markers for two eyes, a mouth and a chin over a photo by dragging them,
 * and reports their positions as points. layoutHandles builds the marker rectangles from an eye
 * midpoint and width, onTouchEvent picks the rectangle under the finger through selectHandle and
 * moves it through dragHandle and moveHandle, and onDraw paints marker bitmaps into those
 * rectangles. setImageBitmap keeps an RGB_565 copy of the photo, and markers are only drawn once
 * that copy exists and swapped is false. All these methods share the handles array, so
 * layoutHandles has to run before drawing or touching starts.
 */
package com.briritec.beardmaneditor.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.briritec.beardmaneditor.R;

import java.util.ArrayList;

public class MyImageView extends ImageView {

	private Bitmap bitmap;
	private Canvas canvas;
	/**
	 * 0 means no point was picked; 1 to 5 stand for the top-left, top-right, bottom-left,
	 * bottom-right and center points of the selected rectangle.
	 */
	private int activeHandle;
	/**
	 * Size of the rectangle being dragged, captured in selectHandle so moveHandle keeps that size
	 * while changing position.
	 */
	private float handleWidth = 100, handleHeight = 100;
	int selectedIndex;
	Context context;
	int offset = 0;
	Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;
	public ArrayList<Bitmap> history = new ArrayList<Bitmap>();
	private int bitmapWidth =200, bitmapHeight =200;
	private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int anchorX=0, anchorY=0;
	/**
	 * Eye span in pixels: set from eyeWidth in layoutHandles and replaced by the distance between
	 * the eye centers when a drag ends.
	 */
	private int faceWidth=0;

	public boolean dragging = false;
	boolean touchActive = false;
	int handleRadius = 20; // size of user controls
	/**
	 * Index 0 is the left eye, 1 the right eye, 2 the mouth and 3 the chin; slot 4 stays null.
	 */
	RectF[] handles = null; //RectF array to hold user controls
	RectF[] handleTouchAreas = null;
	Rect[] spareRects = null;
	/**
	 * Index 0 covers the whole eye bitmap, 1 the mouth bitmap and 2 the chin bitmap.
	 */
	Rect[] sourceRects = null; 	//Rect array to hold portions of each marker bitmap
	
	public boolean swapped = false;	//when true, the markers are not drawn
	Matrix matrix = new Matrix();
	int rotation=0;
	float scale = 0;
	Bitmap eyeBitmap;
	Bitmap mouthBitmap;
	Bitmap chinBitmap;
	
	public MyImageView(Context context) {

		super(context);
		this.context = context;
		loadMarkers();
	}

	public MyImageView(Context context, AttributeSet attributeSet) {

		super(context,attributeSet);
		this.context = context;
		loadMarkers();
	}

	private int distanceTo(int x1, int y1, float x2, float y2) {
		float dx = x1 - x2;
		float dy = y1 - y2;
		// Euclidean distance, truncated to int.
		return (int) Math.sqrt((dx*dx) + (dy*dy));
	}

	/**
	 * Returns the smaller of distance and the gap to (fx, fy); when the new gap is smaller it also
	 * stores handle in activeHandle, so a chain of calls leaves the closest point selected.
	 */
	private int keepNearest(int x, int y, float fx, float fy, int distance, int handle){
		int dist = distanceTo(x, y, fx, fy);

		if(distance > dist){
			distance = dist;
			activeHandle = handle;
		}
		return distance;
	}

	private void selectHandle(int x, int y){

		activeHandle = 0;
		int h, distance=75; //this is the minimum distance, if we are less than this - we've touched a handle.
		float fx, fy; //float locations of handle points
		
		// Only the first rectangle containing the touch is used. For a 40x40 rectangle at
		// (100,100) touched at (110,105), top-left gives 11 and sets 1, while bottom-left 36,
		// top-right 30 and center 18 are not smaller, so activeHandle ends as 1.
		for (h=0; h<handles.length;h++){
			RectF currHandle = handles[h];
			if (currHandle != null && currHandle.contains(x, y)){
				selectedIndex=h;
				dragging = true;
				handleWidth = currHandle.width();
				handleHeight = currHandle.height();
				fx = currHandle.left; fy = currHandle.top;
				distance = keepNearest(x, y, fx, fy,distance, 1);

				fx = currHandle.left; fy = currHandle.top + currHandle.height();
				distance = keepNearest(x, y, fx, fy,distance, 3);

				fx = currHandle.left + currHandle.width(); fy = currHandle.top;
				distance = keepNearest(x, y, fx, fy,distance, 2);

				fx = currHandle.left + currHandle.width(); fy = currHandle.top + currHandle.height();
				distance = keepNearest(x, y, fx, fy,distance, 4);

				fx = currHandle.left + (currHandle.width()/2); fy = currHandle.top + (currHandle.height()/2);
				distance = keepNearest(x, y, fx, fy,distance, 5);
				return;
			}
		}
	}

	private void dragHandle(int x, int y){

		// Every nonzero value moves the whole rectangle the same way; with 0 nothing moves, but
		// the view still redraws.
		switch (activeHandle){
			case 1: moveHandle(x, y); break;
			case 2: moveHandle(x, y); break;
			case 3: moveHandle(x, y); break;
			case 4: moveHandle(x, y); break;
			case 5: moveHandle(x, y); break;
		}
		invalidate();
	}
	
	private void moveHandle(int x, int y){
		float nx,ny; //new x,y coordinates
		float middleX = handles[selectedIndex].centerX();
		float middleY = handles[selectedIndex].centerY();
		// The new center works out to nx = x - middleX/10: with middleX 200 and a finger at x 250,
		// nx is 230.
		float handleOffset = middleX/10; //scale so handles appear just under user's finger
		float handleOffsetY = middleY/10;
		nx = middleX + (x-(middleX+handleOffset));
		ny = middleY + (y-(middleY+handleOffsetY));	

		// Each axis changes only while the new center keeps half the rectangle inside the view, so
		// pushing past one edge freezes that axis while the other can still move.
		if ((nx >handles[selectedIndex].width()/2) && (nx< getWidth()-handles[selectedIndex].width()/2)){
			handles[selectedIndex].left = nx - handleWidth/2; handles[selectedIndex].right = nx + handleWidth/2;
		}
		if ((ny>handles[selectedIndex].height()/2) && (ny< getHeight()-handles[selectedIndex].height()/2)){	
			handles[selectedIndex].top = ny - handleHeight/2; handles[selectedIndex].bottom = ny + handleHeight/2;
		}
	}
	
	
	private void loadMarkers(){
		
		chinBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.markers_chin);
		eyeBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.markers_eye);
		mouthBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.markers_mouth);
	}
	public int percentToPx(float percent){
		// Percent of the view's width, truncated: width 720 and 5 gives 36. Before layout getWidth
		// is 0, so the result is 0.
		int intPercent = (int)(getWidth()*percent) /100;
		return intPercent;
	}
	public void layoutHandles(int eyeX, int eyeY, int mouthX, int mouthY, int eyeWidth){
		// note the y: [eye->mouth]*1.5
		handles = null; //before we begin, clear handles
		handles = new RectF[5];
		sourceRects = new Rect[5];
		this.anchorX = eyeX;
		this.anchorY = eyeY;
		this.faceWidth = eyeWidth;
		
		// With eyeX 300, eyeY 400, eyeWidth 200 and radius 20, the eye squares center on (200,400)
		// and (400,400), the mouth spans y 570 to 610 and the chin y 680 to 720, both across x 200
		// to 400.
		int halfWidth = eyeWidth/2;	//calculate the offset of the handles from the mid-point based on width
		int leftEyeX = this.anchorX-halfWidth;
		int leftEyeY = this.anchorY;
		int rightEyeX = this.anchorX+halfWidth;
		int rightEyeY = this.anchorY;
		
		handles[0] = new RectF(leftEyeX-handleRadius, leftEyeY-handleRadius,leftEyeX+handleRadius, leftEyeY+handleRadius);//leftEye
		handles[1] = new RectF(rightEyeX-handleRadius, rightEyeY-handleRadius,rightEyeX+handleRadius, rightEyeY+handleRadius); //rightEye
		handles[2] = new RectF(this.anchorX-halfWidth, this.anchorY+eyeWidth - handleRadius - handleRadius/2, this.anchorX+halfWidth, this.anchorY+eyeWidth+handleRadius/2); //mouth
		handles[3] = new RectF(this.anchorX-halfWidth, this.anchorY+(eyeWidth*1.5f) - handleRadius, this.anchorX+halfWidth, this.anchorY+(eyeWidth*1.5f)+handleRadius); //chin
		
		//Source rects for each bitmap
		sourceRects[0] = new Rect(0,0,eyeBitmap.getWidth(), eyeBitmap.getHeight());
		sourceRects[1] = new Rect(0,0,mouthBitmap.getWidth(), mouthBitmap.getHeight());
		sourceRects[2] = new Rect(0,0,chinBitmap.getWidth(), chinBitmap.getHeight());
		
	}
	
	public boolean isSwapped(){
		return swapped;
	}
	public void clearMarkers(){
		// Blank transparent bitmaps let onDraw keep running while showing no markers; resetMarkers
		// reloads the drawables.
		chinBitmap = Bitmap.createBitmap(30, 10, Bitmap.Config.ARGB_8888);
		eyeBitmap = Bitmap.createBitmap(30, 10, Bitmap.Config.ARGB_8888);
		mouthBitmap = Bitmap.createBitmap(30, 10, Bitmap.Config.ARGB_8888);
		invalidate();
	}
	public void resetMarkers(){
		chinBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.markers_chin);
		eyeBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.markers_eye);
		mouthBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.markers_mouth);
		invalidate();
	}
	public Bitmap getBitmap(){
		return this.bitmap;
	}
	public Point getChinPoint(){
		// Returns the rectangle's top-left corner truncated to int, not its center; the other
		// getters below work the same way.
		int xPoint = (int)handles[3].left;
		int yPoint = (int)handles[3].top;


		Point newPoint = new Point();
		newPoint.set(xPoint, yPoint);
		return newPoint;
	}
	public Point getLEyePoint(){
		int xPoint = (int)handles[0].left;
		int yPoint = (int)handles[0].top;


		Point newPoint = new Point();
		newPoint.set(xPoint, yPoint);
		return newPoint;
	}
	public Point getMouthPoint(){
		int xPoint = (int)handles[2].left;
		int yPoint = (int)handles[2].top;


		Point newPoint = new Point();
		newPoint.set(xPoint, yPoint);
		return newPoint;
	}
	public Point getREyePoint(){
		int xPoint = (int)handles[1].left;
		int yPoint = (int)handles[1].top;


		Point newPoint = new Point();
		newPoint.set(xPoint, yPoint);
		return newPoint;
	}
	public Point getREyePointRightTop(){
		// Same rectangle as getREyePoint, but its right edge.
		int xPoint = (int)handles[1].right;
		int yPoint = (int)handles[1].top;


		Point newPoint = new Point();
		newPoint.set(xPoint, yPoint);
		return newPoint;
	}
	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {

		super.onDraw(canvas);
		// Drawing needs a copy stored by setImageBitmap, and handles and sourceRects already
		// filled by layoutHandles.
		if (this.bitmap == null || isSwapped()) return; //make sure we have a valid bitmap first
		
		canvas.drawBitmap(eyeBitmap, sourceRects[0], handles[0] , null);
			canvas.drawBitmap(eyeBitmap, sourceRects[0], handles[1] , null);
			canvas.drawBitmap(mouthBitmap, sourceRects[1], handles[2] , null);
			// While dragging, a label is drawn 5% of the view's width above the selected
			// rectangle, using the color and size set on ACTION_DOWN.
			if (dragging){
				if(selectedIndex==0){
					canvas.drawText("lefteye", handles[0].left, (handles[0].top)-percentToPx(5), textPaint);
				}
				if(selectedIndex==1){
					canvas.drawText("righteye", handles[1].left, (handles[1].top)-percentToPx(5), textPaint);
				}
				if(selectedIndex==2){
					canvas.drawText("Mustache", handles[2].left, (handles[2].top)-percentToPx(5), textPaint);
				}
	 		}
		
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		if (event.getAction() == MotionEvent.ACTION_DOWN){
			int x = (int)event.getX(); int y = (int)event.getY();
			textPaint.setColor(Color.BLACK);
			// Text size follows the view's width: 7% of 720 px is 50.
			textPaint.setTextSize(percentToPx(7));
			this.touchActive = true;
			this.selectHandle(x, y);
		}
		if(event.getAction() == MotionEvent.ACTION_MOVE){
			int x = (int)event.getX(); int y = (int)event.getY();
			this.dragHandle(x, y);
		}
		if(event.getAction() == MotionEvent.ACTION_UP && touchActive){
			touchActive = false;
			dragging = false;
			int x = (int)event.getX(); int y = (int)event.getY();
			// dragging is already false here, so the final redraw applies the last finger position
			// without the label.
			this.dragHandle(x, y);
			// Recomputed from the eye centers so it reflects where the user left both eye markers.
			this.faceWidth = (int)(handles[1].centerX()-handles[0].centerX());
		}
		// Returning true for every event keeps this view receiving the MOVE and UP events that
		// follow a DOWN.
		return true;
	}

	@Override
	public void setImageBitmap(Bitmap bitmap) {
		if (bitmap != null){ 
			bitmapWidth = bitmap.getWidth();
			bitmapHeight = bitmap.getHeight();
			// The copy is RGB_565 and kept for getBitmap; the original still goes to super for
			// display. A null argument leaves an earlier copy in place.
			this.bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.RGB_565); //create a new bitmap with the same size
			this.canvas = new Canvas(this.bitmap);
			this.canvas.setBitmap(this.bitmap);
			this.canvas.drawBitmap(bitmap, 0, 0, null);
		}
		super.setImageBitmap(bitmap);
	}
	public void setSwap(boolean val){
		swapped = val;
	}
	
}
